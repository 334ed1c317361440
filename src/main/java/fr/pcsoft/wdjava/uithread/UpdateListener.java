/*
 * A callback with no arguments, registered on an ExecutionThread through addListener.
 */
package fr.pcsoft.wdjava.uithread;

public interface UpdateListener {
  void onUpdate();
}
