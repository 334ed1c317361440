/*
 * Loads one image field's drawable for a tile in the background and hands the result to that tile.
 * On completion the drawable is stored in the tile's map under the field name and the tile is
 * marked as not drawn. The listener then gets the tile's absolute index in its window so it can
 * redraw. Releasing the task also removes it from the tile's pending list.
 */
package fr.pcsoft.wdjava.ui.tile;

import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.champs.image.ChampImage;
import fr.pcsoft.wdjava.ui.image.DrawableLoadTask;
import fr.pcsoft.wdjava.ui.image.DrawableTask;

import java.util.HashMap;

class ImageLoadTask extends DrawableLoadTask
{
  final TileCanvas tileCanvas;
  final ChampImage champImage;
  final TileLoadListener callback;

  ImageLoadTask(TileCanvas v_tile, DrawableTask v_task, ChampImage v_image, TileLoadListener v_callback)
  {
    super(v_task);
    this.tileCanvas = v_tile;
    this.champImage = v_image;
    this.callback = v_callback;
  }

  @Override
  protected void onPostExecute(Drawable v_result)
  {
    super.onPostExecute(v_result);

    // A tile reset cancels its pending tasks, so a late result for a reused tile, or for a
    // released field, is dropped here.
    if ((!isCancelled()) && (!this.champImage.isReleased()))
    {
      if (this.tileCanvas.drawables == null) {
        // Created only when the first result arrives.
        this.tileCanvas.drawables = new HashMap(2);
      }
      this.tileCanvas.drawables.put(this.champImage.getName(), v_result);
      // Clearing drawn makes isReady false, so the tile is drawn again with the new image.
      this.tileCanvas.drawn = false;
      // indexOfTile returns -1 once the tile has left the window, for example after being
      // recycled, and then no callback is made.
      int v_tileindex = this.tileCanvas.window.indexOfTile(this.tileCanvas);
      if ((v_tileindex >= 0) &&
        (this.callback != null))
        this.callback.onTileLoaded(v_tileindex);
    }
  }

  /**
   * Tiles show no progress bar, so both progress hooks do nothing.
   */
  @Override
  protected void onProgressUpdate(ProgressBar v_pb) {  }

  @Override
  protected void onProgressAttach(ProgressBar v_pb)
  {
  }

  @Override
  protected void release() {
    super.release();
    // Once no tasks remain pending, TileCanvas.getDrawable takes drawables out of the map instead
    // of only reading them.
    this.tileCanvas.removeTask(this);
  }
}
