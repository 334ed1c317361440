package fr.pcsoft.wdjava.core.utils;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Utilitaires de chaînes.
 */
public final class StringUtils {
	private static final Pattern DIACRITICS = Pattern.compile("\\p{M}+");

	public static boolean isEmpty(String s) {
		return isNullOrEmpty(s);
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Retire les accents de la chaîne.
	 */
	public static String normalize(String s) {
		return DIACRITICS.matcher(Normalizer.normalize(s, Normalizer.Form.NFD)).replaceAll("");
	}

	/**
	 * Remplace toutes les occurrences de <code>search</code> ; une recherche vide ne change rien.
	 */
	public static String replace(String s, String search, String replacement) {
		return isNullOrEmpty(search) ? s : s.replace(search, replacement);
	}

	public static String format(String pattern, String[] params) {
		return formatMessage(pattern, params);
	}

	/**
	 * Remplace les paramètres %1, %2 ... du message par les valeurs données.
	 */
	public static String formatMessage(String message, String... params) {
		for (int i = params.length; i > 0; i--) {
			message = replace(message, "%" + i, params[i - 1]);
		}
		return message;
	}

	/**
	 * Convertit un masque de fichiers (* et ?) en expression régulière.
	 *
	 * @param bEchapper Si les autres caractères sont pris tels quels.
	 */
	public static String wildcardToRegex(String masque, boolean bEchapper) {
		StringBuilder sb = new StringBuilder(masque.length() + 8);
		for (int i = 0; i < masque.length(); i++) {
			char c = masque.charAt(i);
			if (c == '*')
				sb.append(".*");
			else if (c == '?')
				sb.append('.');
			else if (bEchapper)
				sb.append(Pattern.quote(String.valueOf(c)));
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Découpe la chaîne à chaque virgule ; les parties vides sont gardées.
	 */
	public static String[] split(String s) {
		return s.split(",", -1);
	}
}
