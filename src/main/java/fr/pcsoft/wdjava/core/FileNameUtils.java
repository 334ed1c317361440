package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.file.FileUtils;

import java.util.Locale;

/**
 * Utilitaires de noms.
 */
public final class FileNameUtils {

	/**
	 * Nom de ressource Android d'un fichier : son nom sans extension, en minuscules,
	 * chaque caractère hors [a-z0-9_] remplacé par '_'.
	 */
	public static String toResourceName(String nomFichier) {
		return FileUtils.getPathPart(nomFichier, 4).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
	}

	/**
	 * @return L'entier écrit dans la chaîne, ou 0.
	 */
	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * @return Le texte d'un code.
	 */
	public static String getName(int code) {
		return String.valueOf(code);
	}

	/**
	 * @return Le nombre entier écrit dans la chaîne, ou 0.
	 */
	public static long parseNumber(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * @return La date et l'heure écrites "AAAAMMJJHHMMSSCCC".
	 */
	public static String formatDate(java.util.Date date) {
		return new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(date);
	}

	/**
	 * @param millisecondes La durée en millisecondes.
	 * @param format Le format de la durée : il ne change pas sa valeur.
	 * @return La durée.
	 */
	public static fr.pcsoft.wdjava.core.types.WDDuree toDuree(long millisecondes, String format) {
		return new fr.pcsoft.wdjava.core.types.WDDuree(millisecondes);
	}

	/**
	 * @return L'heure écrite "HHMMSSCCC".
	 */
	public static String toTimeValue(java.util.Date heure) {
		return new java.text.SimpleDateFormat("HHmmssSSS", Locale.ROOT).format(heure);
	}

	/**
	 * @return La date écrite "AAAAMMJJ".
	 */
	public static String toDateValue(java.util.Date date) {
		return new java.text.SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(date);
	}

	/**
	 * @param s Heure écrite par la base ("HH:MM:SS.CCC" ou "HHMMSSCCC").
	 * @return L'heure écrite "HHMMSSCCC".
	 */
	public static String convertTime(String s) {
		return chiffres(s, 9);
	}

	/**
	 * @param s Date écrite par la base ("AAAA-MM-JJ" ou "AAAAMMJJ").
	 * @return La date écrite "AAAAMMJJ".
	 */
	public static String convertDate(String s) {
		return chiffres(s, 8);
	}

	/**
	 * @param s Date et heure écrites par la base ("AAAA-MM-JJ HH:MM:SS.CCC" ou "AAAAMMJJHHMMSSCCC").
	 * @return La date et l'heure écrites "AAAAMMJJHHMMSSCCC".
	 */
	public static String convertDateTime(String s) {
		return chiffres(s, 17);
	}

	// Les chiffres du texte, complétés par des 0 ou coupés à la longueur donnée
	private static String chiffres(String s, int longueur) {
		StringBuilder sb = new StringBuilder(s.replaceAll("[^0-9]", ""));
		while (sb.length() < longueur)
			sb.append('0');
		return sb.substring(0, longueur);
	}
}
