/*
 * Error raised when serializing or deserializing, which passes a message, and optionally a detail
 * text, on to BaseException.
 */
package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.exceptions.BaseException;

/**
 * Erreur de sérialisation ou de désérialisation.
 */
public class SerializationException extends BaseException {

	public SerializationException(String info) {
		super(info);
	}

	public SerializationException(String info, String detail) {
		super(info, detail);
	}
}
