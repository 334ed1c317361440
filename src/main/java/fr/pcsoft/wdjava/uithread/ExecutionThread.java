/*
 * Contract for a user execution thread: it can be stopped, holds an HFTransaction, a context, a
 * parent, a result and a ThreadListener host, accepts update listeners, and answers flag queries.
 */
package fr.pcsoft.wdjava.uithread;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.database.hf.HFTransaction;

public interface ExecutionThread {
  /**
   * State values; ThreadSet.broadcast passes one of them to isFlagSet.
   */
  public static final int STATE_NONE   = -1;
  public static final int STATE_IDLE   = 0;
  public static final int STATE_ACTIVE = 1;

  public void terminate();

  public void setTransaction(HFTransaction transaction);

  public void addListener(UpdateListener listener);

  public boolean isFlagSet(int flag);

  public WDContexte getContext();

  public ExecutionThread getParent();

  public <T extends HFTransaction> T getTransaction();

  public WDObjet getResult();

  public ThreadListener getHost();

}
