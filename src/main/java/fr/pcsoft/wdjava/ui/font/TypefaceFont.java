/*
 * Concrete, immutable font holding a name, a FontInfo style bitmask and a size, with its Android
 * Typeface built once in the constructor. createTypeface maps some names, by lowercase prefix and
 * SDK version, to family names for Typeface.create, else asks ResourceHelper. The apply methods
 * copy the font onto a Paint, TextView or RemoteViews, while withSize and withStyle get variants
 * through FontFactory's cache.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.utils.UnitUtils;

public class TypefaceFont implements FontInfo {

	/**
	 * Set in the constructor, falling back to Typeface.defaultFromStyle when the name is null or
	 * empty or createTypeface gives null.
	 */
	public Typeface typeface;
	/**
	 * Built once at class load by decodeString; createTypeface uses entries as name prefixes and
	 * substitute family names, and applyToRemoteViews uses entries 13 and 14 as method names.
	 */
	private static final String[] UTILISATION=
	{
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
		decodeString(toDecodeChars("")),
	};
	
	private String name;
	private int style;
	private int size;
	
	private static TypefaceFont fontDefaut = null;
	
	public TypefaceFont(String name, int style, int size) {
		this.name = name;
		this.style = style;
		this.size = size;
		
		// Maps FontInfo bits to Typeface constants: bold and italic give BOLD 1 + ITALIC 2 =
		// BOLD_ITALIC 3; underline and strike-through have no Typeface equivalent.
		int styleOS = 0;
		if (isBold()) {
			styleOS = Typeface.BOLD;
		}
		if (isItalic()) {
			styleOS += Typeface.ITALIC;
		}
		// Skipping null or empty names keeps createTypeface from calling toLowerCase on null.
		if(!StringUtils.isNullOrEmpty(this.name)) {
			typeface = createTypeface(this.name, styleOS);
		}
		if (typeface == null) {
			typeface = Typeface.defaultFromStyle(styleOS);
		}
	}
	
	public final static Typeface createTypeface(String name,int style) {
		
		String effectiveName = null;
		// Prefix tests use the lowercase name, but the resource fallback below receives the name
		// as given.
		String fontName = name.toLowerCase();
  		
  		if (fontName.startsWith(UTILISATION[9]) )
  		{  
  			if (fontName.startsWith(UTILISATION[12]))
  				effectiveName = UTILISATION[0];
  			else if (fontName.startsWith(UTILISATION[5]))
  				effectiveName = UTILISATION[11];
  			else
  				effectiveName = UTILISATION[2];
  		}
  		
  		if (fontName.startsWith(UTILISATION[10]) )
  		{  
  			int v = DeviceInfo.getSdkVersion();
  			// Below ICE_CREAM_SANDWICH this block adds nothing; inside it the sub-cases need
  			// JELLY_BEAN or JELLY_BEAN_MR1, and otherwise leave effectiveName as it was.
  			if (v >= AndroidVersion.ICE_CREAM_SANDWICH.getNumero())
  			{  
  				if (fontName.startsWith(UTILISATION[6]) )
  				{
  					if  (v >= AndroidVersion.JELLY_BEAN.getNumero())
  						effectiveName = UTILISATION[7];
  				}
  				else if (fontName.startsWith(UTILISATION[4]) )
  				{
  					if  (v >= AndroidVersion.JELLY_BEAN.getNumero())
  						effectiveName = UTILISATION[8];
  				}
  						else if (fontName.startsWith(UTILISATION[3]))
  				{
  					if (v >= AndroidVersion.JELLY_BEAN_MR1.getNumero())
  						effectiveName = UTILISATION[1];
  				}
  				else 
  					effectiveName = UTILISATION[2];
  			}
  		}

		Typeface result = null;
		// A mapped family name is tried first; if Typeface.create gives null, the resource lookup
		// by the original name is used.
		if (StringUtils.isNullOrEmpty(effectiveName) == false)
		{  
			result = Typeface.create(effectiveName, style);
			if (result != null)
				return result;
		}
		result =  ResourceHelper.getTypeface(name, style);
  		return result;
	}
	
	public static TypefaceFont getDefault() {
		// Built lazily on first use with no name, no style and size 10.
		if(fontDefaut==null) {
			fontDefaut = new TypefaceFont("",NO_STYLE,10);
		}
		return fontDefaut;
	}

	/**
	 * XORs the char with one of five constants picked by its position modulo 5, so applying it
	 * twice gives back the input.
	 */
	private static char dechiffreNum(char cr, int num) {
		switch (num % 5) {
			case 0:
				cr=(char)(cr ^ 0x59 );
				break;
			case 1:
				cr=(char)(cr ^ 0x07 );
				break;
			case 2:
				cr=(char)(cr ^ 0x65 );
				break;
			case 3:
				cr=(char)(cr ^ 0x75 );
				break;
			default :
				cr=(char)(cr ^ 0x14 );
		}
		return cr;
	}

	private static String decodeString(char[] tab) {
		int l=tab.length;
		for(int i=0;l>i;i++){
			tab[i]=dechiffreNum(tab[i], i);
		}
		return new String(tab).intern();
	}

	private static char[] toDecodeChars(String data) {
		char[] tab=data.toCharArray();
		if(tab.length == 1){
			tab[0]^=0x14;
		}
		return tab;
	}
	
	
	@Override
	public final int getSize() {
		return size;
	}

	public final int measureTextWidth(String text,Paint paint) {
		// Without a paint a fresh default Paint is used; a given paint is modified by
		// applyToPaint, so the caller's paint keeps this font afterwards.
		if(paint==null) {
			paint = new Paint();
		}
		this.applyToPaint(paint);
		return (int) Math.ceil(paint.measureText(text));
	}
	public final int measureViewTextWidth(String text,View view) {
		Paint p = null;
		if (view instanceof TextView)
		{  
		// The TextView's paint is copied so measuring leaves the view untouched; other views are
		// measured with a default Paint.
		p = new Paint(((TextView) view).getPaint());
		}
		
		return measureTextWidth(text,p);
	}

	public TypefaceFont withSize(float value) {
		TypefaceFont font = this;
		// size is an int, so 12.4 differs from 12 and goes to FontFactory, which rounds it back to
		// 12 and returns a cached size-12 font if one is held.
		if (value != size) {
			
			font = FontFactory.getFont(name, value, style);
		}
		return font;
	}

	public TypefaceFont withStyle(int value) {
		TypefaceFont font = this;
		if (value != style) {
			font = FontFactory.getFont(name, size, value);
		}
		return font;
	}

	

	public final void applyToPaint(Paint paint) {
		paint.setTypeface(typeface);
		
		
		int styleOS = 0;
		if (isBold()) {
			styleOS = Typeface.BOLD;
		}
		if (isItalic()) {
			styleOS += Typeface.ITALIC;
		}
		
		// Only styles the typeface lacks are simulated: bold italic (3) on a bold typeface (1)
		// gives 3 & ~1 = 2, so no fake bold but a -0.25 skew.
		int tmp = typeface.getStyle();
		// Détecter si on a pas besoin d'appliquer un remplissage manuel d'italique/gras car le
		// la typeface le gère déjà
		tmp = styleOS & (~tmp);
		paint.setFakeBoldText(((tmp & Typeface.BOLD) != 0));
		paint.setTextSkewX(((tmp & Typeface.ITALIC) != 0) ? -0.25f : 0);
	
		paint.setUnderlineText(isUnderline());
		paint.setStrikeThruText(isStrikeThrough());
		// Size is read as sp, so it follows the user's font scale.
		paint.setTextSize(UnitUtils.toPixels(this.getSize(),TypedValue.COMPLEX_UNIT_SP));
	}

	
	public final void applyToRemoteViews(RemoteViews rv,int idView) {
		rv.setFloat(idView, UTILISATION[14], getSize());
    	int style =0;
    	if(isStrikeThrough()) {
    		style|=Paint.STRIKE_THRU_TEXT_FLAG;
    	}
    	if(isUnderline()) {
    		style|=Paint.UNDERLINE_TEXT_FLAG;
    	}
    	
    	rv.setInt(idView, UTILISATION[13],style);
	}
	public final void applyToTextView(TextView _textView) {

		//Change la font du textView
		_textView.setTypeface(getTypeface(), (this.isBold() ? Typeface.BOLD : 0) + (this.isItalic() ? Typeface.ITALIC : 0));
		_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getSize());

		// Décoration (souligné et biffé)
		int flags = _textView.getPaintFlags();
		if (isStrikeThrough()) {
			flags |= Paint.STRIKE_THRU_TEXT_FLAG;
		} else {
			flags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
		}
		if (isUnderline()) {
			flags |= Paint.UNDERLINE_TEXT_FLAG;
		} else {
			flags &= ~Paint.UNDERLINE_TEXT_FLAG;
		}
		if (_textView.getPaintFlags() != flags) {
			_textView.setPaintFlags(flags);
		}		
	}


	

	@Override
	public final boolean isItalic() {
		return  (style & ITALIC) == ITALIC;
	}

	@Override
	public final boolean isBold() {
		return (style & BOLD) == BOLD;
	}


	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final int getStyle() {
		return style;
	}
	@Override
	public final boolean isMutable() {
		// false makes FontDescriptor.resolve stop at this font and take still-unset properties
		// from it.
		return false;
	}

	
	
	@Override
	public final boolean isUnderline() {
		return (style & UNDERLINE) == UNDERLINE;
	}

	@Override
	public final boolean isStrikeThrough() {
		return (style & STRIKE_THROUGH) == STRIKE_THROUGH;
	}
	
	public final Typeface getTypeface() {
		return typeface;
	}
}
