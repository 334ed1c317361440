package fr.pcsoft.wdjava.core.utils;

/**
 * Mesures de chaînes.
 */
public final class StringMetrics {

	/**
	 * @return La place de la chaîne en mémoire, en octets (0 pour null).
	 */
	public static int sizeOf(String s) {
		return s == null ? 0 : 2 * s.length();
	}
}
