/*
 * Overrides the base fallbacks for the ECLAIR level: it reads the real pointer count, passes
 * Resources to newDrawable, and calls the Service foreground methods directly instead of through
 * reflection.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Notification;
import android.app.Service;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public class EclairCompat extends CompatBase {

  @Override
  public int getPointerCount(MotionEvent event) {
    return event.getPointerCount();
  }

  @Override
  public Drawable newDrawable(Drawable.ConstantState constant, Resources res) {
    return constant.newDrawable(res);
  }

  @Override
  public void stopForegroundCompat(Service service, int notificationId) {
    // A notificationId of zero or more passes true, which also removes the notification. A
    // negative id leaves it shown.
    service.stopForeground(notificationId>=0);
  }

  @Override
  public void startForegroundCompat(Service service, int notificationId, Notification notification) {
    service.startForeground(notificationId, notification);
  }



}
