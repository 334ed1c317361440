package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Transformations d'images bitmap.
 */
public final class ImageUtils {

	/**
	 * Image agrandie d'un facteur entier.
	 */
	public static Bitmap scale(Bitmap bm, int scale) {
		return Bitmap.createScaledBitmap(bm, bm.getWidth() * scale, bm.getHeight() * scale, true);
	}

	/**
	 * Image tournée de l'angle (degrés, sens horaire).
	 */
	public static Bitmap applyRotation(Bitmap bm, int rotation) {
		return rotate(bm, rotation, 0, 0, 0);
	}

	/**
	 * L'image elle-même si elle est modifiable, sinon sa copie modifiable.
	 */
	public static Bitmap toMutable(Bitmap bm) {
		return bm.isMutable() ? bm : bm.copy(bm.getConfig() != null ? bm.getConfig() : Bitmap.Config.ARGB_8888, true);
	}

	public static Bitmap flipHorizontal(Bitmap bm) {
		return flipAndRotate(bm, 1, 0);
	}

	public static Bitmap flipVertical(Bitmap bm) {
		return flipAndRotate(bm, 2, 0);
	}

	/**
	 * Image tournée de angle degrés autour de (pivotX, pivotY) ; l'image obtenue couvre toute l'image tournée,
	 * le fond qu'elle laisse est rempli de backgroundColor (s'il n'est pas transparent).
	 */
	public static Bitmap rotate(Bitmap bm, int angle, int pivotX, int pivotY, int backgroundColor) {
		Matrix m = new Matrix();
		m.setRotate(angle, pivotX, pivotY);
		Bitmap result = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		if (backgroundColor != 0) {
			Bitmap bg = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
			bg.eraseColor(backgroundColor);
			new Canvas(bg).drawBitmap(result, 0, 0, null);
			result = bg;
		}
		return result;
	}

	/**
	 * Image retournée (1 : horizontalement, 2 : verticalement) puis tournée de angle degrés.
	 */
	public static Bitmap flipAndRotate(Bitmap bm, int flip, int angle) {
		Matrix m = new Matrix();
		m.setScale((flip & 1) != 0 ? -1 : 1, (flip & 2) != 0 ? -1 : 1);
		m.postRotate(angle);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
	}

	/**
	 * Copie modifiable de l'image, à la taille donnée (-1, -1 : à sa taille).
	 */
	public static Bitmap copy(Bitmap bm, int width, int height) {
		if (width <= 0 || height <= 0)
			return bm.copy(bm.getConfig() != null ? bm.getConfig() : Bitmap.Config.ARGB_8888, true);
		return toMutable(Bitmap.createScaledBitmap(bm, width, height, true));
	}
}
