/*
 * Sends runtime messages to the Android log under one shared tag, with the level set by the
 * method: debug for log, error for logError, and warning for logException and report.
 */
package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

/**
 * Journal de debug du Runtime.
 */
public final class DebugLog {
	private static final String TAG = "WDJava";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void log(String message, Throwable t) {
		Log.d(TAG, message, t);
	}

	public static void logError(String message, Throwable t) {
		Log.e(TAG, message, t);
	}

	public static void logException(String message, Throwable t) {
		Log.w(TAG, message, t);
	}

	/**
	 * Signale une anomalie du Runtime.
	 */
	public static void report(String message) {
		Log.w(TAG, message);
	}
}
