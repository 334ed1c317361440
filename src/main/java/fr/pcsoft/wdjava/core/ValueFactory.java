package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Crée les valeurs du WL.
 */
public final class ValueFactory {

	/**
	 * @param texte Texte produit par un sérialiseur.
	 * @param nomFormat Nom du format du texte (celui du sérialiseur).
	 * @return La chaîne contenant le texte.
	 */
	public static WDObjet createValue(String texte, String nomFormat) {
		return new WDChaine(texte);
	}
}
