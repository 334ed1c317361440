/*
 * Top element of an SVG document. It stores position, size and viewBox attributes and forwards the
 * version attribute to the owning SvgImage. Since it has no container above it, it keeps a direct
 * link to that image and answers getRoot from it. Width and height are checked for sign when set,
 * and release clears every attribute after releasing the children.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Assertions;
import android.graphics.RectF;


public final class SvgRootElement extends SvgContainer {
	private static final String[] messages={
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare(""))
	};
	
    /**
     * These lengths are package-private, so code in this package reads them directly; each stays
     * null when its attribute is absent.
     */
    SvgLength x = null;
    SvgLength y = null;
    private RectF viewBox;
    SvgLength width=null;
    SvgLength height=null;

	// Decodes the masked message strings
	private static String unmask(char[] chars) {
		int length=chars.length;
		for(int i=0; i<length; i++) {
			int key;
			switch(i%5) {
				case 0:
					key=29;
					break;
				case 1:
					key=89;
					break;
				case 2:
					key=62;
					break;
				case 3:
					key=47;
					break;
				default:
					key=28;
					break;
			}
			chars[i]=(char)(key^chars[i]);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars=s.toCharArray();
		if(chars.length==1) {
			chars[0]^=28;
		}
		return chars;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
  	public void release() {
  		super.release();
    	if(viewBox!=null) {
    		viewBox=null;
    	}
 		if(x!=null) {
 			// clearUnit nulls the unit inside the SvgLength object itself, so any other holder of
 			// the same instance can no longer call toPixels on it.
 			x.clearUnit();
 			x=null;
 		}
 		if(width!=null) {
 			width.clearUnit();
 			width=null;
 		}
 		if(y!=null) {
 			y.clearUnit();
 			y=null;
 		}
 		if(height!=null) {
 			height.clearUnit();
 			height=null;
 		}
  	}

	/**
	 * {@inheritDoc}
	 */
    @Override
    public void setAttributeRect(SvgAttribute att,RectF vb) throws SvgParseException {
        // viewBox is the only rectangle attribute accepted; any other rectangle attribute is
        // reported through an assertion and not stored.
        if( att==SvgAttribute.viewBox ) {
        	viewBox=vb;
        } else {
            Assertions.fail( messages[0] + att.name() );
        }
    }
    
	/**
	 * {@inheritDoc}
	 */
    @Override
    public void setAttributeLength(SvgAttribute att,SvgLength length) throws SvgParseException {
        switch(att) {
	        case x:
	        	x=length;
	            break;
	
	        case y:
	        	y=length;
	            break;
	
	        case width:
	        	// The length is stored before the sign check, so a negative width stays set even
	        	// though the exception is thrown. A width of zero is accepted.
	        	width=length;
	            if( length.getValue() < 0.0f ) {
	                throw new SvgParseException( messages[3] );
	            }
	            break;
	
	        case height:
	        	height=length;
	            if( length.getValue() < 0.0f ) {
	                throw new SvgParseException( messages[4] );
	            }
	            break;
	
	        default:
	                Assertions.fail( messages[0] + att.name() );
		        break;
	    }
    }
    
	/**
	 * {@inheritDoc}
	 */
    @Override
    public void setAttributeValue(SvgAttribute att,String s) throws SvgParseException {
    	if( att==SvgAttribute.version ) {
    		// The version is recorded only when this element is the root of its attached image.
    		// With no image, or when the image has a different root, an assertion is reported and
    		// nothing is stored.
    		SvgImage image=getRoot();
    		if( image!=null ) {
    			if( image.getRootElement()==this ) {
    				image.setVersion( s );
    			} else {
		            Assertions.fail( messages[1] );    				
    			}
    		} else {
	            Assertions.fail( messages[2] );    				
    		}
    	} else {
    		Assertions.fail( messages[0] + att.name() );
    	}
    }
    
    public final RectF getViewBox() {
    	return viewBox;
    }

    /**
     * Set by setImage, which must be called before version attributes are parsed; until then
     * getRoot returns null.
     */
    private SvgImage image = null;

    /** L'image dont cet élément est la racine (il n'a pas de conteneur). */
    final void setImage(SvgImage image) {
    	this.image = image;
    }

    @Override
    public SvgImage getRoot() {
    	return image;
    }
    
}
