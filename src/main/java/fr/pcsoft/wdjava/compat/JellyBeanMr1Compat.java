/*
 * Changes only the full-size branch of the screen size query. The real display size is read from
 * the default display of the activity currently tracked. The other branch is delegated to the
 * parent class.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/**
 * Version "Jelly Bean MR1" spécifique.
 *
 */
public class JellyBeanMr1Compat extends JellyBeanCompat {

    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.compat.JellyBeanCompat#getScreenSize(boolean)
     */
    @Override
    public Point getScreenSize( boolean bFullSize ) {
        if ( bFullSize ) {
            Point result = new Point();
            
            Activity activity = ActivityTracker.getCurrentActivity();
            // With no tracked activity, the returned Point keeps its initial (0, 0) size.
            if ( activity != null ) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                // getRealSize gives the whole physical display, including areas taken by system
                // decorations.
                display.getRealSize(result);
            }
            return result;
        } else {
            return super.getScreenSize(bFullSize);
        }
    }
}
