/*
 * Builds a BitmapShader that repeats, in both directions, a tile on which ShaderCache.drawPattern
 * draws the requested pattern and colour, and keeps the ShaderCache key for later lookups.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.util.TypedValue;

import fr.pcsoft.wdjava.ui.dessin.paint.BitmapCanvas;
import fr.pcsoft.wdjava.ui.utils.UnitUtils;

public class BitmapPatternShader extends BitmapShader implements CachedShader {

	private long _hash = 0;
	
	public BitmapPatternShader(long hash,int patternKind, int color) {
		super(createTile(color, patternKind), TileMode.REPEAT, TileMode.REPEAT);
		_hash = hash;
	}

	private static Bitmap createTile(int color, int pattern) {
		// The square tile's side is TILE_SIZE read as sp and converted to pixels, so the bitmap's
		// pixel size follows the device's scaled density.
		Bitmap result = Bitmap.createBitmap(UnitUtils.toPixels(ShaderCache.TILE_SIZE, TypedValue.COMPLEX_UNIT_SP), UnitUtils.toPixels(ShaderCache.TILE_SIZE, TypedValue.COMPLEX_UNIT_SP), Bitmap.Config.ARGB_4444);
		Canvas cTile = new Canvas(result);
		ShaderCache.drawPattern(new BitmapCanvas(cTile, result), pattern, color);
		return result;
	}

	@Override
	public void release() {
		// Rien à faire ici
	}

	@Override
	public long getKey() {
		return _hash;
	}


}
