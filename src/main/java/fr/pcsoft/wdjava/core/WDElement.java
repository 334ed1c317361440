package fr.pcsoft.wdjava.core;

/**
 * Elément du projet (fenêtre, champ ...).
 */
public abstract class WDElement extends WDObjet {

	@Override
	public boolean isObjetAPCode() {
		return true;
	}
}
