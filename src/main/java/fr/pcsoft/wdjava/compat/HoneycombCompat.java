/*
 * Replaces the HONEYCOMB-gated exceptions with real View layer-type calls, sets the bitmap mutable
 * flag, and runs async tasks on the thread pool. It also adds and removes LayoutTransitions, and
 * adds scroll, home-button, status-bar and navigation-icon hooks with neutral defaults.
 */
package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import fr.pcsoft.wdjava.core.exceptions.ReferenceException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HoneycombCompat extends GingerbreadCompat {

  /**
   * These mirror the View layer constants, so callers can pass them to setLayerType without
   * referring to View.
   */
  public static final int LAYER_TYPE_NONE     = View.LAYER_TYPE_NONE;
  public static final int LAYER_TYPE_SOFTWARE = View.LAYER_TYPE_SOFTWARE;
  public static final int LAYER_TYPE_HARDWARE = View.LAYER_TYPE_HARDWARE;

  @Override
  public int getLayerType(View view) throws ReferenceException {
    return view.getLayerType();
  }

  @Override
  public void setFinishOnTouchOutside(Activity activity, boolean b) {
    activity.setFinishOnTouchOutside(b);
  }

  @Override
  public void setBitmapMutable(BitmapFactory.Options options, boolean mutable) throws ReferenceException {
    options.inMutable = mutable;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> void executeAsyncTask(AsyncTask asyncTask, T... params) {
    // Tasks sent here may run in parallel on the shared pool, not one after another.
    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
  }

  @Override
  public void setLayerType(View view, int layerType, Paint paint) throws ReferenceException {
    view.setLayerType(layerType, paint);
  }

  @Override
  public void enableLayoutTransition(ViewGroup group) {
    // An existing transition is kept, so calling this again does not replace a customized one.
    if (group.getLayoutTransition() == null)
      group.setLayoutTransition(new LayoutTransition());
  }

  @Override
  public void disableLayoutTransition(ViewGroup group) {
    group.setLayoutTransition(null);
  }

  @Override
  public void setLayerTypeHardware(View view) {
    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
  }

  @Override
  public void setLayerTypeSoftware(View view) {
    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  /**
   * Neutral default: it reports that the view cannot scroll in any direction.
   */
  public boolean canScrollVertically(View view, int iDirection) {
    return false;
  }

  public boolean canScrollHorizontally(View view, int iDirection) {
    return false;
  }

  public void setHomeButtonEnabled(Activity activity, boolean b) {
  }

  public void setStatusBarColor(Window win, int iColor) {
  }

  public void setNavigationIcon(View view, Drawable drawable) {
  }

}
