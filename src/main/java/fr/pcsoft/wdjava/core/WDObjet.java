package fr.pcsoft.wdjava.core;

/**
 * Objet manipulé par le code WL.
 */
public abstract class WDObjet {

	/**
	 * @return Si l'objet a une valeur que l'on peut comparer.
	 */
	public boolean isEvaluable() {
		return false;
	}

	/**
	 * Opérateur = du WL.
	 */
	public boolean opEgal(WDObjet o) {
		return o != null && o.getValeur() == getValeur();
	}

	/**
	 * @return L'objet désigné (l'objet lui-même s'il n'est pas une référence).
	 */
	public WDObjet getValeur() {
		return this;
	}
}
