/*
 * Draws one item of the window into its own bitmap, which the canvas wraps. The expected order is
 * resize to size or clear the bitmap, then prepareRegion or clearRegion to clip, then drawView to
 * render a View and mark the tile drawn. The window's currentTile points to this tile from resize
 * until drawView. Drawables loaded in the background are kept by image field name, along with the
 * load tasks still running. reset cancels those tasks and clears the drawables, and release also
 * recycles the bitmap.
 */
package fr.pcsoft.wdjava.ui.tile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.champs.image.ChampImage;
import fr.pcsoft.wdjava.ui.image.DrawableTask;

import java.util.HashMap;
import java.util.LinkedList;

public class TileCanvas extends Canvas
{
  /**
   * Used as the tag when bitmap creation fails.
   */
  private static final String TAG = decode(toChars(""));

  final ImageWindow window;
  boolean drawn = false;

  private Bitmap bitmap = null;

  /**
   * Keyed by image field name; filled by ImageLoadTask.
   */
  HashMap<String, Drawable> drawables = null;
  private LinkedList<AsyncTask> pendingTasks = null;

  /**
   * True while the clip is narrower than the whole bitmap, so resetClip only does work when
   * needed.
   */
  private boolean clipped = false;

  public TileCanvas(ImageWindow v_window)
  {
    this.window = v_window;
  }

  public final boolean isReady()
  {
    return (this.drawn) && (this.bitmap != null) && (!this.bitmap.isRecycled());
  }

  public final Bitmap getBitmap() {
    return this.bitmap;
  }

  public boolean hasDrawable(ChampImage v_image)
  {
    return this.drawables != null ? this.drawables.containsKey(v_image.getName()) : false;
  }

  public Drawable getDrawable(ChampImage v_image)
  {
    Drawable v_drawable = null;
    if (this.drawables != null)
    {
      // While other loads are pending the drawable is only read, so later redraws still find it;
      // once none are pending it is taken out of the map.
      if ((this.pendingTasks == null) || (this.pendingTasks.isEmpty()))
        v_drawable = this.drawables.remove(v_image.getName());
      else {
        v_drawable = this.drawables.get(v_image.getName());
      }
    }
    return v_drawable;
  }

  public final void resize(int v_width, int v_height)
  {
    this.drawn = false;
    // A bitmap of the same size is reused and cleared to transparent; any other size recycles the
    // old bitmap and creates a new one.
    if ((this.bitmap == null) || (this.bitmap.getWidth() != v_width) || (this.bitmap.getHeight() != v_height))
    {
      if (this.bitmap != null)
      {
        this.bitmap.recycle();
        this.bitmap = null;
      }
      // A zero or negative size leaves the bitmap null, so isReady stays false and drawing is
      // skipped.
      if ((v_width > 0) && (v_height > 0))
      {
        BitmapCreateTask v_task = new BitmapCreateTask(this, v_width, v_height);
        v_task.run();
        try
        {
          this.bitmap = v_task.getResult();
          setBitmap(this.bitmap);
        }
        catch (Exception e)
        {
          // On failure the bitmap stays null, since it was cleared before the task ran.
          DebugLog.logError(TAG, e);
        }
      }
    }
    else
    {
      drawColor(0, PorterDuff.Mode.CLEAR);
    }
    // Set even when no bitmap could be created.
    this.window.currentTile = this;
  }

  public final void prepareRegion(Rect v_region)
  {
    if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
    {
      this.drawn = false;
      clipTo(v_region.left, v_region.top, v_region.right, v_region.bottom);
    }
  }

  private final void clipTo(int v_left, int v_top, int v_right, int v_bottom)
  {
    // A region covering the whole canvas resets the clip instead of clipping.
    if ((v_left <= 0) && (v_right >= getWidth()) && (v_top <= 0) && (v_bottom >= getHeight()))
    {
      resetClip();
    }
    else
    {
      clipRect(v_left, v_top, v_right, v_bottom, Region.Op.REPLACE);
      this.clipped = true;
    }
  }

  final void clearRegion(Rect v_region)
  {
    if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
      int v_t = v_region.top;
      int v_l = v_region.left;
      int v_r = v_region.right;
      int v_b = v_region.bottom;
      // getClipBounds overwrites the caller's rect with the current clip, which is restored after
      // the requested area is cleared; the caller's rect then holds that old clip.
      getClipBounds(v_region);
      clipTo(v_l, v_t, v_r, v_b);
      drawColor(0, PorterDuff.Mode.CLEAR);
      clipTo(v_region.left, v_region.top, v_region.right, v_region.bottom);
    }
  }

  public final void drawView(View v_view)
  {
    if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
    {
      v_view.draw(this);
      this.drawn = true;



      // The clip is reset after drawing so the next region starts from the whole bitmap.
      resetClip();
    }
    // Cleared even when nothing was drawn.
    this.window.currentTile = null;
  }

  public final void release()
  {
    // Reset runs first so pending loads are cancelled before the bitmap is recycled.
    reset();
    if (this.bitmap != null)
    {
      this.bitmap.recycle();
      this.bitmap = null;
    }
  }

  public final void reset()
  {
    this.drawn = false;
    resetClip();
    if (this.drawables != null)
      this.drawables.clear();
    if (this.pendingTasks != null)
    {
      for (AsyncTask task : this.pendingTasks) {
        if (!task.isCancelled()) {
          // ImageLoadTask checks isCancelled when it finishes, so a cancelled load never reaches
          // the map.
          task.cancel(true);
        }
      }
      this.pendingTasks.clear();
    }
  }

  private final void resetClip()
  {
    if (this.clipped)
    {
      int v_width = getWidth();
      int v_height = getHeight();
      // With a zero-sized canvas the clip is left as it is and the flag stays set.
      if ((v_width > 0) && (v_height > 0))
      {
        clipRect(0.0F, 0.0F, v_width, v_height, Region.Op.REPLACE);
        this.clipped = false;
      }
    }
  }

  public void loadImageAsync(DrawableTask v_task, ChampImage v_image, TileLoadListener v_listener)
  {
    ImageLoadTask v_ilt = new ImageLoadTask(this, v_task, v_image, v_listener);
    // The task is listed before it starts so a reset can cancel it.
    addTask(v_ilt);
    v_ilt.start(false);
  }

  private final void addTask(AsyncTask v_task)
  {
    if (this.pendingTasks == null)
      this.pendingTasks = new LinkedList();
    this.pendingTasks.add(v_task);
  }

  final void removeTask(AsyncTask v_task)
  {
    if (this.pendingTasks != null)
      this.pendingTasks.remove(v_task);
  }

  // Decodes an obfuscated string constant
  private static String decode(char[] v_chars)
  {
    int v_length = v_chars.length;
    for (int v_index = 0; v_length > v_index; v_index++)
    {
      char v_char = v_chars[v_index];
      int v_val = 47;
      switch (v_index % 5)
      {
      case 0:
        v_val = 50;
        break;
      case 1:
        v_val = 8;
        break;
      case 2:
        v_val = 122;
        break;
      case 3:
        v_val = 53;
        break;
      case 4:
        v_val = 47;
      }

      v_chars[v_index] = ((char)(v_char ^ v_val));
    }return new String(v_chars).intern();
  }

  private static char[] toChars(String v_source)
  {
    char[] v_chars = v_source.toCharArray();
    if (v_chars.length == 1)
      v_chars[0] ^= 0x2f;
    return v_chars;
  }
}
