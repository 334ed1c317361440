package fr.pcsoft.wdjava.uithread;

import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDElement;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.WaitableTask;
import fr.pcsoft.wdjava.task.BackgroundTask;
import fr.pcsoft.wdjava.ui.Composant;
import fr.pcsoft.wdjava.ui.champs.UpdatableComponent;

import java.util.LinkedList;

public class UiDispatcher {

  private static final String messageKey = prepareChars(decodeChars(""));



  private static MainHandler handler            = null;

  /// La queue des représentations graphiques en attente de mise à jour
  /// Cette queue permet d'empêcher l'empilement de plusieurs mises à jour pour un même composant.
  /// On ne demandera une nouvelle mise à jour d'un composant que si aucune n'a encore été planifiée ou
  /// si la mise à jour a des paramètres différents
  static LinkedList<PendingUpdate> pendingTasks = null;

  /// La tâche courante
  private static BackgroundTask    task         = null;

  /**
   * Invoke a callback an return the value
   *
   * @callback An internal callback object
   * @return The return value of the call
   */
  public static WDObjet invokeCallback(ProcedureReference callback, WDObjet... params) {
    WDObjet resultat;
    if (isMainThread()) {
      resultat = WDCallback.invoke(callback,params);
    }
    else {
      WDCallback wdCallback = WDCallback.create(callback, params.length, true);
      resultat = runOnMainThreadAndWait(new CallbackTask(wdCallback, params));
      if (resultat==null)
        resultat = new WDVoid(callback.toString());
    }
    return resultat;
  }


  /**
   * Find the composant based on thread type
   *
   * @return Return the user component for the current thread, null if no component ca be found
   */
  private final static UpdatableComponent findCurrentComponent() {
    WDContexte context = WDAppelContexte.getContexte();
    UpdatableComponent composant = null;
    if (context.getCurrentObject() == null) {
      Thread thread = Thread.currentThread();
      if (thread instanceof ExecutionThread) { // Si on est dans un thread utilisateur
        ThreadListener host = ((ExecutionThread)thread).getHost();
        if (host instanceof UpdatableComponent)
          composant = (UpdatableComponent)host;
      }
      else {
        Composant compo = context.getCurrentComposant();
        if (compo != null) {
          WDElement parent = compo.getObjOrParentOfType(WDElement.class);
          if (parent != null && parent instanceof UpdatableComponent)
            composant = (UpdatableComponent)parent;
        }
      }
    }
    return composant;
  }

  /**
   * Run task on the UIThread
   * <ul>
   * <li>Run the task immediately if we are on the UIThread</li>
   * <li>Run on the UIThread and wait otherwise</li>
   * </ul>
   *
   * @param task
   *          The task to run
   * @return The result of the task if available
   */
  @SuppressWarnings("all")
  public static <T> T runOnMainThreadAndWait(WaitableTask<T> task) {
    T resultat = null;
    if (isMainThread()) {
      task.run();
    }
    else {
      try {
        synchronized (task) {
          UiDispatcher.getHandler().postDelayed(task, 50);
          task.wait();
        }
      }
      catch (InterruptedException e1) {
        Thread.currentThread().interrupt();
        return resultat;
      }
    }
    try {
      resultat = task.getResult();
    }
    catch (Exception exception) {
      WDErreurManager.handleException(exception);
    }
    return resultat;
  }

  /**
   * Save the current task that is running in the background.
   * 
   * @param task The task that is being executed.
   */
  public static final void setTask(BackgroundTask task) {
    UiDispatcher.task = task;
  }

  /**
   * Update the UI representation of the specified component
   *
   * @param component The component to be updated
   * @parm params The parameter list that will be sent to updateUI(...)
   *
   */
  public final static void updateUI(UpdatableComponent component, WDObjet... params) {
    if (!UiDispatcher.isMainThread()) {
      WDErreurManager.reportError(MessageBundle.getMessage(messageKey, new String[0]));
    }
    if (component == null) {
      component = findCurrentComponent();
    }
    if (component == null || component.isReleased())
      return;
    component.updateUI_WL(params);
  }

  /**
   * Run a runnable on the UI Thread
   *
   * @param runnable The runnable to be executed
   *
   */
  public static void runOnMainThread(Runnable runnable) {
    if (isMainThread())
      runnable.run();
    else
      getHandler().post(runnable);
  }

  /**
   * Run a runnable on th UI Thread with a pre-defined delay
   * @param runnable
   *          The runnable to be executed
   * @param delay
   *          The time to wait before executing
   *
   */
  public static void postDelayed(Runnable runnable, long delay) {
    if (delay <= 0)
      runOnMainThread(runnable);
    else
      getHandler().postDelayed(runnable, delay);
  }

  /**
   * Post a message to the main message queue that owns the application. The connection between the
   * receiver and the message queue allows cross-thread communication.
   *
   * @param runnable
   *          The runnable to be executed
   * @params front if true then request the head of the queue
   *
   */
  public static void postMessage(Runnable runnable, boolean front) {
    MainHandler appHandler = UiDispatcher.getHandler();
    Message message = Message.obtain(appHandler, runnable);
    message.what = 1108;
    if (front)
      appHandler.sendMessageAtFrontOfQueue(message);
    else
      appHandler.sendMessageDelayed(message, 0);
  }

  /**
   * Schedule the update of a user component
   * 
   * <p>The update is scheduled only if no pending update with equal parameters exists for the component
   * 
   * @param component The component to update
   * @param params The list of parameter that will be sent to the update method
   */
  public static final synchronized void scheduleUpdateUI(UpdatableComponent component, WDObjet... params) {
    if (component == null) {
      component = findCurrentComponent();
    }

    if (component == null || component.isReleased())
      return;

    // Register a task only if there was no pending task to update the composant representation
    boolean planifier = false;
    if (pendingTasks == null) {
      planifier = true;
      pendingTasks = new LinkedList<PendingUpdate>();
    }
    else if (pendingTasks.isEmpty())
      planifier = true;
    else {
      planifier = true;
      // Iterate over all pending tasks and check the number of the given parameter and the
      // parameter value to eventually skip the scheduling
      for (PendingUpdate pending : pendingTasks) {
        if (pending.target == component && pending.params.length == params.length) {

          WDObjet o1, o2;
          int n = 0;
          int nb = params.length;
          for (; n < nb; n++) {
            o1 = params[n];
            o2 = pending.params[n];

            if (!(o1 != null && o2 != null && o1.isEvaluable() && o2.isEvaluable() && o1.opEgal(o2)))
              break;
          }

          if (n >= nb) {
            planifier = false;
            break;
          }

        }
      }
    }

    if (planifier) {
      PendingUpdate pendingUpdate = new PendingUpdate(component, params);
      pendingTasks.add(pendingUpdate);
      UiDispatcher.getHandler().post(pendingUpdate);
    }
  }

  /**
   * Post a message to the main message queue that owns the application. The connection between the
   * receiver and the message queue allows cross-thread communication.
   *
   * @param runnable
   *          The runnable to be executed
   */
  public static void post(Runnable runnable) {
    postMessage(runnable, false);
  }

  /**
   * Check if the current thread is the UI Thread (i.e. thread handling events)
   * 
   * @return TRUE if on MainThread, FALSE otherwise
   */
  public final static boolean isMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }

  /**
   * Allow to access the Handler bound to the MainLoop
   *
   * @return The Handler that is  bound to the mainLoop
   */
  public final static MainHandler getHandler() {
    if (handler == null) {
      handler = new MainHandler();
    }
    return handler;
  }

  /**
   * Returns the current task that is running in the background.
   *
   * @return The task that is being executed.
   */
  public static final BackgroundTask getTask() {
    return task;
  }

private static String prepareChars(char[] msg) {
  final int s = msg.length;
  char _c;
  for (int i = 0; s > i; ++i ) {
    _c = msg[i];
    switch (i % 5) {
      case 0:
        _c ^= 61;
        break;
      case 1:
        _c ^= 109;
        break;
      case 2:
        _c ^= 82;
        break;
      case 3:
        _c ^= 48;
        break;
      default:
        _c ^= 62;
        break;
    }
    msg[i] = _c;
  }
  return new String(msg).intern();
}

private static char[] decodeChars(String s) {
  final char[] msg = s.toCharArray();
  if (msg.length == 1) msg[0] ^= 62;
  return msg;
}

}
