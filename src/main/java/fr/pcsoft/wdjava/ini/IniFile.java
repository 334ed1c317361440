package fr.pcsoft.wdjava.ini;

import fr.pcsoft.wdjava.core.EncodingOptions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.FileStreams;
import fr.pcsoft.wdjava.file.CharsetInfo;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 *
 * Implémentation des fonctions des fichiers "INI".<br>
 * <br>
 * Un fichier de configuration est un fichier texte qui contient un ou plusieurs
 * noeuds, appelés sections, qui contiennent eux-mêmes une ou plusieurs
 * entrées, généralement appelées clés ou variables.<br>
 *
 */
public class IniFile {

	private static final String sectionSeparator = decode(decodeString(""));

	// Contient une liste (LinkedHashMap) de section clés
	private LinkedHashMap sections = new LinkedHashMap();
	// Jeu de caractères donné par la BOM du fichier lu (null s'il n'y en a pas)
	private CharsetInfo charset = null;


	/**
	 *
	 * Accède à une valeur du fichier d'initialisation renseigné selon les clés 'section'
	 * et 'key' spécifiées. Si 'section' et 'key' contiennent la chaîne "" alors la fonction
	 * renvoie une chaîne contenant toutes les sections du fichier, chaque section étant
	 * suivie d'un séparateur. Si 'key' contient la chaîne "" alors cette
	 * fonction renvoie une chaîne contenant toutes les clés associées à la section
	 * nommée 'section', chaque clé étant suivie d'un séparateur.<br>
	 *
	 * @param section section à rechercher. La recherche n'est pas sensible à la casse.
	 * @param key Clé à rechercher. La recherche n'est pas sensible à la casse.
	 * @param defaultValue Valeur par défaut à retourner en cas d'erreur.
	 * @param iniFileName Nom d'un fichier d'initialisation.
	 * @return Valeur de la clé nommée 'key' dans la section nommée 'section',
	 * ou la valeur de defaultValue.
	 */
	public static String readValue(String section, String key, String defaultValue, String iniFileName) {
		String valueToReturn = defaultValue;
		if (iniFileName != null && key!= null) {
			File iniFile = FileUtils.getFile(iniFileName);

			if (iniFile.exists()) {
				IniFile iniFileObject = new IniFile();
				try {
					try {
						iniFileObject.load(iniFile);
					} catch (IOException ex) {
						return valueToReturn;
					}
					if (section.compareTo("") == 0 && key.compareTo("") == 0) {
						valueToReturn = iniFileObject.toText();
					}
					else if (key.compareTo("") == 0) {
						if (iniFileObject.hasSection(section)) {
							valueToReturn = iniFileObject.getSection(section).toText();
						}
					}
					else if (iniFileObject.hasSection(section)) {
						if (iniFileObject.hasKey(section, key)) {
							valueToReturn = iniFileObject.getValue(section, key);
						}
					}
				} finally {
					iniFileObject.clear();
				}
			}
		}

		return valueToReturn;
	}

	/**
	 *
	 * Modifie ou insère une clé dans une section du fichier d'initialisation 'iniFileName'.<br>
	 * <br>
	 * Notes:<br>
	 * Le fichier d'initialisation nommé 'iniFileName' est créé s'il n'existe pas.
	 * Si la section nommée 'section' n'existe pas, elle sera créée
	 * et la clé renseignée y sera insérée.<br>
	 * Si le nom de la clé est vide, la section nommée 'section' est supprimée.
	 * Si la valeur de la clé est vide, la clé est supprimée de la section.
	 *
	 *
	 * @param section Section dans laquelle la clé est à insérer (ou à modifier). La recherche de la section est non sensible à la casse.
	 * @param keyName Nom de la clé à insérer (ou à modifier). La recherche de la clé est non sensible à la casse.
	 * @param keyValue Valeur associée à la clé nommée keyName.
	 * @param iniFileName Nom d'un fichier d'initialisation.
	 * @return Indique si l'opération a été réalisée.
	 */
	public static boolean setValue(String section, WDObjet keyName, WDObjet keyValue, String iniFileName) {
		boolean valueToReturn = false;

		File iniFile = FileUtils.getFile(iniFileName);

		if (section != null && !section.equalsIgnoreCase("")) {
			IniFile fileObject = null;

			try {
				if (iniFile.exists() || iniFile.createNewFile()) {
					fileObject = new IniFile();
					fileObject.load(iniFile);

					String key= keyName.getString();
					String value = keyValue.getString();

					// si le nom ou si la valeur de la clé est vide ou égale à
					// la chaine vide, alors on supprime la clé voir la section
					if (keyName.isNull() || key.compareTo("") == 0) {
						fileObject.removeSection(section);
						valueToReturn = true;
					}
					else if (keyValue.isNull() || value.compareTo("") == 0) {
						fileObject.removeKey(section, key);
						valueToReturn = true;
					}
					else if (fileObject.hasSection(section) || fileObject.addSection(section)) {
						valueToReturn = fileObject.setKey(section, key, value);
					}
					if (valueToReturn) {
						fileObject.store(iniFile);
					}
				}
			} catch (IOException ex) {
				valueToReturn = false;
			}
			finally{
				if (fileObject != null) {
					fileObject.clear();
				}
			}
		}

		return valueToReturn;
	}

	private IniSection getSection(String name) {
		return (IniSection) sections.get(normalizeKey(name));
	}

	static String normalizeKey(final String s) {
		return s.toLowerCase().trim();
	}

	private static String decode(char[] cArray) {
		final int len = cArray.length;
		int m;

		for (int i = 0; len>i; ++i) {
			switch (i%5) {
				case 0: {
					m = 21;
				} break;

				case 1: {
					m = 123;
				} break;

				case 2: {
					m = 26;
				} break;

				case 3: {
					m = 19;
				} break;

				default: {
					m = 69;
				}
			}

			cArray[i] = (char)(cArray[i] ^ m);
		}

		return (new String(cArray)).intern();
	}

	private static char[] decodeString(String s) {
		char[] cArray = s.toCharArray();
		if (cArray.length == 1) cArray[0] = (char)(cArray[0] ^ 69);
		return cArray;
	}

	/**
	 * Destructeur
	 */
	public void clear() {
		if (sections != null) {
			Iterator it = sections.values().iterator();
			while (it.hasNext()) {
				IniSection s = (IniSection) it.next();
				if (s != null) {
					s.clear();
				}
			}
			sections.clear();
			sections = null;
		}

	}

	/**
	 * Initialise la collection en lisant les informations contenues dans le fichier d'initialisation renseigné.
	 *
	 * @param file le fichier d'initialisation à lire.
	 * @throws IOException si une erreur survient lors des accès fichiers.
	 */
	public void load(File file)
			throws IOException {
		String curSection = null;

		BufferedReader reader = null;
		try {
	    EncodingOptions<CharsetInfo> encodingOptions=new EncodingOptions<CharsetInfo>();
	    InputStream inputStream;
			try {
				inputStream=FileStreams.open(file, encodingOptions);
			} catch (WDFileException e) {
				throw new IOException(e.getMessage());
			}
	    charset = encodingOptions.get();
	    if (charset!=null)
	    {
	      reader=new BufferedReader(new InputStreamReader(inputStream,charset.getCharset()));
	    }
	    else
	    {
	      reader=new BufferedReader(new InputStreamReader(inputStream));
	    }


			while (reader.ready()) {
				String s = reader.readLine().trim();

				if (s.length() > 0)
					if (s.charAt(0) == IniSection.OPEN_BRACKET) {
						int pos = s.indexOf(IniSection.CLOSE_BRACKET);
						if (pos >= 0) {
							curSection = s.substring(1, pos);
							addSection(curSection);
						}
					}

				if (curSection != null) {
					getSection(curSection).load(reader);
				}
			}
		} finally {
			if (reader != null)
				reader.close();
		}
	}

	/**
	 * Ecrit le contenu de la collection dans l'OutputStream spécifié.
	 *
	 * @param out l'OutputStream spécifié.
	 * @throws IOException si une erreur survient lors de l'écriture.
	 */
	public void write(OutputStream out) throws IOException {
		OutputStreamWriter writer = charset != null ? new OutputStreamWriter(out, charset.getCharset()) : new OutputStreamWriter(out);
		if (charset != null)
			writer.write('\uFEFF');
		writeTo(writer);
	}

	/**
	 * Ecrit le contenu de la collection dans le Writer spécifié.
	 *
	 * @param out le Writer spécifié.
	 * @throws IOException si une erreur survient lors de l'écriture.
	 */
	public void writeTo(OutputStreamWriter out) throws IOException {
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(out, true);

			Iterator it = sections.values().iterator();
			while (it.hasNext()) {
				IniSection section = (IniSection) it.next();

				writer.println(section.formatHeader());
				section.write(writer);
			}
		} finally {
			if (writer != null)
				writer.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * Vérifie si une section portant ce nom est déclarée dans la collection.
	 *
	 * @param name le nom de la section recherchée.
	 * @return <code>true</code> si une section portant ce nom existe déjà, <code>false</code> sinon.
	 */
	public boolean hasSection(String name) {
		return sections.containsKey(normalizeKey(name));
	}

	/**
	 * Supprime l'entrée spécifiée dans une section de la collection.
	 *
	 * @param sectionName le nom de la section contenant l'entrée.
	 * @param keyName le nom de l'entrée à supprimer.
	 * @return <code>false</code> si aucune section nommée par <code>sectionName</code> n'existe ou si l'entrée n'existe pas, <code>true</code> sinon.
	 */
	public boolean removeKey(String sectionName, String keyName) {
		if (!hasSection(sectionName))
			return false;

		IniSection section = getSection(sectionName);
		return section.removeEntry(keyName);
	}

	/**
	 * Ajoute une valeur pour une entrée de la collection.
	 *
	 * @param sectionName le nom de la section dans laquelle l'entrée doit être ajoutée.
	 * @param keyName le nom l'entrée à ajouter.
	 * @param value la valeur de l'entrée.
	 * @return <code>false</code> si aucune section nommée <code>sectionName</code> n'existe, <code>true</code> sinon.
	 */
	public boolean setKey(String sectionName, String keyName, String value) {
		if (!hasSection(sectionName))
			return false;

		IniSection section = getSection(sectionName);
		return section.setEntry(keyName, value);
	}

	/**
	 * Renvoie la liste des sections du fichier.
	 *
	 * @return une chaine de caractères conteant la liste des sections du fichier.
	 */
	public String toText() {
		StringBuffer sbValueToReturn = new StringBuffer("");
		Iterator  it = sections.values().iterator();
		while(it.hasNext())
		{
			IniSection section=(IniSection)it.next();
			sbValueToReturn.append(section.getName()).append(sectionSeparator);
		}
		return sbValueToReturn.toString();
	}

	/**
	 * Accède à une valeur de la collection.
	 *
	 * @param sectionName le nom de la section contenant l'entrée recherchée.
	 * @param keyName le nom de l'entrée à rechercher.
	 * @return la valeur de l'entrée, ou <code>null</code> si la section n'existe pas ou si l'entrée n'est pas trouvée.
	 */
	public String getValue(String sectionName, String keyName) {
		if (hasSection(sectionName)) {
			IniSection section = getSection(sectionName);
			if (section.hasEntry(keyName)) {
				return section.getValue(keyName);
			}
		}
		return null;
	}

	/**
	 * Ecrit le contenu de la collection dans le fichier spécifié.
	 *
	 * @param target le fichier spécifié.
	 * @throws IOException si une erreur survient lors de l'écriture.
	 */
	public void store(File target) throws IOException {
		OutputStream os = new FileOutputStream(target);
		write(os);
		os.close();
	}

	/**
	 * Crée une nouvelle section dans la collection.
	 *
	 * @param sectionName le nom de la section à créer.
	 * @return <code>false</code> si une section portant déjà ce nom existe, crée la section et renvoie <code>true</code> sinon.
	 */
	public boolean addSection(String sectionName) {
		String key = normalizeKey(sectionName);
		boolean valueToReturn = false;
		if (!hasSection(key)) {
			sections.put(key, new IniSection(sectionName));
			valueToReturn = true;
		}
		return valueToReturn;
	}

	/**
	 * Vérifie si une entrée portant ce nom est déclarée dans une section de la collection.
	 *
	 * @param sectionName le nom de la section contenant l'entrée recherchée.
	 * @param keyName le nom de l'entrée recherchée.
	 * @return <code>true</code> si une section nommée <code>sectionName</code> existe et contient l'entrée spécifiée, <code>false</code> sinon.
	 */
	public boolean hasKey(String sectionName, String keyName) {
		return hasSection(sectionName) && getSection(sectionName).hasEntry(keyName);
	}

	/**
	 * Supprime la section spécifiée de la collection.
	 *
	 * @param sectionName le nom de la section à supprimer.
	 * @return <code>false</code> si aucune section de ce nom n'existe, <code>true</code> sinon.
	 */
	public boolean removeSection(String sectionName) {
		sectionName = normalizeKey(sectionName);
		boolean valueToReturn = false;
		if (hasSection(sectionName)) {
			sections.remove(sectionName);
			valueToReturn = true;
		}
		return valueToReturn;
	}

	/**
	 * Ecrit le contenu de la collection dans le fichier spécifié.
	 *
	 * @param fileName le fichier spécifié.
	 * @throws IOException si une erreur survient lors de l'écriture.
	 */
	public void storeToPath(String fileName) throws IOException {
		this.store(new File(fileName));
	}

}
