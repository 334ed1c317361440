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

	/**
	 * @return Si l'objet est un élément du projet (fenêtre, champ ...).
	 */
	public boolean isObjetAPCode() {
		return false;
	}

	/**
	 * @return Le nom du type de l'objet.
	 */
	public String getNomType() {
		return getClass().getSimpleName();
	}

	/**
	 * @return La valeur de l'objet en texte.
	 */
	public String getString() {
		return String.valueOf(getValeur());
	}
}
