/*
 * Fill source that a Painter applies to its Paint before drawing, with an adjustable opacity.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

public interface PaintLayer {

	public void release();
	public void setAlpha(int iAlpha);
	public int getAlpha();
	public boolean isTransparent();
	public void apply();
}
