/*
 * Flood fill job run as a FallbackTask. call fills the bitmap with ScanlineFill, and runFallback
 * fills the same bitmap with StackFill instead.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.FallbackTask;

class FillTask extends FallbackTask<Void> {

	final Painter painter;
	final Bitmap bitmap;

	final private int nStartX;
	final private int nStartY;
	final private int nRGB;
	final private int nCouleurLimite;

	FillTask(Painter painter,Bitmap bitmap,int iStartX,int iStartY,int iRGB,int iCouleurLimite) {
		super();
		this.painter = painter;
		this.bitmap = bitmap;
		nStartX = iStartX;
		nStartY = iStartY;
		nRGB = iRGB;
		nCouleurLimite = iCouleurLimite;
	}

	@Override
	protected void runFallback() {
		// StackFill matches only the seed pixel's exact colour and does not use the border colour.
		new StackFill(null).fill(bitmap,nStartX,nStartY,nRGB,nCouleurLimite);
	}

	@Override
	public Void call() throws Exception {
		new ScanlineFill().fill(bitmap,nStartX,nStartY,nRGB,nCouleurLimite);
		return null;
	}
}
