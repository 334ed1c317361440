/*
 * Vertical linear gradient from y=0 to the given height, repeating beyond it, tagged with the
 * ShaderCache key so cached copies can be matched; release frees nothing.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

import android.graphics.LinearGradient;

public class GradientShader extends LinearGradient implements CachedShader {

	private long _hash = 0;

	public GradientShader(long hash, int hauteur, int couleurDebut, int couleurFin) {
		super(0,0, 0, hauteur, couleurDebut, couleurFin, TileMode.REPEAT);
		_hash = hash;
	}

	@Override
	public void release() {
	}

	@Override
	public long getKey() {
		return _hash;
	}

}
