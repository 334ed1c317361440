package fr.pcsoft.wdjava.core;

/**
 * Conversions des valeurs du WL.
 */
public final class Conversion {

	/**
	 * @return Le nombre écrit dans la chaîne (point décimal), ou 0 si elle n'en contient pas.
	 */
	public static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
