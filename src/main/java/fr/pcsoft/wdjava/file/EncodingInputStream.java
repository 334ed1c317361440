package fr.pcsoft.wdjava.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Flux qui reconnaît et saute la marque d'ordre des octets (BOM) en tête des données.
 */
public class EncodingInputStream extends PushbackInputStream {
	private static final int MAX_BOM = 4;
	private ByteOrderMark bom = null;

	public EncodingInputStream(InputStream in) {
		super(in, MAX_BOM);
	}

	/**
	 * Lit la BOM s'il y en a une ; les octets qui suivent restent à lire.
	 */
	public void readBom() throws IOException {
		byte[] tete = new byte[MAX_BOM];
		int lus = 0;
		int n;
		while (lus < MAX_BOM && (n = read(tete, lus, MAX_BOM - lus)) > 0)
			lus += n;
		bom = FileHelper.detectBom(tete, lus);
		int debut = bom != null ? bom.getLength() : 0;
		if (lus > debut)
			unread(tete, debut, lus - debut);
	}

	/**
	 * @return La BOM lue par readBom(), ou null.
	 */
	public ByteOrderMark getBom() {
		return bom;
	}
}
