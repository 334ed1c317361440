package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Conversions entre les chaînes Java et les valeurs du WL.
 */
public final class StringHelper {

	/**
	 * @return La chaîne à rendre au WL (jamais null).
	 */
	public static String convertString(String s) {
		return s == null ? "" : s;
	}

	/**
	 * @return Le texte de la valeur (vide pour null).
	 */
	public static String getText(WDObjet valeur) {
		return valeur == null ? "" : valeur.getString();
	}
}
