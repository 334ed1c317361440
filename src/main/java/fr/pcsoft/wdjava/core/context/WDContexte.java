package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.Composant;

/**
 * Contexte d'exécution du code WL : l'objet et le composant en cours de traitement.
 */
public class WDContexte {
	private WDObjet currentObject = null;
	private Composant currentComposant = null;

	public WDObjet getCurrentObject() {
		return currentObject;
	}

	public Composant getCurrentComposant() {
		return currentComposant;
	}
}
