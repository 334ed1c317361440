/*
 * Keeps the centre, radius and x/y radii of a radial gradient as lengths, filled by
 * setAttributeLength and cleared by release after the parent's release.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Assertions;


final class SvgRadialGradientElement extends SvgGradientElement {

    public SvgLength cx = null;
    public SvgLength cy = null;
    public SvgLength r = null;
    public SvgLength rx = null;
    public SvgLength ry = null;

	/**
	 * Both are built at class load; the first is the message for a negative r, the second goes
	 * before the attribute name for unhandled lengths.
	 */
	private static final String[] messages={
		unmask(prepare("")),
		unmask(prepare(""))
	};

	// Decodes the masked message strings
	private static String unmask(char[] chars) {
		int length=chars.length;
		for(int i=0; i<length; i++) {
			int key;
			// Each character is XORed with a key picked by its position modulo 5, so index 3 uses
			// key 113.
			switch(i%5) {
				case 0:
					key=1;
					break;
				case 1:
					key=38;
					break;
				case 2:
					key=66;
					break;
				case 3:
					key=113;
					break;
				default:
					key=56;
					break;
			}
			chars[i]=(char)(key^chars[i]);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars=s.toCharArray();
		// One-character input gets an extra XOR with 56 first.
		if(chars.length==1) {
			chars[0]^=56;
		}
		return chars;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
  	public void release() {
  		super.release();
 		if(cx!=null) {
 			cx.clearUnit();
 			cx=null;
 		}
 		if(cy!=null) {
 			cy.clearUnit();
 			cy=null;
 		}
 		if(r!=null) {
 			r.clearUnit();
 			r=null;
 		}
 		if(rx!=null) {
 			rx.clearUnit();
 			rx=null;
 		}
 		if(ry!=null) {
 			ry.clearUnit();
 			ry=null;
 		}
  	}
	
    @Override
    public void setAttributeLength(SvgAttribute att, SvgLength length) throws SvgParseException {
        switch(att) {
            case cx:
                this.cx = length;
                break;

            case cy:
                this.cy = length;
                break;

            case r:
                // The check runs before the assignment, so a negative r throws and r keeps its
                // earlier value; rx and ry take no sign check.
                if (length.getValue() < 0.0f) {
                    throw new SvgParseException(messages[0]);
                }
                this.r = length;
                break;

            case rx:
                this.rx = length;
                break;

            case ry:
                this.ry = length;
                break;

            default:
                Assertions.fail( messages[1] + att.name() );
                break;
        }

    }
}
