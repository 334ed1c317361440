/*
 * Receives the registration and removal of ExecutionThreads.
 */
package fr.pcsoft.wdjava.uithread;

public interface ThreadListener {
  public void enregistrerThread(ExecutionThread thread);

  public void supprimerThread(ExecutionThread thread);
}
