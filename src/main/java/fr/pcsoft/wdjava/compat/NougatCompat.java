/*
 * Answers a yes/no question about an activity by invoking, through reflection, a no-argument
 * method on the activity's class. The method name is decoded once, at class load, by XOR with a
 * five-value key.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Activity;

public class NougatCompat extends LollipopWindowCompat {

    private static String decodeChars( char[] content ) {
        int modints[] = { 0x7e, 0x27, 0x19, 0x16, 0x5f };
        int len = content.length;
        for( int i = 0; len > i; i++ ) {
            content[ i ] = (char)( modints[ i % modints.length ] ^ content[ i ] );
        }
        return new String( content ).intern();
    }

    private static char[] prepareChars( String content ) {
        char[] res = content.toCharArray();
        if ( res.length == 1 ) {
            res[ 0 ] ^= 0x5f;
        }
        return res;
    }

    private static final String lookupName = decodeChars( prepareChars("") );

    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.compat.JellyBeanCompat#queryActivityFlag(android.app.Activity)
     */
    @Override
    public boolean queryActivityFlag( Activity activity ) {
        boolean result = false;
        try {
            // A missing method, a non-Boolean result, or a null result failing to unbox all land
            // in the catch, leaving false.
            result = (Boolean)activity.getClass().getMethod(lookupName).invoke(activity);
        } catch( Exception err ) {
            // Nothing to do.
        }
        return result;
    }
}
