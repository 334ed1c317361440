/*
 * Common paint type offering an unset (-1) colour, a default (0) colour and a reset hook.
 */
package fr.pcsoft.wdjava.ui.svg;

interface SvgPaint {

    public static final SvgRgbColor UNSET = new SvgRgbColor(-1, null);
    public static final SvgRgbColor DEFAULT = new SvgRgbColor(0, null);
    
    void reset();
}
