/*
 * Provides version-dependent access to Android features: getInstance picks one subclass by the
 * device's SDK level and caches it, and callers then use that single object instead of checking
 * the API level themselves. Each subclass overrides only what its level adds and inherits the
 * rest. At this base level, methods either return fixed fallbacks, do nothing, throw
 * ReferenceException naming the level required, or reach platform members through reflection.
 * Member and service names used by reflection come from the strings table, which is built by
 * decodeString when the class loads.
 */
package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.exceptions.ReferenceException;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.io.File;

public class CompatBase {

  /**
   * Names used by the reflective calls and log messages, read by index: 0 and 4 and 7 are log
   * texts, 1 and 2 and 6 are member names, 3 is a system service name, 5 is a secure setting key.
   */
  private static final String[] strings = new String[]{
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray("")),
      decodeString(toCharArray(""))};

  /**
   * The helper cached by getInstance; it stays null until the first call.
   */
  private static CompatBase instance = null;

  /**
   * Global compatibility helper
   *
   * @return Returns an instance of the compatibility helper depending on the version of the API. It
   *         will return the most advanced CompatBase given the current API.
   */
  public static final CompatBase getInstance() {
    // The checks run from the newest level down, and the first threshold the SDK reaches wins. For
    // example, an SDK at or above JELLY_BEAN but below JELLY_BEAN_MR1 gets JellyBeanCompat. Below
    // ECLAIR, the plain CompatBase is used.
    if (instance == null) {
      int sdkVersion = DeviceInfo.getSdkVersion();
      if (sdkVersion >= AndroidVersion.NOUGAT.getNumero())
        instance = new NougatCompat();
      else if (sdkVersion >= AndroidVersion.LOLLIPOP.getNumero())
        instance = new LollipopWindowCompat();
      else if (sdkVersion >= AndroidVersion.JELLY_BEAN_MR1.getNumero())
        instance = new JellyBeanMr1Compat();
      else if (sdkVersion >= AndroidVersion.JELLY_BEAN.getNumero())
        instance = new JellyBeanCompat();
      else if (sdkVersion >= AndroidVersion.ICE_CREAM_SANDWICH.getNumero())
        instance = new IceCreamSandwichCompat();
      else if (sdkVersion >= AndroidVersion.HONEYCOMB.getNumero())
        instance = new HoneycombCompat();
      else if (sdkVersion >= AndroidVersion.GINGERBREAD.getNumero())
        instance = new GingerbreadCompat();
      else if (sdkVersion >= AndroidVersion.FROYO.getNumero())
        instance = new FroyoCompat();
      else if (sdkVersion >= AndroidVersion.ECLAIR.getNumero())
        instance = new EclairCompat();
      else
        instance = new CompatBase();
    }

    return instance;
  }

  protected CompatBase() {
    super();
  }

  /**
   * Helper for determining the number of pointers
   *
   * @param event
   *          This is the motion event used to get the number of pointers
   * @return The number of pointer present
   */
  public int getPointerCount(MotionEvent event) {
    // Without multi-touch support, every event counts as one pointer. EclairCompat reads the real
    // count.
    return 1;
  }

  /**
   * Helper for determining the layer hardware layer
   *
   * @param view
   *          This is the view used to determine the layer
   * @return The type of layer rendering
   * @throws ReferenceException
   */
  public int getLayerType(View view) throws ReferenceException {
    // Callers must be ready for this exception below HONEYCOMB, where HoneycombCompat returns the
    // view's real layer type.
    throw new ReferenceException(AndroidVersion.HONEYCOMB);
  }

  /**
   * bFullSize is not read here. With no current activity, the result stays (0,0). Otherwise it
   * holds the default display's metrics in pixels.
   */
  public Point getScreenSize(boolean bFullSize) {
    Point point = new Point();
    Activity activity = ActivityTracker.getCurrentActivity();
    if (activity != null) {
      DisplayMetrics dm = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
      point.x = dm.widthPixels;
      point.y = dm.heightPixels;
    }
    return point;
  }

  public Drawable newDrawable(Drawable.ConstantState constant, Resources res) {
    // res is ignored at this level. EclairCompat passes it to newDrawable.
    return constant.newDrawable();
  }

  public Drawable getSeekBarDrawable(SeekBar seekBar) {
    Drawable drawable = null;
    java.lang.reflect.Field declaredField;
    try {
      // Reads a non-public AbsSeekBar field by reflection. Any failure (missing field, refused
      // access, or a value that is not a Drawable) is logged, and the method returns null.
      declaredField = AbsSeekBar.class.getDeclaredField(strings[6]);
      declaredField.setAccessible(true);
      drawable = (Drawable) declaredField.get(seekBar);
    }
    catch (Exception e) {
      DebugLog.logError(strings[7], e);
    }

    return drawable;
  }

  public File getCacheDir(Context context) {
    // A null result means no cache directory is offered. FroyoCompat returns the external cache
    // directory instead.
    return null;
  }

  public void initActivity(Activity activity) {
  }

  public void setFinishOnTouchOutside(Activity activity, boolean b) {
  }

  public void applyLayoutTransition(LayoutTransition lt, int layoutType) {
  }

  /**
   * Mutable decoding is only offered from HONEYCOMB on, so callers must catch this exception.
   */
  public void setBitmapMutable(BitmapFactory.Options options, boolean b) throws ReferenceException {
    throw new ReferenceException(AndroidVersion.HONEYCOMB);
  }

  /**
   * Invokes, by reflection, a Service method that takes a boolean, passing false. If the lookup or
   * the call fails, the error is logged and the method returns early, so the notification is left
   * in place.
   */
  public void stopForegroundCompat(Service service, int notificationId) {
    try {
      java.lang.reflect.Method foregroundMethod =
          Service.class.getMethod(strings[2], boolean.class);
      foregroundMethod.invoke(service, false);
    }
    catch (Exception e) {
      DebugLog.logError(strings[4], e);
      return;
    }

    // Ne pas oublier de libérer la notification !
    NotificationManager notifManager =
        (NotificationManager) WDAppManager.getContext().getSystemService(strings[3]);
    // The notification is cancelled only if the system service lookup returned a manager.
    if (notifManager != null)
      notifManager.cancel(notificationId);
  }

  /**
   * Mirror of stopForegroundCompat: the reflective call receives true, and the notification is
   * posted only after that call succeeds.
   */
  public void startForegroundCompat(Service service, int notificationId,
                                    Notification notification) {
    try {
      java.lang.reflect.Method foregroundMethod =
          Service.class.getMethod(strings[2],new Class[] {boolean.class});
      foregroundMethod.invoke(service, true);
    }
    catch (Exception e) {
      DebugLog.logError(strings[4], e);
      return;
    }
    NotificationManager notifManager =
        (NotificationManager) WDAppManager.getContext().getSystemService(strings[3]);
    if (notifManager != null) {
      // FLAG_NO_CLEAR is added to the caller's Notification object, so a "clear all" cannot
      // dismiss it while the service runs.
      notification.flags |= Notification.FLAG_NO_CLEAR;
      notifManager.notify(notificationId, notification);
    }
  }

  public void setRecorderProfile(MediaRecorder mediaRecorder, boolean lowQuality) {
    // lowQuality is not read at this level. FroyoCompat picks a CamcorderProfile from it instead.
    mediaRecorder.setOutputFormat(0);
    mediaRecorder.setAudioEncoder(0);
    mediaRecorder.setVideoEncoder(0);
  }

  public <T> void executeAsyncTask(AsyncTask asyncTask, T... params) {
    // Uses the task's default execute. HoneycombCompat sends it to the thread pool executor
    // instead.
    asyncTask.execute(params);
  }

  public void setLayerType(View view, int layerType, Paint paint) throws ReferenceException {
    throw new ReferenceException(AndroidVersion.HONEYCOMB);
  }

  /**
   * Invokes, by reflection, a WebSettings method that takes a boolean. A failure is only logged
   * and is not passed on to the caller.
   */
  public void setPluginState(WebSettings webSettings, boolean plugin) {
    try {
      java.lang.reflect.Method pluginsEnabledMethod =
          WebSettings.class.getMethod(strings[1],new Class[] {boolean.class});
      pluginsEnabledMethod.invoke(webSettings, plugin);
    }
    catch (Exception e) {
      DebugLog.logError(strings[0], e);
    }
  }

  public boolean isSecureSettingEnabled() {
    // Returns true when the secure setting named by strings[5] has a non-empty value. An unset
    // setting (null) counts as empty, so the result is false.
    return !TextUtils.isEmpty(Settings.Secure.getString(WDAppManager.getContentResolver(),strings[5]));
  }

  public boolean supportsLayerOp(View view, int typeOp) {
    return false;
  }

  public void setLayerTypeHardware(View view) {
  }

  public boolean supportsOverlay(View view, int overlay) {
    return false;
  }

  public void setViewBackground(View view, Drawable background) {
  }

  public void resetLayoutTransition(LayoutTransition lt, int layoutType) {
  }

  public void enableLayoutTransition(ViewGroup group) {
  }

  public void disableLayoutTransition(ViewGroup group) {
  }

  public String getNativeLibraryDir() throws ReferenceException {
    throw new ReferenceException(AndroidVersion.GINGERBREAD);
  }

  public void setLayerTypeSoftware(View view) {
  }

  public void setActivityTranslucent(Activity activity, boolean isTranslucent) {

  }

  public boolean isActivityTranslucent(Activity activity) {
    return false;
  }

  public void setWindowFeature(Window window, int windowFeature) {

  }

  /**
   * Each char is XORed with a key chosen by its index mod 5: the keys are 5, 24, 97, 28 and 56.
   * For example, index 7 gives 7 % 5 = 2, so that char is XORed with 97. The result is interned.
   */
  private static String decodeString(char[] chars) {
    final int length = chars.length;
    char c;
    for (int i = 0; length > i; ++i) {
      c = chars[i];
      switch (i % 5) {
        case 0:
          c ^= 5;
          break;
        case 1:
          c ^= 24;
          break;
        case 2:
          c ^= 97;
          break;
        case 3:
          c ^= 28;
          break;
        default:
          c ^= 56;
          break;
      }
      chars[i] = c;
    }
    return new String(chars).intern();
  }

  private static char[] toCharArray(String s) {
    final char[] chars = s.toCharArray();
    // A one-char input is first XORed with 56 and then, at index 0, with 5 inside decodeString.
    if (chars.length == 1) chars[0] ^= 56;
    return chars;
  }

}
