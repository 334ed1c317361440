package fr.pcsoft.wdjava.ini;

import java.util.StringTokenizer;

/**
 *
 * Classe encapsulant les éléments d'une entrée de section d'un fichier d'initialisation "INI".<br>
 *
 */
class IniEntry {
	private static final char EQUALS_CHAR = '=';
	private static final String delimiters = decode(decodeString(""));

	private String key;
	private String value;

	public IniEntry(String key, String value) {
		this.key = !isValidKey(key) ? "" : key;
		setValue(this.value = value);
	}

	private static boolean isValidKey(String key) {
		return !key.trim().equals("") && key.indexOf(EQUALS_CHAR) < 0;
	}

	private static String decode(char[] cArray) {
		final int len = cArray.length;
		int m;

		for (int i = 0; len>i; ++i) {
			switch (i%5) {
				case 0: {
					m = 119;
				} break;

				case 1: {
					m = 34;
				} break;

				case 2: {
					m = 92;
				} break;

				case 3: {
					m = 71;
				} break;

				default: {
					m = 21;
				}
			}

			cArray[i] = (char)(cArray[i] ^ m);
		}

		return (new String(cArray)).intern();
	}

	private static char[] decodeString(String s) {
		char[] cArray = s.toCharArray();
		if (cArray.length == 1) cArray[0] = (char)(cArray[0] ^ 21);
		return cArray;
	}

	/**
	 * Accède à la valeur associée à l'entrée.
	 *
	 * @return la valeur associée à l'entrée.
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * Efface l'entrée.
	 */
	public void clear() {
		key = null;
		value = null;
	}

	/**
	 * Modifie la valeur associée à l'entrée.
	 *
	 * @param value la nouvelle valeur associée à l'entrée.
	 * @return <code>true</code> une fois la valeur assignée.
	 */
	public boolean setValue(String value) {
		if (value == null) {
			this.value = value;
		} else {
			// retire les délimiteurs de la valeur
			StringTokenizer tokenizer = new StringTokenizer(value.trim(), delimiters);
			StringBuffer buffer = new StringBuffer();
			while (tokenizer.hasMoreTokens()) {
				buffer.append(tokenizer.nextToken());
			}
			this.value = buffer.toString();
		}
		return true;
	}

	/**
	 * Accède au nom de l'entrée.
	 *
	 * @return une chaine de caractères contenant le nom de l'entrée.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Renvoie une description de l'entrée.
	 *
	 * @return une chaine de caractères description nettoyée de l'entrée.
	 */
	@Override
	public String toString() {
		return key.trim() + " = "
				+ value.trim();
	}

}
