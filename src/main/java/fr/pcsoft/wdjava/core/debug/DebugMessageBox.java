package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

/**
 * Message de debug destiné au développeur ; le Runtime le place dans le journal.
 */
public final class DebugMessageBox {
	private static final String TAG = "WDJava";

	public static void afficher(String message) {
		Log.w(TAG, message);
	}
}
