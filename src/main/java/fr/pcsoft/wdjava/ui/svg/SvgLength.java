/*
 * Holds a numeric SVG length with its unit and converts it to pixels for a given resolution.
 */
package fr.pcsoft.wdjava.ui.svg;

public final class SvgLength {
    private SvgUnit unit = null;
    private float value=0;

    public SvgLength( float f ) {
    	value=f;
    	unit=SvgUnit.px;
    }

    public SvgLength(float f,SvgUnit u) {
    	value=f;
    	unit=u;
    }

    public final SvgUnit getUnit() {
    	return unit;
    }

    public final float getValue() {
    	return value;
    }

    public final float toPixels(float dpi) {
    	// Units without a case, px included, return the raw value. For example, 10 mm at 160 dpi
    	// gives 10*160/25.4 ≈ 63.0 px. After clearUnit the unit is null, and the switch then
    	// throws NullPointerException.
    	float result=value;
    	switch (unit) {
			case mm:
	            result *= dpi;
	            result /= 25.4f;
				break;
			case inch:
	            result *= dpi;
				break;
			case cm:
	            result *= dpi;
	            result /= 2.54f;
				break;
			case pt:
	            result *= dpi;
	            result /= 72.0f;
				break;
			case em:
	            result *= dpi;
	            result /= 6.0f;
				break;
		}
    	return result;
    }

    public void clearUnit(){
    	unit=null;
    }
    
}
