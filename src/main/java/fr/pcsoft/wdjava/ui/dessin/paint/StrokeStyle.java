/*
 * Line style a Painter applies when stroking: width, join, cap, visibility and opacity.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

public interface StrokeStyle {

	public void release();
	public void setAlpha(int iAlpha);
	public int getAlpha();
	public double getWidth();
	public void apply();
	public LineJoin getJoin();
	public LineCap getCap();
	public Visibility getVisibility();
}
