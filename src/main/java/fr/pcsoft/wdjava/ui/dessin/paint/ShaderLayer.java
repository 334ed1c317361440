/*
 * Paint layer backed by a bitmap pattern shader. apply sets the shader and this layer's alpha on
 * the painter's Paint, and release releases the shader and drops it, so a second release does
 * nothing.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import fr.pcsoft.wdjava.ui.dessin.shader.BitmapPatternShader;

class ShaderLayer extends AlphaLayer {

	final Painter painter;

	private BitmapPatternShader shader = null;

	public ShaderLayer(Painter painter,BitmapPatternShader shader) {
		super(painter);
		this.painter = painter;
		this.shader = shader;
	}

	@Override
	public void release() {
		if(shader!=null) {
			shader.release();
			shader = null;
		}
	}

	@Override
	public boolean isTransparent() {
		return false;
	}

	@Override
	public void apply() {
		painter.paint.setShader(shader);
		painter.paint.setAlpha(alpha);
	}
}
