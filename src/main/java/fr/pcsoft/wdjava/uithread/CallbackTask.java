/*
 * Wraps a WDCallback and its arguments as a WaitableTask, so that another thread can run the
 * callback and wait for its WDObjet result.
 */
package fr.pcsoft.wdjava.uithread;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.WaitableTask;

final class CallbackTask extends WaitableTask<WDObjet> {
  final WDCallback  callback;
  final WDObjet[] params;

  CallbackTask(WDCallback callback, WDObjet[] params) {
    this.callback = callback;
    this.params = params;
  }

  @Override
  public WDObjet call() throws Exception {
    // Exceptions from the callback propagate out of call to the WaitableTask machinery.
    return callback.execute(params);
  }
}
