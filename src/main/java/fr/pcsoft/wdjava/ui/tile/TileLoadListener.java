/*
 * Notified with the absolute item index of a tile whose image has finished loading.
 */
package fr.pcsoft.wdjava.ui.tile;

public abstract interface TileLoadListener
{
  public abstract void onTileLoaded(int tileIndex);
}
