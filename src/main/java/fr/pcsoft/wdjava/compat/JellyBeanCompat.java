/*
 * Adapts the compatibility layer for Jelly Bean by overriding inherited hooks: the seek bar
 * drawable comes from its thumb, and a layout transition type is enabled or disabled directly on
 * the given LayoutTransition. It also adds an activity query that answers false here.
 */
package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.SeekBar;

/**
 * Version JellyBean spécifique.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class JellyBeanCompat extends IceCreamSandwichCompat {
    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.compat.HoneycombCompat#getSeekBarDrawable(android.widget.SeekBar)
     */
    @Override
    public Drawable getSeekBarDrawable( SeekBar seekBar ) {
        // The thumb getter exists on SeekBar only from API 16, which is why this override lives in
        // the Jelly Bean class.
        return seekBar.getThumb();
    }
    
    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.compat.HoneycombCompat#applyLayoutTransition(android.animation.LayoutTransition, int)
     */
    @Override
    public void applyLayoutTransition( LayoutTransition lt, int layoutType ) {
        lt.enableTransitionType( layoutType );
    }

    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.compat.HoneycombCompat#resetLayoutTransition(android.animation.LayoutTransition, int)
     */
    @Override
    public void resetLayoutTransition( LayoutTransition lt, int layoutType ) {
        lt.disableTransitionType( layoutType );
    }

    /**
     * Answers false for every activity, whatever its state.
     */
    public boolean queryActivityFlag( Activity activity ) {
        return false;
    }

}
