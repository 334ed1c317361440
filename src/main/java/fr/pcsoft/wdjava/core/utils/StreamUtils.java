/*
 * Closes streams while ignoring close errors, and copies an input stream into a file, closing both
 * streams even when reading or writing fails.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utilitaires de flux.
 */
public final class StreamUtils {

	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// Rien
			}
		}
	}

	/**
	 * Copie le flux dans le fichier, puis ferme le flux.
	 */
	public static void copyToFile(InputStream is, File file) throws IOException {
		OutputStream os = new FileOutputStream(file);
		try {
			byte[] buf = new byte[4096];
			int len;
			// read returns -1 at the end of the stream, and the loop also stops on a read of 0
			// bytes.
			while ((len = is.read(buf)) > 0)
				os.write(buf, 0, len);
		} finally {
			closeQuietly(os);
			closeQuietly(is);
		}
	}
}
