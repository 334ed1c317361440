/*
 * Linear gradient shader that also acts as a paint layer. apply installs the gradient itself as
 * the Paint's shader together with its clamped alpha.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import android.graphics.LinearGradient;
import android.graphics.Shader;

class GradientLayer extends LinearGradient implements PaintLayer {
	final Painter painter;

	private int alpha = 255;

	public GradientLayer(Painter painter,float x0,float y0,float x1,float y1,int color0,int color1,Shader.TileMode tile) {
		super(x0,y0,x1,y1,color0,color1,tile);
		this.painter = painter;
	}

	@Override
	public void release() {
	}

	@Override
	public void setAlpha(int iAlpha) {
		alpha = Math.min(Math.max(0,iAlpha),255);
	}

	@Override
	public int getAlpha() {
		return alpha;
	}

	@Override
	public boolean isTransparent() {
		// Never treated as transparent, even at alpha zero.
		return false;
	}

	@Override
	public void apply() {
		painter.paint.setShader(this);
		painter.paint.setAlpha(alpha);
	}

}
