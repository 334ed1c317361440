package fr.pcsoft.wdjava.ui.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Dimensions des vues.
 */
public final class ViewUtils {

	/**
	 * Largeur de la vue : mesurée, sinon celle de ses paramètres de mise en page (-1 si inconnue).
	 */
	public static int getViewWidth(View view) {
		int w = view.getWidth();
		if (w <= 0) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			w = lp != null && lp.width > 0 ? lp.width : -1;
		}
		return w;
	}

	/**
	 * Hauteur de la vue : mesurée, sinon celle de ses paramètres de mise en page (-1 si inconnue).
	 */
	public static int getViewHeight(View view) {
		int h = view.getHeight();
		if (h <= 0) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			h = lp != null && lp.height > 0 ? lp.height : -1;
		}
		return h;
	}
}
