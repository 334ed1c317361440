/*
 * Unchecked exception signalling a fatal error, with or without a message.
 */
package fr.pcsoft.wdjava.base;

public class FatalException extends RuntimeException {

  public FatalException() {
  }

  public FatalException(String message) {
    super(message);
  }
}
