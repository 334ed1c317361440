package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDChaine;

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

	/**
	 * Affecte la valeur d'un autre objet.
	 */
	public void setValeur(WDObjet valeur) {
		throw new UnsupportedOperationException(getClass().getName());
	}

	public boolean isNull() {
		return false;
	}

	public boolean isAlloue() {
		return true;
	}

	/**
	 * @return L'objet désigné s'il est du type demandé, sinon null.
	 */
	public <T> T checkType(Class<T> type) {
		WDObjet o = getValeur();
		return type.isInstance(o) ? type.cast(o) : null;
	}

	/**
	 * @return La valeur à écrire en JSON.
	 */
	public Object getJSONValue() {
		return getString();
	}

	/**
	 * Affecte la valeur lue dans un texte JSON.
	 */
	public void setJSONValue(String valeur) {
		setValeur(new WDChaine(valeur));
	}

	/**
	 * @return Si l'objet contient des données binaires.
	 */
	public boolean isMemoBinaire() {
		return false;
	}

	public byte[] getDonneeBinaire() {
		return null;
	}

	/**
	 * @return Si les données binaires sont du texte Unicode.
	 */
	public boolean isUnicode() {
		return false;
	}

	/**
	 * @return L'élément de ce nom que contient l'objet, ou null.
	 */
	public WDObjet getElement(String nom) {
		return null;
	}

	/**
	 * @return L'élément d'indice donné que contient l'objet, ou null.
	 */
	public WDObjet get(int indice) {
		return null;
	}

	/**
	 * @return Si l'objet a été libéré.
	 */
	public boolean isReleased() {
		return false;
	}

	/**
	 * Affecte une propriété de l'objet.
	 */
	public void setProp(EWDPropriete prop, WDObjet valeur) {
		if (prop != EWDPropriete.PROP_VALEUR)
			throw new UnsupportedOperationException(prop.name());
		setValeur(valeur);
	}

	/**
	 * @return La valeur d'une propriété de l'objet.
	 */
	public WDObjet getProp(EWDPropriete prop) {
		if (prop != EWDPropriete.PROP_VALEUR)
			throw new UnsupportedOperationException(prop.name());
		return getValeur();
	}

	/**
	 * @return Si la valeur désignée est Null.
	 */
	public boolean isValeurNull() {
		return getValeur().isNull();
	}

	/**
	 * @return Si l'objet est un nombre.
	 */
	public boolean isNumerique() {
		return false;
	}

	/**
	 * @return La valeur de l'objet en entier (sa partie entière).
	 */
	public int getInt() {
		return (int) Conversion.toDouble(getString());
	}
}
