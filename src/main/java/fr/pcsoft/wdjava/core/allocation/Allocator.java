package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Crée les objets du WL.
 */
public final class Allocator {

	/**
	 * @return Une chaîne contenant le texte donné.
	 */
	public static WDChaine createChaine(String valeur) {
		return new WDChaine(valeur);
	}
}
