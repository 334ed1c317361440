/*
 * Wraps a bitmap rendered from an SvgImage at the requested pixel width and height in an Android
 * BitmapDrawable. Callers can free the bitmap's pixel memory through recycle.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import fr.pcsoft.wdjava.core.application.WDAppManager;

public final class SvgBitmapDrawable extends BitmapDrawable {
	public SvgBitmapDrawable(SvgImage svgImage, int width, int height) {
		super(WDAppManager.getResources(), SvgBitmapFactory.createBitmap(svgImage, width, height));
	}
	
	public final void recycle() {
		Bitmap b=getBitmap();
		if(b!=null) {
			b.recycle();
		}
	}

}
