/*
 * Declares no methods; types implement it only as a type tag.
 */
package fr.pcsoft.wdjava.ui.tile;

public abstract interface TileMarker
{
}
