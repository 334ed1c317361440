/*
 * Describes a font whose name, size, bold, italic, underline and strike-through may each be left
 * unset, with setMask recording which ones were given. resolve fills the missing ones by walking
 * up the parent styles, where each inherited mutable descriptor contributes only properties still
 * unset, and the walk ends at the first immutable font or once all six are known. The merged
 * values then go to FontFactory, whose cache lets equal requests share one TypefaceFont.
 */
package fr.pcsoft.wdjava.ui.font;

import fr.pcsoft.wdjava.core.BitUtils;
import fr.pcsoft.wdjava.ui.style.Style;

public class FontDescriptor implements FontInfo {

	// Styles
	private static final int NO_FLAGS = 0;
	private static final int ITALIC_FLAG = 1 << 1;
	private static final int BOLD_FLAG = 1;
	private static final int BOLD_ITALIC_FLAGS = ITALIC_FLAG + BOLD_FLAG;
	
	private String				name		= "";
	private int				size		= 0;
	// Bits : 0 gras, 1 italique, 2 souligné, 3 barré
	private int					styleFlags	= NO_FLAGS;
	// Propriétés définies : 1 nom, 2 gras, 4 italique, 8 souligné, 16 barré, 32 taille (63 = toutes)
	private int					setMask	= 0;


	/**
	 * mask is stored as given, not derived from the booleans, so a false argument whose bit is in
	 * mask still counts as set and overrides inherited values.
	 */
	public FontDescriptor(String name, double fontSize, boolean isBold, boolean isItalic, boolean isUnderline, boolean isStrike, int mask) {
		this.name = name;
		// The size is truncated, not rounded: 12.9 becomes 12.
		this.size = (int) fontSize;
		this.styleFlags = BitUtils.setBit(styleFlags, 0, isBold);
		this.styleFlags = BitUtils.setBit(styleFlags, 1, isItalic);
		this.styleFlags = BitUtils.setBit(styleFlags, 2, isUnderline);
		this.styleFlags = BitUtils.setBit(styleFlags, 3, isStrike);
		this.setMask = mask;
	}

	@Override
	public final int getSize() {
		return size;
	}

	


	

	/**
	 * Example: setMask 5 (name and italic); a parent descriptor with size and bold set brings it
	 * to 39; the next font found is immutable, which supplies underline and strike-through, and
	 * FontFactory builds the font from the merged values.
	 */
	public TypefaceFont resolve(Style style) {
		TypefaceFont result;
		// With all six bits set nothing can be inherited, so the stored values go straight to the
		// factory.
		if(setMask!=63){
			String name = this.name;
			float size = this.size;
			int styleFlags = this.styleFlags;
			int setMask = this.setMask;
	        FontInfo fontInfo;
	        Style currentStyle = style.getParent();
	        do {
	        	fontInfo = null;
		        if (currentStyle != null) {
		        	fontInfo = (FontInfo) currentStyle.getPropertyInherited(Style.TYPEFACE, false);
		        }else{
		        	// Above the root style the default font stands in, and since it is immutable
		        	// it ends the walk.
		        	fontInfo =TypefaceFont.getDefault();
		        }
		        if(fontInfo !=null){
			        if(fontInfo.isMutable()){
			        	// The cast relies on FontDescriptor being the mutable FontInfo;
			        	// TypefaceFont reports false.
			        	final FontDescriptor item=(FontDescriptor)fontInfo;
			        	// Each property is taken only while still unset, so the nearest style that
			        	// sets it wins.
			        	if(BitUtils.isFlagSet(setMask, 1)==false){
			        		if(item.isNameSet()){
			        			name=item.getName();
			        			setMask|=1;
			        		}
			        	}
			        	if(BitUtils.isFlagSet(setMask, 32)==false){
			        		if(item.isSizeSet()){
			        			size=item.getSize();
			        			setMask|=32;
			        		}
			        	}
			        	if(BitUtils.isFlagSet(setMask, 2)==false){
			        		if(item.isBoldSet()){
			        			styleFlags=BitUtils.setBit(styleFlags, 0, item.isBold());
			        			setMask|=2;
			        		}
			        	}
			        	if(BitUtils.isFlagSet(setMask, 4)==false){
			        		if(item.isItalicSet()){
			        			styleFlags=BitUtils.setBit(styleFlags, 1, item.isItalic());
			        			setMask|=4;
			        		}
			        	}
			        	if(BitUtils.isFlagSet(setMask, 8)==false){
			        		if(item.isUnderlineSet()){
			        			styleFlags=BitUtils.setBit(styleFlags, 2, item.isUnderline());
			        			setMask|=8;
			        		}
			        	}
			        	if(BitUtils.isFlagSet(setMask, 16)==false){
			        		if(item.isStrikeSet()){
			        			styleFlags=BitUtils.setBit(styleFlags, 3, item.isStrikeThrough());
			        			setMask|=16;
			        		}
			        	}

			            if (setMask==63) {
			            	break;
			            }
			            currentStyle = currentStyle.getParent();
			        }else{
			        	// An immutable font ends the walk; it is used below to fill whatever is
			        	// still unset.
			        	break;
			        }
		        }else{
		        	currentStyle = currentStyle.getParent();
		        }
	        } while (true);
	        if(fontInfo!=null){
	        	if(!fontInfo.isMutable()){
		        	// Neither this descriptor nor any inherited one set anything, so the inherited
		        	// font is returned as is instead of building an equal one.
		        	if(setMask==0){
		        		// la psudo font fait pleinement référence à une TypeFaceFont
	        			result=(TypefaceFont) fontInfo;
		        	}else{
	    				if (BitUtils.isFlagSet(setMask, 1) == false) {
	    					name=fontInfo.getName();
	    				}
	    				if (BitUtils.isFlagSet(setMask, 32) == false) {
	    					size=fontInfo.getSize();
	    				}
	    				if (BitUtils.isFlagSet(setMask, 2) == false) {
	    					styleFlags=BitUtils.setBit(styleFlags, 0, fontInfo.isBold());
	    				}
	    				if (BitUtils.isFlagSet(setMask, 4) == false) {
	    					styleFlags=BitUtils.setBit(styleFlags, 1, fontInfo.isItalic());
	    				}
	    				if (BitUtils.isFlagSet(setMask, 16) == false) {
	    					styleFlags=BitUtils.setBit(styleFlags, 3, fontInfo.isStrikeThrough());
	    				}
	    				if (BitUtils.isFlagSet(setMask, 8) == false) {
	    					styleFlags=BitUtils.setBit(styleFlags, 2, fontInfo.isUnderline());
	    				}
	    				// styleFlags is passed as the style argument, which works because its bits
	    				// 0 to 3 line up with BOLD 1, ITALIC 2, UNDERLINE 4 and STRIKE_THROUGH 8.
	    				result=FontFactory.getFont(name, size, styleFlags);
		        	}
	        	}else{
	        		result=FontFactory.getFont(name, size, styleFlags);	
	        	}
	        }else{
	        	result=FontFactory.getFont(this.getName(), this.getSize(), getStyle());	
	        }
		}else{
			result=FontFactory.getFont(this.getName(), this.getSize(), getStyle());	
		}
        return result;
	}

	/**
	 * Each setter adds its bit only when it is not already there, because it uses + rather than |:
	 * calling setSize twice keeps the size bit at 32 instead of carrying into 64.
	 */
	public final void setSize(float fontSize) {
		this.size = (int) fontSize;
		if(this.isSizeSet()==false){
			this.setMask+=32;
		}
	}

	public final void setName(String name) {
		this.name = name;
		if(this.isNameSet()==false){
			this.setMask+=1;
		}
	}

	

	public final void setStrike(boolean isStrike) {
		this.styleFlags = BitUtils.setBit(styleFlags, 3, isStrike);
		if(this.isStrikeSet()==false){
			this.setMask+=16;
		}
	}

	public final void setUnderline(boolean isUnderline) {
		this.styleFlags = BitUtils.setBit(styleFlags, 2, isUnderline);
		if(this.isUnderlineSet()==false){
			this.setMask+=8;
		}
	}

	@Override
	public final boolean isItalic() {
		return BitUtils.isBitSet(this.styleFlags, 1);
	}

	public final void setItalic(boolean isItalic) {
		this.styleFlags = BitUtils.setBit(styleFlags, 1, isItalic);
		if(this.isItalicSet()==false){
			this.setMask+=4;
		}
	}

	@Override
	public final boolean isBold() {
		return BitUtils.isBitSet(this.styleFlags, 0);
	}

	@Override
	public final String getName() {
		return name;
	}

	public final void setBold(boolean isBold) {
		styleFlags = BitUtils.setBit(styleFlags, 0, isBold);
		if(this.isBoldSet()==false){
			this.setMask+=2;
		}
	}

	
	/**
	 * Rebuilds the FontInfo bitmask from the flag bits; bold with underline returns 1 + 4 = 5.
	 */
	@Override
	public final int getStyle() {
		int style = NO_STYLE;
		if (isBold()) {
			style += BOLD;
		}
		if (isItalic()) {
			style += ITALIC;
		}
		if (isUnderline()) {
			style += UNDERLINE;
		}
		if (isStrikeThrough()) {
			style += STRIKE_THROUGH;
		}
		return style;
	}

	@Override
	public boolean isMutable() {
		return true;
	}
	
	@Override
	public final boolean isUnderline() {
		return BitUtils.isBitSet(this.styleFlags, 2);
	}

	@Override
	public final boolean isStrikeThrough() {
		return BitUtils.isBitSet(this.styleFlags, 3);
	}

	public final boolean isBoldSet() {
		return BitUtils.isFlagSet(setMask, 2);
	}

	public final boolean isNameSet() {
		return BitUtils.isFlagSet(setMask, 1);
	}

	public final boolean isItalicSet() {
		return BitUtils.isFlagSet(setMask, 4);
	}

	public final boolean isStrikeSet() {
		return BitUtils.isFlagSet(setMask, 16);
	}

	public final boolean isSizeSet() {
		return BitUtils.isFlagSet(setMask, 32);
	}

	public final boolean isUnderlineSet() {
		return BitUtils.isFlagSet(setMask, 8);
	}
}
