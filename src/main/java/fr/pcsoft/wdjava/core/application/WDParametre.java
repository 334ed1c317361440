package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Traitement des paramètres des appels.
 */
public final class WDParametre {

	/**
	 * Remplace chaque paramètre passé par référence par sa valeur, pour un traitement
	 * exécuté plus tard.
	 */
	public static void traiterParametreTraitementNonBloquant(WDObjet[] params) {
		for (int i = 0; i < params.length; i++) {
			if (params[i] != null)
				params[i] = params[i].getValeur();
		}
	}
}
