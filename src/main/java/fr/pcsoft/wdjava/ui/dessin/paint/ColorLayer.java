/*
 * Paint layer for a flat colour. apply sets the colour and alpha on the painter's Paint and clears
 * any shader, so a previous gradient or pattern layer stops applying.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import fr.pcsoft.wdjava.ui.couleur.ColorUtils;

class ColorLayer extends AlphaLayer implements ColorSource {
	final Painter painter;

	private int color = 0;

	public ColorLayer(Painter painter,int iColor,int iAlpha) {
		super(painter);
		this.painter = painter;
		color = iColor;
		alpha = iAlpha;
	}
	public ColorLayer(Painter painter,int iColor) {
		super(painter);
		this.painter = painter;
		color = iColor;
	}

	@Override
	public void release() {
		// rien à faire
	}

	@Override
	public boolean isTransparent() {
		// The layer counts as transparent when either the colour's own alpha or the layer alpha is
		// zero.
		return ColorUtils.getAlpha(color)==0 || alpha==0;
	}

	@Override
	public void apply() {
		painter.paint.setColor(color);
		// Calling setAlpha after setColor overrides the alpha taken from the colour, so the layer
		// alpha wins.
		painter.paint.setAlpha(alpha);
		painter.paint.setShader(null);
	}

	@Override
	public int getColor() {
		return color;
	}
}
