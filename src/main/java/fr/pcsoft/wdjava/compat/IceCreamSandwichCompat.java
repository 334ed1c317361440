/*
 * Answers screen-size, scroll and action-bar questions by calling the Android Display, View and
 * ActionBar APIs, overriding HoneycombCompat. getScreenSize takes the current activity from
 * ActivityTracker. For the full size, it calls two Display methods found by reflection under names
 * held in lookupKeys; if anything fails, it logs the error and falls back to the superclass
 * result. Those names are built once, at class load, by passing each string through prepareChars
 * and then decodeChars.
 */
package fr.pcsoft.wdjava.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

/**
 * Version Ice Cream Sandwich spécifique.
 */
public class IceCreamSandwichCompat
        extends HoneycombCompat {
    
    /**
     * XORs each char in place with a five-value key chosen by index modulo 5, so index 6 uses
     * modints[1]. The caller's array is changed, and the result is interned.
     */
    private static String decodeChars( char[] content ) {
        int modints[] = { 0x19, 0x14, 0x30, 0x6c, 0x1c };
        int len = content.length;
        for( int i = 0; len > i; i++ ) {
            content[ i ] = (char)( modints[ i % modints.length ] ^ content[ i ] );
        }
        return new String( content ).intern();
    }

    /**
     * A one-char input is XORed with 0x1c here and again with modints[0] in decodeChars.
     */
    private static char[] prepareChars( String content ) {
        char[] res = content.toCharArray();
        if ( res.length == 1 ) {
            res[ 0 ] ^= 0x1c;
        }
        return res;
    }

    /**
     * Filled by the static initializer. Entries 0 and 2 are Display method names for x and y, and
     * entry 1 is the label passed to DebugLog.log.
     */
    private static final String[] lookupKeys = {
            decodeChars( prepareChars("") ),
            decodeChars( prepareChars("") ),
            decodeChars( prepareChars("") )
        };

    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.compat.HoneycombCompat#getScreenSize(boolean)
     */
    @SuppressWarnings("deprecation")
    @Override
    public Point getScreenSize( boolean bFullSize ) {
        // Stays at (0,0) when there is no current activity.
        Point result = new Point();

        Activity activity = ActivityTracker.getCurrentActivity();
        if ( activity != null ) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            if ( bFullSize ) {
                try {
                    // A missing method, a non-Integer return or an invoke failure all end in the
                    // catch below.
                    result.x = ( (Integer)Display.class.getMethod(lookupKeys[0]).invoke(display) ).intValue();
                    result.y = ( (Integer)Display.class.getMethod(lookupKeys[2]).invoke(display) ).intValue();
                } catch( Exception e ) {
                    DebugLog.log(lookupKeys[1],e);
                    // Replaces the whole point, so a partly filled x from the line above is
                    // discarded.
                    result = super.getScreenSize(bFullSize);
                }
            } else {
                // getSize fills result in place.
                display.getSize(result);
            }
        }
        return result;
    }

    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.compat.HoneycombCompat#canScrollVertically(android.view.View, int)
     */
    @Override
    public final boolean canScrollVertically( View view, int iDirection ) {
        return view.canScrollVertically( iDirection );
    }

    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.compat.HoneycombCompat#canScrollHorizontally(android.view.View, int)
     */
    @Override
    public final boolean canScrollHorizontally( View view, int iDirection ) {
        return view.canScrollHorizontally( iDirection );
    }

    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.compat.HoneycombCompat#setHomeButtonEnabled(android.app.Activity, boolean)
     */
    @Override
    public void setHomeButtonEnabled( Activity activity, boolean b ) {
        // getActionBar may return null; the call is then skipped.
        ActionBar ab = activity.getActionBar();
        if ( ab != null ) {
            ab.setHomeButtonEnabled(b);
        }
    }
}
