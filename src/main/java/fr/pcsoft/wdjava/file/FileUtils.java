package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.application.WDAppManager;

import java.io.File;

/**
 * Utilitaires de chemins de fichiers.
 */
public final class FileUtils {

	/**
	 * Chemin aux séparateurs du système, sans séparateur final.
	 */
	public static String normalizePath(String chemin) {
		String s = chemin.replace('\\', '/').replace('/', File.separatorChar);
		while (s.length() > 1 && s.charAt(s.length() - 1) == File.separatorChar)
			s = s.substring(0, s.length() - 1);
		return s;
	}

	/**
	 * Fichier désigné par le chemin ; un chemin relatif part du répertoire par défaut.
	 */
	public static File getFile(String chemin) {
		File f = new File(normalizePath(chemin));
		return f.isAbsolute() ? f : new File(WDAppManager.getDefaultDirectory(), f.getPath());
	}

	/**
	 * Extrait des parties d'un chemin (séparateurs '\' ou '/').
	 *
	 * @param parties Somme de 1 (lecteur), 2 (répertoire), 4 (nom du fichier), 8 (extension).
	 */
	public static String getPathPart(String chemin, int parties) {
		int debut = 0;
		if (chemin.length() >= 2 && chemin.charAt(1) == ':')
			debut = 2;
		int finRep = Math.max(chemin.lastIndexOf('\\'), chemin.lastIndexOf('/')) + 1;
		if (finRep < debut)
			finRep = debut;
		int point = chemin.lastIndexOf('.');
		if (point < finRep)
			point = chemin.length();
		StringBuilder sb = new StringBuilder();
		if ((parties & 1) != 0)
			sb.append(chemin, 0, debut);
		if ((parties & 2) != 0)
			sb.append(chemin, debut, finRep);
		if ((parties & 4) != 0)
			sb.append(chemin, finRep, point);
		if ((parties & 8) != 0)
			sb.append(chemin, point, chemin.length());
		return sb.toString();
	}

	/**
	 * Fichier temporaire vide, créé dans le répertoire temporaire.
	 */
	public static File createTempFile(String prefixe, String suffixe) throws java.io.IOException {
		return File.createTempFile(prefixe, suffixe);
	}

	/**
	 * @return Les octets du fichier, tels quels.
	 * @param options Sans effet : le contenu n'est pas décodé.
	 */
	public static byte[] toBytes(String chemin, fr.pcsoft.wdjava.core.EncodingOptions options) throws WDFileException {
		try {
			java.io.RandomAccessFile f = new java.io.RandomAccessFile(getFile(chemin), "r");
			try {
				byte[] data = new byte[(int) f.length()];
				f.readFully(data);
				return data;
			} finally {
				f.close();
			}
		} catch (java.io.IOException e) {
			throw new WDFileException(e.getMessage());
		}
	}

	/**
	 * @return Le chemin terminé par un séparateur.
	 */
	public static String withTrailingSeparator(String chemin) {
		return chemin.endsWith(File.separator) ? chemin : chemin + File.separator;
	}
}
