/*
 * Keeps one TileCanvas per item index in a sliding window from firstIndex to lastIndex, where an
 * item sits at list position index minus firstIndex. setRange moves the window, keeping the tiles
 * that overlap and adding tiles at either end. Tiles leaving the window are reset and kept in a
 * pool of soft references that obtainTile reuses, so the garbage collector may reclaim them.
 * insertTile and removeTile keep the positions correct when items are added or removed, and
 * currentTile is set by TileCanvas.resize and cleared by drawView.
 */
package fr.pcsoft.wdjava.ui.tile;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class ImageWindow
{
  /**
   * Both are -1 while the window is empty.
   */
  private int firstIndex = -1;
  private int lastIndex = -1;

  private ArrayList<TileCanvas> tiles = null;
  private LinkedList<SoftReference<TileCanvas>> pool = null;

  /**
   * Set by TileCanvas.resize and cleared by TileCanvas.drawView.
   */
  TileCanvas currentTile = null;

  public ImageWindow()
  {
    this.tiles = new ArrayList(8);
    this.pool = new LinkedList();
  }

  public final TileCanvas getCurrentTile()
  {
    return this.currentTile;
  }

  public final boolean hasCurrentTile()
  {
    return this.currentTile != null;
  }

  private final void recycleTile(TileCanvas v_tile)
  {
    // With the pool disabled, a tile leaving the window has its bitmap released at once instead of
    // being kept.
    if (this.pool != null)
    {
      v_tile.reset();
      this.pool.add(new SoftReference(v_tile));
    }
    else
    {
      v_tile.release();
    }
  }

  public final boolean hasPool()
  {
    return this.pool != null;
  }

  public final void disablePool()
  {
    clearPool();
    this.pool = null;
  }

  private final TileCanvas obtainTile()
  {
    TileCanvas v_tile = null;
    if ((this.pool != null) && (!this.pool.isEmpty()))
    {
      SoftReference v_softref = this.pool.poll();
      // Entries whose tile has already been collected are dropped while polling; a new tile is
      // created when none are left.
      while (v_softref != null)
      {
        v_tile = (TileCanvas)v_softref.get();
        if (v_tile != null)
          break;
        v_softref = this.pool.poll();
      }
    }
    if (v_tile == null)
      v_tile = new TileCanvas(this);
    return v_tile;
  }

  public final void releaseRange(int v_first, int v_last)
  {
    if ((this.tiles != null) && (!this.tiles.isEmpty()))
    {
      // The range is clamped to the window: with the window at 10 to 19, releasing 5 to 12 resets
      // list positions 0 to 2.
      int v_offfirst = Math.max(0, v_first - this.firstIndex);
      int v_offlast = Math.min(this.tiles.size() - 1, v_last - this.firstIndex);
      TileCanvas v_tile;
      for (int v_index = v_offfirst; v_index <= v_offlast; v_index++)
      {
        v_tile = this.tiles.get(v_index);
        if (v_tile != null)
          v_tile.reset();
      }
    }
  }

  public final void releaseTile(int v_index)
  {
    if ((v_index >= this.firstIndex) && (v_index <= this.lastIndex))
    {
      TileCanvas v_tile = getTile(v_index);
      // Reset keeps the bitmap but clears the drawn state, drawables and pending loads.
      if (v_tile != null)
        v_tile.reset();
    }
  }

  public final TileCanvas getTile(int v_index)
  {
    TileCanvas v_tile = null;
    // With firstIndex 10, index 13 maps to list position 3; an index outside the window gives
    // null.
    int v_tileindex = v_index - this.firstIndex;
    if ((v_tileindex >= 0) && (v_tileindex < this.tiles.size()))
      v_tile = this.tiles.get(v_tileindex);
    return v_tile;
  }

  public final int indexOfTile(TileCanvas v_tile)
  {
    int v_index = this.tiles.indexOf(v_tile);
    int v_idx;
    if (v_index >= 0)
      v_idx = this.firstIndex + v_index;
    else
      v_idx = -1;
    return v_idx;
  }

  public final void insertTile(int v_index)
  {
    if (v_index <= this.lastIndex)
    {
      // An insertion at or before the first item only shifts the window up by one, since the shown
      // items keep their tiles.
      if (v_index <= this.firstIndex)
      {
        this.firstIndex += 1;
        this.lastIndex += 1;
      } else if (this.tiles != null)
      {
        int v_tileindex = v_index - this.firstIndex;
        int v_size = this.tiles.size();
        if ((v_tileindex >= 0) && (v_tileindex < v_size))
        {
          // For an insertion inside the window, the last tile is reset and moved to the insertion
          // position, so the tiles after it shift by one while the window bounds stay the same.
          TileCanvas v_tile = this.tiles.remove(v_size - 1);
          if (v_tile != null)
          {
            v_tile.reset();
            this.tiles.add(v_tileindex, v_tile);
          }
        }
      }
    }
  }

  public final void removeTile(int v_index)
  {
    if (v_index <= this.lastIndex)
    {
      // A removal before the window shifts it down by one; a removal inside it recycles that tile
      // and shrinks the window at its end.
      if (v_index < this.firstIndex)
      {
        this.firstIndex -= 1;
        this.lastIndex -= 1;
      }
      else if (this.tiles != null)
      {
        int v_tileindex = v_index - this.firstIndex;
        if ((v_tileindex >= 0) && (v_tileindex < this.tiles.size()))
        {
          TileCanvas v_tile = this.tiles.remove(v_tileindex);
          if (v_tile != null)
            recycleTile(v_tile);
          this.lastIndex -= 1;
        }
      }
    }
  }

  public final void refreshAll()
  {
    if ((this.tiles != null) && (!this.tiles.isEmpty()))
    {
      for (TileCanvas v_tile : this.tiles)
        if (v_tile != null)
          v_tile.reset();
    }
  }

  public final void clearPool()
  {
    if (this.pool != null)
    {
      Iterator v_iterator = this.pool.iterator();


      TileCanvas v_tile;
      while (v_iterator.hasNext())
      {
        SoftReference v_sref =
          (SoftReference)v_iterator.next();
        v_tile = null;
        if (v_sref != null)
          v_tile = (TileCanvas)v_sref.get();
        if (v_tile != null)
          v_tile.release();
      }
      this.pool.clear();
    }
  }

  public final void destroy()
  {
    clearAll();
    this.tiles = null;
    this.pool = null;
  }

  public final void clearAll()
  {
    this.firstIndex = -1;
    this.lastIndex = -1;
    if (this.tiles != null)
    {
      for (TileCanvas v_tile : this.tiles) {
        if (v_tile != null)
          v_tile.release();
      }
      this.tiles.clear();
    }
    clearPool();
  }

  public final void setRange(int v_first, int v_last)
  {
    // For a range that does not overlap, such as 0 to 9 moving to 20 to 24, the list is cut or
    // grown to 5 tiles, all are reset, and the pool is then released. An inverted range still gets
    // one tile.
    if ((v_last < this.firstIndex) || (v_first > this.lastIndex))
    {
      // Also taken on the first call, since the empty window's -1 bounds lie below any range
      // starting at 0 or more.
      int v_newsize = Math.max(0, v_last - v_first) + 1;
      while (this.tiles.size() > v_newsize)
      {
        TileCanvas v_tile1 = this.tiles.remove(0);
        if (v_tile1 != null)
          v_tile1.release();
      }
      for (TileCanvas v_tile : this.tiles)
        if (v_tile != null)
          v_tile.reset();
      while (this.tiles.size() < v_newsize)
        this.tiles.add(obtainTile());
      if (this.pool != null)
      {


        for (SoftReference sref : this.pool)
        {
          TileCanvas v_tile1 = null;
          if (sref != null)
            v_tile1 = (TileCanvas)sref.get();
          if (v_tile1 != null)
            v_tile1.release();
        }
        this.pool.clear();
      }
    }
    else
    {
      int v_curindex;
      TileCanvas v_tile1;
      if (this.firstIndex < v_first)
      {
        // For overlapping ranges, such as 10 to 19 moving to 12 to 23, two tiles are recycled from
        // the front here and four are appended below, giving the 12 tiles needed.
        int v_diff = Math.min(v_first - this.firstIndex, this.tiles.size());
        for (v_curindex = 0; v_curindex < v_diff; v_curindex++)
        {
          v_tile1 = this.tiles.remove(0);
          if (v_tile1 != null)
            recycleTile(v_tile1);
        }
      } else if (this.firstIndex > v_first)
      {
        for (v_curindex = v_first; v_curindex < this.firstIndex; v_curindex++) {
          this.tiles.add(0, obtainTile());
        }
      }
      if (this.lastIndex > v_last)
      {
        int v_curlast = this.tiles.size() - 1;
        // Limited to the list size so the loop cannot remove more tiles than exist.
        int v_diff = Math.min(this.lastIndex - v_last, v_curlast + 1);
        for (int v_index = 0; v_index < v_diff; v_index++)
        {

          v_tile1 = this.tiles.remove(v_curlast);
          if (v_tile1 != null)
            recycleTile(v_tile1);
          v_curlast--;
        }
      } else if (this.lastIndex < v_last)
      {
        for (int v_curlast = this.lastIndex; v_curlast < v_last; v_curlast++) {
          this.tiles.add(obtainTile());
        }
      }
    }
    // The new bounds are stored last because the loops above work from the old ones.
    this.firstIndex = v_first;
    this.lastIndex = v_last;
  }
}
