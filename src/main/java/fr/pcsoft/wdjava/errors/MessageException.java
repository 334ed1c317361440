/*
 * An exception that carries only a message, passed to BaseException.
 */
package fr.pcsoft.wdjava.errors;

import fr.pcsoft.wdjava.core.exceptions.BaseException;

public class MessageException extends BaseException{

  public MessageException(String message) {
    super(message);
  }

}
