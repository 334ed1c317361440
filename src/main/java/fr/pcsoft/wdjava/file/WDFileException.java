/*
 * A file error carrying a message, a numeric code with a message, or an information text with a
 * detail, each passed on to CodedError.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.error.CodedError;

/**
 * Erreur sur un fichier.
 */
public class WDFileException extends CodedError {

	public WDFileException(String msg) {
		super(msg);
	}

	public WDFileException(int nCodeErreur, String msg) {
		super(nCodeErreur, msg);
	}

	public WDFileException(String info, String detail) {
		super(info, detail);
	}
}
