package fr.pcsoft.wdjava.file;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Utilitaires de fichiers et d'URL.
 */
public final class FileHelper {

	/**
	 * @return La marque d'ordre des octets au début des données, ou null s'il n'y en a pas.
	 */
	public static ByteOrderMark detectBom(byte[] data) {
		return data == null ? null : detectBom(data, data.length);
	}

	static ByteOrderMark detectBom(byte[] data, int length) {
		for (ByteOrderMark bom : ByteOrderMark.values()) {
			if (bom.matches(data, length))
				return bom;
		}
		return null;
	}

	/**
	 * @param url URL absolue, ou relative à la base.
	 * @param base URL de base (null si aucune).
	 * @return L'URL, ou null si elle est mal formée.
	 */
	public static URL toUrl(String url, URL base) {
		try {
			return new URL(base, url);
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
