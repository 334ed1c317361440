package fr.pcsoft.wdjava.jni;

/**
 * Échec d'un appel vers le code natif (méthode native absente, ...).
 */
public class WDJNIException extends Exception {

	public WDJNIException(String message, Throwable cause) {
		super(message, cause);
	}
}
