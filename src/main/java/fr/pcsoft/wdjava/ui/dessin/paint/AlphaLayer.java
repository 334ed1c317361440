/*
 * Base for paint layers that keep an opacity, which starts fully opaque at 255 and is clamped to
 * 0–255 on every set.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

abstract class AlphaLayer implements PaintLayer {

	final Painter painter;
	protected int alpha;

	AlphaLayer(Painter painter) {
		this.painter = painter;
		alpha = 255;
	}

	@Override
	public void setAlpha(int iAlpha) {
		alpha = Math.min(Math.max(0,iAlpha),255);
	}

	@Override
	public int getAlpha() {
		return alpha;
	}
}
