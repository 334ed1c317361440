package fr.pcsoft.wdjava.ui.svg;

interface SvgPaint {

    public static final SvgValue UNSET = new SvgValue(-1, null);
    public static final SvgValue DEFAULT = new SvgValue(0, null);
    
    void reset();
}
