package fr.pcsoft.wdjava.file;

import java.nio.charset.Charset;

/**
 * Marques d'ordre des octets (BOM) en tête des fichiers texte Unicode.
 */
public enum ByteOrderMark implements CharsetInfo {
	// les BOM UTF-32 commencent comme celles d'UTF-16 : elles sont testées avant
	UTF32_LE("UTF-32LE", 0xFF, 0xFE, 0x00, 0x00),
	UTF32_BE("UTF-32BE", 0x00, 0x00, 0xFE, 0xFF),
	UTF8("UTF-8", 0xEF, 0xBB, 0xBF),
	UTF16_LE("UTF-16LE", 0xFF, 0xFE),
	UTF16_BE("UTF-16BE", 0xFE, 0xFF);

	private final String encoding;
	private final int[] octets;

	ByteOrderMark(String encoding, int... octets) {
		this.encoding = encoding;
		this.octets = octets;
	}

	public String getEncoding() {
		return encoding;
	}

	/**
	 * @return Le nombre d'octets de la marque.
	 */
	public int getLength() {
		return octets.length;
	}

	@Override
	public Charset getCharset() {
		return Charset.forName(encoding);
	}

	/**
	 * @return Si les données commencent par cette marque.
	 */
	boolean matches(byte[] data, int length) {
		if (data == null || length < octets.length)
			return false;
		for (int i = 0; i < octets.length; i++) {
			if ((data[i] & 0xFF) != octets[i])
				return false;
		}
		return true;
	}
}
