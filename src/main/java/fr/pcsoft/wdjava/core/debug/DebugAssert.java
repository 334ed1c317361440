package fr.pcsoft.wdjava.core.debug;

/**
 * Assertions de debug : une assertion fausse est signalée dans le journal, l'exécution continue.
 */
public final class DebugAssert {

	public static void check(boolean condition, String message) {
		if (!condition)
			DebugLog.logError(message, new AssertionError(message));
	}
}
