/*
 * Wraps a WL 4-byte integer, shown as its decimal text and handed to JSON as an Integer.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier sur 4 octets du WL.
 */
public class WDEntier4 extends WDObjet {
	private int valeur;

	public WDEntier4(double valeur) {
		// The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
		this.valeur = (int) valeur;
	}

	@Override
	public String getString() {
		return String.valueOf(valeur);
	}

	@Override
	public boolean isNumerique() {
		return true;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		this.valeur = valeur.getInt();
	}

	@Override
	public Object getJSONValue() {
		return valeur;
	}
}
