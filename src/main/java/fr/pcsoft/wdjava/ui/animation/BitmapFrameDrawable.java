/*
 * A bitmap drawable built with the application's resources, with dithering turned on in the
 * constructor.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import fr.pcsoft.wdjava.core.application.WDAppManager;

/**
 * Image bitmap dessinée avec tramage.
 */
public class BitmapFrameDrawable extends BitmapDrawable {

	public BitmapFrameDrawable(Bitmap bm) {
		super(WDAppManager.getResources(), bm);
		setDither(true);
	}
}
