/*
 * Base for gradient elements. It stores the transform, id, display mode, visibility flag, gradient
 * units and spread method parsed from attributes in public fields, and accepts only stop elements
 * as children. setAttributeValue dispatches on the attribute kind: unknown display or visibility
 * values are thrown as parse errors, and unexpected attributes are reported through Assertions. On
 * release the inherited container frees the children first, and then the fields are cleared.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Assertions;
import android.graphics.Matrix;


/**
 * Elément contenant des informations de transformations et de visibilité de l'élément,voire même d'identifiant de l'élément ( balise SVG "id" ) 
 */
abstract class SvgGradientElement extends SvgContainer implements Transformable {

	/**
	 * Texts for parse errors and assertion failures, each picked by its index in the setters
	 * below.
	 */
	private static final String[] messages={
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare(""))
	};
	
    public Matrix transform;
    public String elementId;
    /**
     * Stays false unless a visible attribute equals the entry at index 1 of messages.
     */
    public boolean enabled=false;
    public SvgDisplayMode display;
    /**
     * gradientUnits and spreadMethod are kept as raw attribute text, with no validation here.
     */
    public String gradientUnits;
    public String spreadMethod;

	// Decodes the masked message strings
	private static String unmask(char[] chars) {
		int length=chars.length;
		for(int i=0; i<length; i++) {
			int key;
			switch(i%5) {
				case 0:
					key=43;
					break;
				case 1:
					key=118;
					break;
				case 2:
					key=113;
					break;
				case 3:
					key=83;
					break;
				default:
					key=108;
					break;
			}
			chars[i]=(char)(key^chars[i]);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars=s.toCharArray();
		if(chars.length==1) {
			chars[0]^=108;
		}
		return chars;
	}
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
    	super.release();
    	transform=null;
    	display=null;
    	elementId=null;
    	gradientUnits=null;
    	spreadMethod=null;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setMatrix( Matrix mtx ) {
        // The matrix is kept by reference, so later changes the caller makes to it affect this
        // element.
        transform = mtx;	
    }
   
    /**
     * {@inheritDoc}
     */
    @Override
    public void setAttributeValue( SvgAttribute att,String value ) throws SvgParseException {
    	switch(att) {
    		case display:
    			try {
    				// valueOf accepts only an exact, case-sensitive enum constant name; any other
    				// text is turned into a SvgParseException.
    				display = SvgDisplayMode.valueOf( value );
    			} catch( IllegalArgumentException e ) {
    				// La valeur ne correspond a aucun des modes connus d'affichage
    				throw new SvgParseException(messages[0]);
    			}
    			break;
    			
    		case visible:
    			// A value matching neither entry 4 nor entry 1 is rejected, and enabled keeps its
    			// previous value.
    			if( value.equals( messages[4] ) ) {
                    enabled = false;
                } else if( value.equals(messages[1]) ) {
                	enabled=true;
        		} else {
        			// La valeur ne correspond a aucune des valeurs connues pour le visible
                    throw new SvgParseException(messages[3] );
        		}
    			break;
        		
    		case id:
    			elementId = value;
    			break;
    		case gradientUnits:
    			gradientUnits = value;
    			break;
    		case spreadMethod:
    			spreadMethod = value;
    			break;
    			
    		default:
    			// Attributes without a case here are reported through an assertion with the
    			// attribute name appended, not thrown as a SvgParseException.
    			Assertions.fail( messages[2] + att.name() );
    			break;
    	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addChild(SvgItem child) throws SvgParseException {
        // Only stop elements may be children; any other item makes addChild throw instead of
        // storing it.
        if ( child instanceof SvgStopElement ) {
            super.addChild(child);
        } else {
            throw new SvgParseException(messages[5]);
        }
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Matrix getMatrix() {
		return transform;
	}

    public final String getElementId() {
        return elementId;
    }

}
