package fr.pcsoft.wdjava.core.debug;

/**
 * Vérifications du Runtime : un échec est journalisé, le traitement continue.
 */
public final class Assertions {

	public static void check(boolean condition, String message) {
		if (!condition)
			fail(message);
	}

	public static void fail(String message) {
		DebugLog.logError(message, new AssertionError(message));
	}
}
