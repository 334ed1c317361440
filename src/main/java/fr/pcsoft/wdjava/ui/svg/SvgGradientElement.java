package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Assertions;


final class SvgGradientElement extends SvgTransformable {
	private static final String message=unmask(prepare(""));
	
	public SvgLength x = null;
	public SvgLength y = null;
	public SvgLength width = null;
	public SvgLength height = null;

	// Decodes the masked message strings
	private static String unmask(char[] chars) {
		int length=chars.length;
		for(int i=0; i<length; i++) {
			int key;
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
    public void setAttributeLength(SvgAttribute att, SvgLength length) throws SvgParseException {
        switch( att ) {
            case x1:
                this.x = length;
                break;

            case y1:
                y = length;
                break;

            case x2:
                width = length;
                break;

            case y2:
                height = length;
                break;

            default:
                Assertions.fail( message + att.name() );
                break;
        }
    }

}
