package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.Composant;

/**
 * Contexte d'exécution du code WL : l'objet et le composant en cours de traitement.
 */
public class WDContexte {
	private WDObjet currentObject = null;
	private Composant currentComposant = null;
	private int flags = 0;

	public WDObjet getCurrentObject() {
		return currentObject;
	}

	public Composant getCurrentComposant() {
		return currentComposant;
	}

	/**
	 * @return Si le contexte a l'indicateur donné pour le composant donné.
	 */
	public boolean checkFlag(int flag, Composant composant) {
		return (flags & flag) != 0 && composant == currentComposant;
	}
}
