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
}
