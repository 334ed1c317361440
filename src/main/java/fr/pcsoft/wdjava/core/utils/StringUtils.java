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

	/**
	 * Remplace chaque caractère de <code>recherche</code> par celui de même rang de <code>remplacement</code>
	 * (supprimé s'il n'en a pas).
	 */
	public static String replaceChars(String s, String recherche, String remplacement) {
		return org.apache.commons.lang3.StringUtils.replaceChars(s, recherche, remplacement);
	}

	/**
	 * @return La chaîne avec sa première lettre en majuscule.
	 */
	public static String capitalize(String s) {
		return org.apache.commons.lang3.StringUtils.capitalize(s);
	}

	/**
	 * Complète la chaîne à droite par le motif jusqu'à la longueur donnée ; un motif vide ne la change pas.
	 */
	public static String pad(String s, int longueur, String motif) {
		if (isNullOrEmpty(motif))
			return s;
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < longueur)
			sb.append(motif);
		sb.setLength(Math.max(s.length(), longueur));
		return sb.toString();
	}

	/**
	 * Place le texte dans le masque : chaque caractère du masque qui est l'un des <code>codes</code> prend le
	 * caractère suivant du texte, les autres sont recopiés ; un masque vide laisse le texte tel quel.
	 */
	public static String formatWithMask(String s, String masque, String codes) {
		if (isNullOrEmpty(masque))
			return s;
		StringBuilder sb = new StringBuilder(masque.length());
		int j = 0;
		for (int i = 0; i < masque.length() && j < s.length(); i++) {
			char c = masque.charAt(i);
			if (codes.indexOf(c) >= 0)
				sb.append(s.charAt(j++));
			else {
				sb.append(c);
				if (s.charAt(j) == c)
					j++;
			}
		}
		return sb.toString();
	}

	/**
	 * Texte d'une expression régulière qui reconnaît la chaîne telle quelle.
	 *
	 * @param bJokers Si * et ? y gardent leur sens de joker.
	 */
	public static String escapeRegex(String s, boolean bJokers) {
		return bJokers ? wildcardToRegex(s, true) : Pattern.quote(s);
	}

	/**
	 * Texte d'un réel, sans zéro inutile.
	 *
	 * @param options Les options d'affichage du nombre : elles ne changent pas ce texte.
	 */
	public static String formatDouble(double d, int options) {
		return java.math.BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	/**
	 * Siècle d'une date saisie : le chiffre 2 pour une année sur deux chiffres (les deux derniers du texte)
	 * qui ne dépasse pas l'année en cours, 1 sinon.
	 */
	public static String computeCentury(String s) {
		int annee = Integer.parseInt(s.substring(s.length() - 2));
		return annee <= java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) % 100 ? "2" : "1";
	}

	/**
	 * Chiffre de contrôle (formule de Luhn) des chiffres du texte.
	 */
	public static String computeSuffix(String s) {
		int somme = 0;
		boolean bDouble = true;
		for (int i = s.length() - 1; i >= 0; i--) {
			int n = Character.digit(s.charAt(i), 10);
			if (n < 0)
				continue;
			if (bDouble && (n *= 2) > 9)
				n -= 9;
			somme += n;
			bDouble = !bDouble;
		}
		return String.valueOf((10 - somme % 10) % 10);
	}

	// Options de comparaison des noms
	private static final int SANS_CASSE = 4;
	private static final int SANS_ACCENT = 16;

	/**
	 * @return La chaîne telle qu'on la compare : en minuscules (option 4), sans accents (option 16).
	 * @param options2 Autres options : elles ne changent pas ce texte.
	 */
	public static String normalize(String s, int options, int options2) {
		if ((options & SANS_ACCENT) != 0)
			s = normalize(s);
		return (options & SANS_CASSE) != 0 ? s.toLowerCase() : s;
	}

	/**
	 * @return La comparaison des deux chaînes (négative, nulle ou positive) avec les options de
	 *         {@link #normalize(String, int, int)}.
	 */
	public static int compare(String a, String b, int options) {
		return normalize(a, options, 0).compareTo(normalize(b, options, 0));
	}
}
