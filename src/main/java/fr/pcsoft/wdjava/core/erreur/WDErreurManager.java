package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.base.FatalException;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Gestion des erreurs du Runtime.
 */
public final class WDErreurManager {

	/**
	 * Déclenche une erreur : l'exécution du traitement en cours s'arrête.
	 */
	public static void raiseError(String message) {
		throw new FatalException(message);
	}

	/**
	 * Signale une erreur sans arrêter le traitement.
	 */
	public static void reportError(String message) {
		DebugLog.logError(message, null);
	}

	/**
	 * Signale une exception interceptée par le Runtime.
	 */
	public static void handleException(Exception e) {
		DebugLog.logError(e.getMessage(), e);
	}

	/**
	 * Signale une erreur et ses détails sans arrêter le traitement.
	 */
	public static void reportError(String message, String... details) {
		StringBuilder sb = new StringBuilder(String.valueOf(message));
		for (String detail : details)
			sb.append('\n').append(detail);
		reportError(sb.toString());
	}

	/**
	 * Signale une erreur levée par un accès aux données, sans arrêter le traitement.
	 */
	public static void handleError(Exception e) {
		handleException(e);
	}
}
