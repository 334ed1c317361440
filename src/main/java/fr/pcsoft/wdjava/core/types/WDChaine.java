package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chaîne du WL.
 */
public class WDChaine extends WDObjet {
	private String valeur;

	public WDChaine(String valeur) {
		this.valeur = valeur == null ? "" : valeur;
	}

	@Override
	public String getString() {
		return valeur;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		this.valeur = valeur.getString();
	}

	@Override
	public String toString() {
		return valeur;
	}

	/**
	 * Chaîne binaire (buffer), lue par exemple dans une rubrique mémo.
	 */
	public WDChaine(byte[] donnee) {
		this(donnee == null ? "" : new String(donnee, java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	@Override
	public byte[] getDonneeBinaire() {
		return valeur.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	public WDChaine() {
		this("");
	}
}
