package fr.pcsoft.wdjava.file;

import java.nio.charset.Charset;

/**
 * Jeu de caractères reconnu dans un fichier.
 */
public interface CharsetInfo {

	Charset getCharset();
}
