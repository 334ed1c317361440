package fr.pcsoft.wdjava.ui.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Conversions d'unités d'affichage.
 */
public final class UnitUtils {

	/**
	 * @param unite Unité de <code>valeur</code> (TypedValue.COMPLEX_UNIT_DIP, COMPLEX_UNIT_SP ...).
	 * @return La valeur en pixels de l'écran.
	 */
	public static int toPixels(int valeur, int unite) {
		return Math.round(TypedValue.applyDimension(unite, valeur, Resources.getSystem().getDisplayMetrics()));
	}

	/**
	 * Petite marge (4 dp) en pixels.
	 */
	public static int smallMargin = toPixels(4, TypedValue.COMPLEX_UNIT_DIP);

	/**
	 * Densité de l'écran en points par pouce.
	 */
	public static int getScreenDensity() {
		return Resources.getSystem().getDisplayMetrics().densityDpi;
	}
}
