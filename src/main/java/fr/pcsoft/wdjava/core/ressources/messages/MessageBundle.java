package fr.pcsoft.wdjava.core.ressources.messages;

import fr.pcsoft.wdjava.core.application.ConfigSection;
import fr.pcsoft.wdjava.core.application.Configuration;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Cette classe permet de gerer les bundles sous java.
 */
public class MessageBundle {

	private static final String[] strings = new String[] {
		xorDecode(decodeTexte("")),
		xorDecode(decodeTexte("")),
		xorDecode(decodeTexte("")),
		xorDecode(decodeTexte("")),
		xorDecode(decodeTexte("")),
		xorDecode(decodeTexte("")),
		xorDecode(decodeTexte("")),
		xorDecode(decodeTexte(""))
	};

	private static ResourceBundle argBundle;

	private static ResourceBundle plainBundle;

	private static ResourceBundle rawBundle;

	private static ResourceBundle altFormattedBundle;

	private static ResourceBundle altBundle;

	private static ResourceBundle rawFormattedBundle;

	private static Locale locale;

	static {
		locale = new Locale(xorDecode(decodeTexte("")));
		String lang = Configuration.getString(
				ConfigSection.BUILD,
				xorDecode(decodeTexte("")),
				xorDecode(decodeTexte(""))
			);
		if (lang == null) {
			DebugLog.log(xorDecode(decodeTexte(""))
			);
			lang = xorDecode(decodeTexte(""));
		}
		locale = new Locale(lang);
	}

	private static final int ENTRY_TYPE_DEFAULT_ALT  = 3;
	private static final int ENTRY_TYPE_LOCALIZED_ALT = 4;
	private static final int ENTRY_TYPE_DEFAULT  = 5;
	private static final int ENTRY_TYPE_LOCALIZED = 6;

	private static final String bundleBaseNameA = xorDecode(decodeTexte(""));
	private static final String bundleBaseNameB = xorDecode(decodeTexte(""));
	private static final String bundleBaseNameC = xorDecode(decodeTexte(""));
	private static final String bundleBaseNameD = xorDecode(decodeTexte(""));
	private static final String bundleBaseNameE = xorDecode(decodeTexte(""));
	private static final String bundleBaseNameF = xorDecode(decodeTexte(""));
	private static final String bundleBaseNameSpare = xorDecode(decodeTexte(""));

	/**
	 * Permet de récupérer un message standard simple sous forme de String
	 * 
	 * @param msgKey A key which is used in a Java properties file
	 * @return The message text associated with the key
	 */
	public static String getMessage(String msgKey) {
		String message = ""; //$NON-NLS-1$
		try {
			if (plainBundle==null) {
				plainBundle = ResourceBundle.getBundle(bundleBaseNameF, locale);
			}
			message = plainBundle.getString(stripHashPrefix(msgKey));
		} catch (MissingResourceException e) {
		}
		return message;
	}

	/***
	  Gets an internationalized, parameterized message.
	  
	  @param msgKey A key for a pattern in the resource bundle
	  @param msgParams One or more parameters to insert
	  @return An internationalized message
	*/
	public static String getFormattedMessage(String msgKey, String ... msgParams) {
		String message = ""; //$NON-NLS-1$
		try {
			if (argBundle==null) {
				argBundle = ResourceBundle.getBundle(bundleBaseNameA, locale);
			}
			message = StringUtils.formatMessage(
					argBundle.getString(stripHashPrefix(msgKey)),
					msgParams
				);
		} catch (MissingResourceException e) {
		}
		return message;
	}

	public static String getMessage(String msgKey, String ... msgParams) {
		return getFormattedMessage(msgKey, msgParams);
	}

	public static String formatMessage(String msgKey, String ... msgParams) {
		return getFormattedMessage(msgKey, msgParams);
	}

	public static String format(String msgKey, String ... msgParams) {
		return getFormattedMessage(msgKey, msgParams);
	}

	/**
	 * Permet de récupérer un message standard simple sous forme de String
	 * 
	 * @param msgKey A key which is used in a Java properties file
	 * @return The message text associated with the key
	 */
	public static String getAltMessage(String msgKey) {
		String message = ""; //$NON-NLS-1$
		try {
			if (altBundle == null) {
				altBundle = ResourceBundle.getBundle(bundleBaseNameB, locale);
			}
			message = altBundle.getString(stripHashPrefix(msgKey));
		} catch (MissingResourceException e) {
		}
		return message;
	}

	/***
	  Gets an internationalized, parameterized message.
	  
	  @param msgKey A key for a pattern in the resource bundle
	  @param msgParams One or more parameters to insert
	  @return An internationalized message
	*/
	public static String getAltFormattedMessage(String msgKey, String ... msgParams) {
		String message = ""; //$NON-NLS-1$
		try {
			if (altFormattedBundle == null) {
				altFormattedBundle = ResourceBundle.getBundle(bundleBaseNameD, locale);
			}
			message = altFormattedBundle.getString(stripHashPrefix(msgKey));
			if (msgParams.length > 0) {
				message = StringUtils.formatMessage(message, msgParams);
			}
		} catch (MissingResourceException e) {
			message = ""; //$NON-NLS-1$
		}
		return message;
	}

	/**
	 * Permet de récupérer un message standard simple sous forme de String
	 * 
	 * @param msgKey A key which is used in a Java properties file
	 * @return The message text associated with the key
	 */
	public static String getRawMessage(String msgKey) {
		String message = ""; //$NON-NLS-1$
		try {
			if (rawBundle == null) {
				rawBundle = ResourceBundle.getBundle(bundleBaseNameC, locale);
			}
			message = rawBundle.getString(stripHashPrefix(msgKey));
		} catch (MissingResourceException e) {
		}
		return message;
	}

	/***
	  Gets an internationalized, parameterized message.
	  
	  @param msgKey A key for a pattern in the resource bundle
	  @param msgParams One or more parameters to insert
	  @return An internationalized message
	*/
	public static String getRawFormattedMessage(String msgKey, String ... msgParams) {
		String message = ""; //$NON-NLS-1$
		try {
			if (rawFormattedBundle == null) {
				rawFormattedBundle = ResourceBundle.getBundle(bundleBaseNameE, locale);
			}
			message = rawFormattedBundle.getString(stripHashPrefix(msgKey));
			if (msgParams.length > 0) {
				message = StringUtils.formatMessage(message, msgParams);
			}
		} catch (MissingResourceException e) {
			message = ""; //$NON-NLS-1$
		}
		return message;
	}

	/**
	 * Permet de charger un fichier de messages
	 *
	 * @param sResource Le nom du fichier
	 * @throws WDFileException Exception 
	 */
	public static final void loadResourceFile(String sResource) throws WDFileException {
		// on recherche d'abord le fichier dans le repertoire local
		final File localFile = FileUtils.getFile(sResource);
		LittleEndianFile raf = null;
		try {
			File messageFile = localFile;
			if (!messageFile.exists())
			{
				// on l'a pas trouve: on le cherche dans les ressources
				InputStream is = ResourceHelper.openResource(sResource);
				if (is == null) {
					throw new WDFileException(1, getAltFormattedMessage(strings[0],
							messageFile.getPath()));
				}
				// on va avoir besoin d'un fichier, prenons un temporaire!
				messageFile = File.createTempFile(strings[5], strings[4]);
				messageFile.deleteOnExit();
				StreamUtils.copyToFile(is, messageFile);
			}

			raf = new LittleEndianFile(messageFile, ""); //$NON-NLS-1$
			//
			// file header
			//

			// magic number
			if (raf.readInt() != 1346589440) {
				throw new IOException(strings[3]);
			}
			raf.skipBytes(4); // 0000
			// PlugInID
			if (raf.readIntLE() != 0x100001) {
				throw new IOException(strings[2]);
			}
			raf.skipBytes(8); // 00000000 00000000
			// Version
			if (raf.readIntLE()<2301) {
				throw new IOException(strings[1]);
			}
			// HeaderDataSize
			final int nHeaderDataSize = raf.readIntLE();
			raf.skipBytes(nHeaderDataSize);
			//
			// DirectoryDataBlock
			//
			long debutDirectoryDataBlock = raf.getFilePointer();
			// offset of ObjectDatalock
			raf.skipBytes(8);
			long nOffsetObjectDataBlock = debutDirectoryDataBlock + raf.readLongLE();
			raf.seek(nOffsetObjectDataBlock);
			raf.skipBytes(12);
			// HeaderDataSize
			final int nHeaderDataSizeBis = raf.readIntLE();
			raf.skipBytes(nHeaderDataSizeBis - 4);
			//
			// RootDataBlock
			//
			// RootObject
			final int nNbEntries = raf.readIntLE();
			for (int i = 0; i < nNbEntries; i++) {
				final long nFilePos = raf.getFilePointer();
				final int nTotalEntrySize = raf.readIntLE();
				final int nEntryType = raf.readIntLE();
				final long nOffsetEntry = raf.readLongLE();
				final long nEntrySize = raf.readLongLE();

				PropertyResourceBundle rBundle = null;
				if (nEntryType == ENTRY_TYPE_LOCALIZED || nEntryType == ENTRY_TYPE_DEFAULT) {

					// on lit le message courant (offset relatif au debut du DirectoryDataBlock)
					raf.seek(debutDirectoryDataBlock + nOffsetEntry);
					byte[] buff = new byte[(int) nEntrySize];
					raf.read(buff);
					java.io.ByteArrayInputStream stream = new java.io.ByteArrayInputStream(
							buff);
					rBundle = new PropertyResourceBundle(
							new InputStreamReader(stream, strings[6]));
					stream.close();
				}
				if (rBundle!=null) {
					switch (nEntryType) {
					case ENTRY_TYPE_LOCALIZED_ALT:
					case ENTRY_TYPE_LOCALIZED:
						altFormattedBundle = rBundle;
						break;
					case ENTRY_TYPE_DEFAULT_ALT:
					case ENTRY_TYPE_DEFAULT:
						rawFormattedBundle = rBundle;
						break;
					}
				}
				// on passe à la prochaine entry si nécessaire
				if (i < nNbEntries - 1) {
					raf.seek(nFilePos + nTotalEntrySize);
				}
			}

		} catch (IOException e) {
			throw new WDFileException(2, getAltFormattedMessage(strings[7]));
		} finally {
			StreamUtils.closeQuietly(raf);
		}
	}

	private static final String stripHashPrefix(String messageKey) {
        try {
            if ((messageKey.length()>0) &&
                (messageKey.charAt(0)=='#')) {
                messageKey = messageKey.substring(1);
            }
            return messageKey.trim();
        } catch (MissingResourceException e) {
            throw e;
        }
	}

	private static String xorDecode(char[] data) {
		int end = data.length;
		for (int i=0; end>i; i++) {
			int key;
			switch (i % 5) {
			case 0 :
				key = 19;
				break;
			case 1 :
				key = 117;
				break;
			case 2 :
				key = 127;
				break;
			case 3 :
				key = 124;
				break;
			default :
				key = 121;
			}
			data[i] = (char)(data[i] ^ key);
		}
		return new String(data).intern();
	}
	
	private static char[] decodeTexte(String encoded) {
		char[] data = encoded.toCharArray();
		if (data.length == 1) {
			data[0] ^= 121;
		}
		return data;
	}
}
