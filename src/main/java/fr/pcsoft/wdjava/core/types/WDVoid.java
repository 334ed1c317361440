package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Absence de valeur, par exemple le retour d'une procédure qui ne renvoie rien.
 */
public class WDVoid extends WDObjet {
	private final String source;

	public WDVoid(String source) {
		this.source = source;
	}

	@Override
	public String toString() {
		return source;
	}
}
