/*
 * A Handler bound to the main looper, so anything posted to it runs on the UI thread, whichever
 * thread posts.
 */
package fr.pcsoft.wdjava.uithread;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

  public MainHandler() {
    super(Looper.getMainLooper());
  }
}
