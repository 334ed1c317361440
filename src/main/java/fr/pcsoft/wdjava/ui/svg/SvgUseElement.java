/*
 * Element that refers to another element through href, with optional position and size lengths and
 * a transform matrix. Length attributes are stored as given, and a negative width or height is
 * rejected only after it has been stored. href is the only string attribute accepted, and release
 * clears every field after releasing the children.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Assertions;
import android.graphics.Matrix;


final class SvgUseElement extends SvgContainer implements Transformable {
	private static final String[] messages={
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare(""))
	};
	
    private Matrix matrix = null;
    /**
     * Raw reference text from the attribute; it is not resolved to a target element here.
     */
    private String href = null;
    SvgLength x=null;
    SvgLength y=null;
    SvgLength width=null;
    SvgLength height=null;

	// Decodes the masked message strings
	private static String unmask(char[] chars) {
		int length=chars.length;
		for(int i=0; i<length; i++) {
			int key;
			switch(i%5) {
				case 0:
					key=9;
					break;
				case 1:
					key=13;
					break;
				case 2:
					key=102;
					break;
				case 3:
					key=60;
					break;
				default:
					key=126;
					break;
			}
			chars[i]=(char)(key^chars[i]);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars=s.toCharArray();
		if(chars.length==1) {
			chars[0]^=126;
		}
		return chars;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release() {
		super.release();
		// Each length has its unit cleared before it is dropped, which also affects any other
		// holder of the same SvgLength.
		matrix=null;
		href=null;
		if(x!=null) {
			x.clearUnit();
			x=null;
		}
		if(y!=null) {
			y.clearUnit();
			y=null;
		}
		if(width!=null) {
			width.clearUnit();
			width=null;
		}
		if(height!=null) {
			height.clearUnit();
			height=null;
		}
	}
	
    @Override
    public void setMatrix(Matrix m) {
        this.matrix = m;
    }

    @Override
    public void setAttributeLength( SvgAttribute att, SvgLength length ) throws SvgParseException {
        switch( att ) {
	        case x:
	        	x = length;
	            break;
	
	        case y:
	        	y = length;
	            break;
	
	        case width:
	            // The value is stored first, so a negative width remains set when the exception is
	            // thrown.
	            width=length;
	            if( length.getValue() < 0.0f ) {
	                throw new SvgParseException( messages[1] );
	            }
	            break;
	
	        case height:
	            height=length;
	            if( length.getValue() < 0.0f ) {
	                throw new SvgParseException( messages[0] );
	            }
	            break;
	
	        default:
	            // Any other length attribute is reported through an assertion with its name
	            // appended and is not stored.
	            Assertions.fail( messages[2] + att.name() );
	            break;
        }
    }

    @Override
    public void setAttributeValue(SvgAttribute att, String reference) throws SvgParseException {
    	// href is the only string attribute accepted; others are reported through an assertion and
    	// ignored.
    	if( att==SvgAttribute.href ) {
            href = reference;	
    	} else {
    		Assertions.fail( messages[2] + att.name() );
    	}
    }

    public final String getHref() {
        return href;
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Matrix getMatrix() {
		return matrix;
	}
}
