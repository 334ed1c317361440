/*
 * Gradient stop that records only its offset number. It ignores added children and always reports
 * an empty child list.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Assertions;
import java.util.Collections;
import java.util.List;


final class SvgStopElement extends SvgContainer {
	private static final String logPrefix = unmask(prepare(""));
	
    /**
     * Holds the raw value passed in, and stays 0 until set; no range check or percentage
     * conversion happens here.
     */
    public float offset = 0;

	// Decodes the masked message strings
	private static String unmask(char[] chars) {
		int length=chars.length;
		for(int i=0; i<length; i++) {
			int key;
			switch(i%5) {
				case 0:
					key=70;
					break;
				case 1:
					key=124;
					break;
				case 2:
					key=14;
					break;
				case 3:
					key=111;
					break;
				default:
					key=22;
					break;
			}
			chars[i]=(char)(key^chars[i]);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars=s.toCharArray();
		if(chars.length==1) {
			chars[0]^=22;
		}
		return chars;
	}

    @Override
    public void setAttributeNumber( SvgAttribute att,float offset ) throws SvgParseException {
        if( att==SvgAttribute.offset ) {
        	this.offset = offset;
        } else {
            // Attributes other than offset are reported through an assertion and not stored.
            Assertions.fail( logPrefix + att.name() );
        }
    }
    
    @Override
    public List<SvgItem> getChildren() {
        // The inherited list is ignored, so callers see no children even if some were installed
        // through setChildren.
        return Collections.emptyList();
    }

    @Override
    public void addChild(SvgItem child) throws SvgParseException {
        // deliberate no-op
    }

}
