/*
 * A HashSet of ExecutionThreads whose add, remove and clear methods lock the set itself, and which
 * can pass a state to every thread it holds.
 */
package fr.pcsoft.wdjava.uithread;

import java.util.HashSet;

public class ThreadSet extends HashSet<ExecutionThread> {

  public synchronized void clearThreads() {
    clear();
  }

  public void broadcast(int etat) {
    ExecutionThread[] threads;
    // The threads are copied under the lock and the copy is iterated without it, so calls into the
    // threads never hold the set's lock, and concurrent adds or removals cannot disturb the loop.
    synchronized (this) {
      threads = new ExecutionThread[size()];
      toArray(threads);
    }
    int i = 0;
    int nbThreads = threads.length;
    ExecutionThread executionThread;
    while (i < nbThreads) {
      executionThread = threads[i];
      if (executionThread != null)
        executionThread.isFlagSet(etat);
      i++;
    }
  }

  public synchronized void addThread(ExecutionThread executionThread) {
    add(executionThread);
  }

  public synchronized void removeThread(ExecutionThread executionThread) {
    remove(executionThread);
  }
}
