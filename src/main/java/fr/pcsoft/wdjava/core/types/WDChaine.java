package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chaîne du WL.
 */
public class WDChaine extends WDObjet {
	private String valeur;
	private boolean binaire;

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
		binaire = true;
	}

	@Override
	public boolean isMemoBinaire() {
		return binaire;
	}

	@Override
	public boolean isEvaluable() {
		return true;
	}

	@Override
	public boolean opEgal(WDObjet o) {
		return o != null && valeur.equals(o.getValeur().getString());
	}

	@Override
	public byte[] getDonneeBinaire() {
		return valeur.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	public WDChaine() {
		this("");
	}

	/**
	 * Chaîne binaire lue dans le flux, qui est fermé ; vide pour un flux null.
	 */
	public WDChaine(java.io.InputStream flux) {
		this(lire(flux));
	}

	private static byte[] lire(java.io.InputStream flux) {
		if (flux == null)
			return null;
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = flux.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			return null;
		} finally {
			fr.pcsoft.wdjava.core.utils.StreamUtils.closeQuietly(flux);
		}
	}

	/**
	 * @return Le nombre de caractères (d'octets pour une chaîne binaire).
	 */
	public int getLength() {
		return valeur.length();
	}
}
