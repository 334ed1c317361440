package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.EncodingOptions;
import fr.pcsoft.wdjava.file.CharsetInfo;
import fr.pcsoft.wdjava.file.EncodingInputStream;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Ouverture des fichiers texte.
 */
public final class FileStreams {

	/**
	 * Ouvre le fichier en lecture, après sa BOM.
	 *
	 * @param options Reçoit le jeu de caractères donné par la BOM (null s'il n'y en a pas).
	 */
	public static InputStream open(File fichier, EncodingOptions<CharsetInfo> options) throws WDFileException {
		EncodingInputStream in = null;
		try {
			in = new EncodingInputStream(new FileInputStream(fichier));
			in.readBom();
		} catch (IOException e) {
			StreamUtils.closeQuietly(in);
			throw new WDFileException(e.getMessage());
		}
		if (options != null)
			options.set(in.getBom());
		return in;
	}
}
