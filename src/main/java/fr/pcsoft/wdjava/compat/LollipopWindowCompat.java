/*
 * Applies Lollipop window calls: it sets the status bar colour, sets a toolbar navigation icon,
 * and flattens the decor view when an activity is initialised. setStatusBarColor treats -2 as a
 * request to stop drawing system bar backgrounds. Any other value turns that drawing on and then
 * sets the colour.
 */
package fr.pcsoft.wdjava.compat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toolbar;

/**
 * Version Lollipop spécifique.
 *
 */
@TargetApi( Build.VERSION_CODES.LOLLIPOP )
public class LollipopWindowCompat
        extends LollipopSettingsCompat {

    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.compat.HoneycombCompat#setStatusBarColor(android.view.Window, int)
     */
    @Override
    public void setStatusBarColor( Window win, int iColor ) {
        // -2 only clears the flag, so the window stops painting the bar background and the stored
        // colour is left untouched.
        if ( iColor == -2 ) {
            win.clearFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
        } else {
            // The window paints the status bar colour only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // is set.
            win.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
            win.setStatusBarColor( iColor );
        }
    }
    
    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.compat.HoneycombCompat#setNavigationIcon(android.view.View, android.graphics.drawable.Drawable)
     */
    @Override
    public void setNavigationIcon( View view, Drawable drawable ) {
        // Only the platform android.widget.Toolbar is handled. Any other view is silently ignored.
        if ( view instanceof Toolbar ) {
            ( (Toolbar)view ).setNavigationIcon(drawable);
        }
    }
    
    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.compat.CompatBase#initActivity(android.app.Activity)
     */
    @Override
    public void initActivity( Activity activity ) {
        Window w = activity.getWindow();
        // The decor view is fetched only when the activity already has a window.
        View v = w!=null?w.getDecorView():null;
        if ( v != null ) {
            // Zero elevation and Z, with outline clipping turned off, keep the decor view from
            // casting a shadow or being clipped to its outline.
            v.setElevation( 0.0f );
            v.setZ( 0.0f );
            v.setClipToOutline(false);
        }
    }
}
