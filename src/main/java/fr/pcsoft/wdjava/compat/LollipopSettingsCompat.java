/*
 * Tells whether a secure system setting is on by reading an integer from Settings.Secure through
 * the application's content resolver. The setting key and the log message are built once, when the
 * class loads, into a static array. Each literal passes through prepareChars and then decodeChars.
 * Everything else is inherited from JellyBeanMr1Compat.
 */
package fr.pcsoft.wdjava.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.provider.Settings;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;

@TargetApi( Build.VERSION_CODES.LOLLIPOP )
public class LollipopSettingsCompat
    extends JellyBeanMr1Compat {
    
    /**
     * Each character is XORed with the mask value at its index modulo 5, so the mask repeats every
     * five characters. The array is modified in place, and the resulting string is interned.
     */
    private static String decodeChars( char[] content ) {
        int modints[] = { 0x66, 0x52, 0x6b, 0x5b, 0x24 };
        int len = content.length;
        for( int i = 0; len > i; i++ ) {
            content[ i ] = (char)( modints[ i % modints.length ] ^ content[ i ] );
        }
        return new String( content ).intern();
    }

    private static char[] prepareChars( String content ) {
        char[] res = content.toCharArray();
        // Only a one-character input has its single char XORed with 0x24 before decoding. Empty or
        // longer inputs are returned unchanged.
        if ( res.length == 1 ) {
            res[ 0 ] ^= 0x24;
        }
        return res;
    }

    /**
     * Entry 0 is used as the settings key. Entry 1 is the message logged when that setting does
     * not exist.
     */
    private static final String[] lookupKeys = {
            decodeChars( prepareChars("") ),
            decodeChars( prepareChars("") )
        };

    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.compat.JellyBeanMr1Compat#isSecureSettingEnabled()
     */
    @Override
    public boolean isSecureSettingEnabled() {
        // Starting at 0 makes a missing setting read as disabled, once the exception has been
        // logged.
        int iValue = 0;
        try {
            iValue = Settings.Secure.getInt( WDAppManager.getContentResolver(), lookupKeys[0] );
       } catch( Settings.SettingNotFoundException e ) {
            DebugLog.log(lookupKeys[1],e);
       }
       // Any non-zero stored value counts as enabled.
       return iValue != 0;
    }
}
