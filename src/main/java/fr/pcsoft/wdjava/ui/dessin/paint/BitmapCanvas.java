/*
 * Pairs an Android Canvas with the Bitmap it draws into. It can be built from a size and
 * background colour, from an existing bitmap, or from an image file. Every factory goes through
 * fromBitmap, which passes the bitmap through ImageUtils.toMutable before wrapping it. toPixmap
 * hands the pixels to BitmapPixmap either shared or copied. After release, both the canvas and the
 * bitmap reference are dropped, and the size queries then return 0.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.couleur.ColorUtils;
import fr.pcsoft.wdjava.ui.image.BitmapLoader;
import fr.pcsoft.wdjava.ui.image.DecodeOptions;
import fr.pcsoft.wdjava.ui.utils.ImageUtils;

public class BitmapCanvas extends CanvasHolder {

	private Bitmap bitmap = null;

	public BitmapCanvas(Canvas canvas,Bitmap bitmap) {
		super(canvas);
		this.bitmap = bitmap;
	}

	public static final BitmapCanvas create(int iWidth,int iHeight,int density,int iBackgroundColor,boolean bHasAlpha) {
		// Without alpha the RGB_565 format is used, which has no alpha channel, so a translucent
		// background colour cannot be kept.
		Bitmap bm = Bitmap.createBitmap(iWidth,iHeight,bHasAlpha?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);
		bm.setDensity(density);
		if(ColorUtils.getAlpha(iBackgroundColor)>0) {
			// Si la couleur de fond n'est pas totalement transparente
			Canvas canvas = new Canvas(bm);
			Paint paint = new Paint();
			paint.setColor(iBackgroundColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0,0,bm.getWidth(),bm.getHeight(),paint);
		}
		return fromBitmap(bm);
	}
	
	public static final BitmapCanvas fromBitmap(Bitmap src) {
		Bitmap bm = ImageUtils.toMutable(src);
		return new BitmapCanvas(new Canvas(bm),bm);
	}

	public static final BitmapCanvas loadFromFile(String path) {
		DecodeOptions options = new DecodeOptions();
		options.inScaled = true;
		// inScaled asks the decoder to scale to the resources' density; when decoding gives null,
		// null is returned instead of a canvas.
		Bitmap bitmap = BitmapLoader.decodeFile(path,options,WDAppManager.getContext().getResources());
		BitmapCanvas canvas = null;
		if(bitmap!=null) {
			canvas = fromBitmap(bitmap);
		}
		return canvas;
	}

	public final Pixmap toPixmap(boolean bCopy) {
		// With bCopy the pixmap gets its own pixels, so releasing it (which recycles its bitmap)
		// leaves this canvas drawable; without it both share one bitmap.
		return new BitmapPixmap(bCopy?ImageUtils.copy(bitmap,-1,-1):bitmap);
	}
	
	@Override
	public void release() {
		super.release();
		if(bitmap!=null) {
			// The bitmap is only dereferenced, not recycled, so other holders of it can still use
			// it.
			bitmap = null;
		}
	}
	
	public final boolean hasAlpha() {
		return bitmap!=null?bitmap.hasAlpha():false;
	}
	
	public final int getHeight() {
		return bitmap!=null?bitmap.getHeight():0;
	}
	
	public final int getWidth() {
		return bitmap!=null?bitmap.getWidth():0;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final int getBitsPerPixel() {
		// Reports 32 for bitmaps with alpha and 24 otherwise, including after release.
		return hasAlpha()?32:24;
	}
}
