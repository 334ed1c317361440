package fr.pcsoft.wdjava.core;

/**
 * Propriétés du WL que l'on peut lire ou affecter sur un objet (syntaxe objet..Propriété).
 */
public enum EWDPropriete {
	PROP_VALEUR("Valeur");

	private final String nom;

	EWDPropriete(String nom) {
		this.nom = nom;
	}

	/**
	 * @return La propriété de ce nom (sans tenir compte de la casse), ou null.
	 */
	public static EWDPropriete getPropByName(String nom) {
		for (EWDPropriete prop : values()) {
			if (prop.nom.equalsIgnoreCase(nom))
				return prop;
		}
		return null;
	}
}
