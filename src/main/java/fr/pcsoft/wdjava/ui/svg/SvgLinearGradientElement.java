/*
 * Keeps the x1, y1, x2 and y2 lengths of a linear gradient, set one at a time by
 * setAttributeLength and cleared by release once the parent's own release has run.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Assertions;


final class SvgLinearGradientElement extends SvgGradientElement {
	/**
	 * Built once at class load by prepare then unmask, and placed before the attribute name in the
	 * failure message for unhandled lengths.
	 */
	private static final String message=unmask(prepare(""));
	
	public SvgLength x1 = null;
	public SvgLength y1 = null;
	public SvgLength x2 = null;
	public SvgLength y2 = null;

	// Decodes the masked message strings
	private static String unmask(char[] chars) {
		int length=chars.length;
		for(int i=0; i<length; i++) {
			int key;
			// The key cycles with the position modulo 5, so index 7 uses 7 % 5 = 2 and key 83.
			switch(i%5) {
				case 0:
					key=12;
					break;
				case 1:
					key=28;
					break;
				case 2:
					key=83;
					break;
				case 3:
					key=37;
					break;
				default:
					key=76;
					break;
			}
			chars[i]=(char)(key^chars[i]);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars=s.toCharArray();
		// A one-character array gets an extra XOR with 76 before unmask runs.
		if(chars.length==1) {
			chars[0]^=76;
		}
		return chars;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
  	public void release() {
  		super.release();
 		if(x1!=null) {
 			x1.clearUnit();
 			x1=null;
 		}
 		if(y1!=null) {
 			y1.clearUnit();
 			y1=null;
 		}
 		if(x2!=null) {
 			x2.clearUnit();
 			x2=null;
 		}
 		if(y2!=null) {
 			y2.clearUnit();
 			y2=null;
 		}
  	}

    @Override
    public void setAttributeLength(SvgAttribute att, SvgLength length) throws SvgParseException {
        switch( att ) {
            case x1:
                this.x1 = length;
                break;

            case y1:
                y1 = length;
                break;

            case x2:
                x2 = length;
                break;

            case y2:
                y2 = length;
                break;

            // Unknown lengths are not passed to the parent class; they call Assertions.fail with
            // the attribute name appended.
            default:
                Assertions.fail( message + att.name() );
                break;
        }
    }

}
