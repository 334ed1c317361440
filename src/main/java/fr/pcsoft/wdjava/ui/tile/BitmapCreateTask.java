/*
 * Creates the ARGB_8888 bitmap backing a tile; TileCanvas.resize runs it on the calling thread and
 * then reads the result.
 */
package fr.pcsoft.wdjava.ui.tile;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.WaitableTask;

class BitmapCreateTask extends WaitableTask<Bitmap>
{
  final TileCanvas tileCanvas;
  final int width;
  final int height;

  BitmapCreateTask(TileCanvas v_canvas, int v_width, int v_height)
  {
    this.tileCanvas = v_canvas;
    this.width = v_width;
    this.height = v_height;
  }

  @Override
  public Bitmap call() throws Exception
  {
    // ARGB_8888 uses four bytes per pixel, so a 256 by 256 tile takes 262144 bytes.
    return Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
  }
}
