package fr.pcsoft.wdjava.ini;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * Classe encapsulant les éléments d'une section d'un fichier d'initialisation "INI".<br>
 *
 */
public class IniSection {
	public static final char OPEN_BRACKET = '['; private static final char KEY_VALUE_SEPARATOR = '=';
	public static final char CLOSE_BRACKET = ']';
	private static final char COMMENT_CHAR = ';';
	private static final int READ_AHEAD_LIMIT =	1024;

	private static final String entrySeparator = decode(decodeString(""));

	private static final char[] INVALID_CHARS = { OPEN_BRACKET, CLOSE_BRACKET };

	private String name;
	private Map entries;

	public IniSection(String sectionName) {
		name = !isValidName(sectionName) ? "" : sectionName;
		entries = new LinkedHashMap();
	}

	private IniEntry getEntry(String key) {
		return (IniEntry) entries.get(key);
	}

	String formatHeader() {
		return OPEN_BRACKET + name.trim()
				+ CLOSE_BRACKET;
	}

	private static boolean isValidName(String name) {
		boolean flag = false;

		if (!name.trim().equals("")) {
			flag = true;
			for (int index = 0; index < INVALID_CHARS.length; index++) {
				if (name.indexOf(INVALID_CHARS[index]) >= 0) {
					return false;
				
				}
			}
		}

		return flag;
	}

	private static String decode(char[] cArray) {
		final int len = cArray.length;
		int m;

		for (int i = 0; len>i; ++i) {
			switch (i%5) {
				case 0: {
					m = 88;
				} break;

				case 1: {
					m = 68;
				} break;

				case 2: {
					m = 9;
				} break;

				case 3: {
					m = 105;
				} break;

				default: {
					m = 44;
				}
			}

			cArray[i] = (char)(cArray[i] ^ m);
		}

		return (new String(cArray)).intern();
	}

	private static char[] decodeString(String s) {
		char[] cArray = s.toCharArray();
		if (cArray.length == 1) cArray[0] = (char)(cArray[0] ^ 44);
		return cArray;
	}

	/**
	 * Accède au nom de la section.
	 *
	 * @return une chaine de caractères contenant le nom de la section.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Initialise la section en lisant ses entrées jusqu'à l'en-tête de la section suivante.
	 *
	 * @param in le lecteur positionné après l'en-tête de la section.
	 * @throws IOException si une erreur survient lors des accès fichiers.
	 */
	public void load(BufferedReader in) throws IOException {
		while (in.ready()) {
			in.mark(READ_AHEAD_LIMIT);
			String line = in.readLine();

			if (line == null)
				break;

			line = line.trim();

			if (line.length() > 0 && line.charAt(0) == IniSection.OPEN_BRACKET) {
				in.reset();
				return;
			}

			if (line.equals("")) {
				continue;
			}

			if (line.charAt(0) == COMMENT_CHAR) {
				continue;
			}

			int separator = -1;
			int len = line.length();
			for (int index = 0; index<len && separator<0; ++index) {
				if (line.charAt(index) == KEY_VALUE_SEPARATOR) {
					separator = index;
				}
			}

			if (separator == 0) {
				continue;
			}

			if (separator < 0) {
				setEntry(line, "");
				continue;
			}

			String key = line.substring(0, separator);
			String value = line.substring(separator + 1);
			setEntry(key, value);
		}
	}

	/**
	 * Ecrit le contenu de la section dans le PrinterWriter spécifié.
	 *
	 * @param out le PrinterWriter spécifié.
	 * @throws IOException si une erreur survient lors de l'écriture.
	 */
	public void write(PrintWriter out) throws IOException {
		Iterator it = entries.values().iterator();

		while (it.hasNext()) {
			IniEntry entry = (IniEntry) it.next();
			out.println(entry.toString());
		}

		if (out.checkError()) {
			throw new IOException();
		}
	}

	/**
	 * Ajoute une valeur pour une entrée de la section.
	 *
	 * @param key le nom de l'entrée à ajouter.
	 * @param value la valeur de l'entrée.
	 * @return <code>true</code> si la valeur a été affectée.
	 */
	public boolean setEntry(String key, String value) {
		String normalizedKey = IniFile.normalizeKey(key);
		boolean valueToReturn = false;
		if (hasEntry(normalizedKey)) {
			valueToReturn = getEntry(normalizedKey).setValue(value);
		} else {
			IniEntry entry = new IniEntry(key, value);
			entries.put(normalizedKey, entry);
			valueToReturn = true;
		}
		return valueToReturn;
	}

	/**
	 * Renvoie la liste des variables contenues dans la section.
	 *
	 * @return une chaine de caractères conteant la liste de variables de la section.
	 */
	public String toText() {
		StringBuffer sbValueToReturn = new StringBuffer("");
		Iterator  it = entries.values().iterator();
		while(it.hasNext())
		{
			IniEntry entry=(IniEntry)it.next();
			sbValueToReturn.append(entry.getKey().trim()).append(entrySeparator);
		}

		return sbValueToReturn.toString();
	}

	/**
	 * Accède à une valeur de la section.
	 *
	 * @param keyName le nom de l'entrée à rechercher.
	 * @return la valeur de l'entrée, ou <code>null</code> si l'entrée n'existe pas.
	 */
	public String getValue(String keyName) {
		keyName = IniFile.normalizeKey(keyName);
		return hasEntry(keyName) ? getEntry(keyName).getValue() : null;
	}

	/**
	 * Efface la section.
	 */
	public void clear() {
		name = null;
		if (entries != null) {
			Iterator it = entries.values().iterator();
			while (it.hasNext()) {
				IniEntry entry = (IniEntry) it.next();
				if (entry != null) {
					entry.clear();
				}
			}
			entries.clear();
			entries = null;
		}
	}

	/**
	 * Supprime l'entrée spécifiée de la section.
	 *
	 * @param keyName le nom de l'entrée à supprimer.
	 * @return <code>false</code> si aucune entrée de ce nom n'existe, <code>true</code> sinon.
	 */
	public boolean removeEntry(String keyName) {
		keyName = IniFile.normalizeKey(keyName);
		boolean valueToReturn = false;
		if (hasEntry(keyName)) {
			entries.remove(keyName);
			valueToReturn = true;
		}
		return valueToReturn;
	}

	/**
	 * Vérifie si une entrée portant ce nom est déclarée dans la section.
	 *
	 * @param keyName le nom de l'entrée recherchée.
	 * @return <code>true</code> si une entrée portant ce nom existe, <code>false</code> sinon.
	 */
	public boolean hasEntry(String keyName) {
		return entries.containsKey(IniFile.normalizeKey(keyName));
	}

}
