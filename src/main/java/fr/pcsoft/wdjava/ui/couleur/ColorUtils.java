/*
 * Converts, parses and adjusts colors packed as ints with alpha in the top byte, then red, green
 * and blue, and converts between that form and HSL. parseColor turns a text code into such an int:
 * hex, a prefixed list of three components, or a name found in a table built from texts; it raises
 * an error otherwise. getPaletteColor picks a palette by mode, and getGradientColor derives extra
 * shades from its entries by shifting HSL lightness. A shared counter supplies the next index on
 * demand. darken, lighten and toDisplay hand out ArgbColor objects through getCached, a map of
 * weak references shared by every caller.
 */
package fr.pcsoft.wdjava.ui.couleur;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.HexUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class ColorUtils {
	/**
	 * String table filled at class load, each entry passed through prepareChars and then
	 * decodeString. parseColor reads it only by fixed index: one entry as a prefix, pairs of
	 * entries as name and target code, and one as an error message format.
	 */
	private static final String[] texts=new String[]{decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars(""))};
	private static final int[] fallbackPalette=new int[] {};

	/**
	 * Palette modes read by getPaletteColor; any other value takes the same path as MODE_NONE.
	 */
	public static final int MODE_NONE=0;

	public static final int MODE_PALETTE=1;

	public static final int MODE_GRADIENT=2;

	public static final int MODE_PROJECT=3;

	/**
	 * Tuning for getGradientColor: lightness moves 4.5 points per step, is clamped to 80..99 in
	 * gradient mode and to 10..92 otherwise, the first SHADE_OFFSET steps lighten, and shades
	 * repeat every CYCLE_LENGTH passes over the palette.
	 */
	private static final double LIGHTNESS_STEP=4.5;
	private static final double GRADIENT_LOW=80d;
	private static final double GRADIENT_HIGH=99d;
	private static final double NORMAL_LOW=10d;
	private static final double NORMAL_HIGH=92d;
	private static final int SHADE_OFFSET=2;
	private static final int CYCLE_LENGTH=11;
	/**
	 * Next automatic palette index, shared by every caller and incremented each time
	 * getPaletteColor is called with index 0.
	 */
	private static int nextIndex=0;
	private static final int[] defaultPalette=new int[] {};
	
	/**
	 * Maps an Integer color value to a WeakReference to an ArgbColor; written and purged only by
	 * getCached.
	 */
	public static final HashMap colorCache=new HashMap(16);
	
	/**
	 * Parameter order is hue, lightness, saturation, which differs from the {hue, saturation,
	 * lightness} array returned by rgbToHsl, so callers reorder. Hue is in degrees; l and s are
	 * percents. Example: h=0, l=50, s=100 gives Q=1 and P=0, so red reads t=120 (255), green t=0
	 * (0) and blue t=240 (0), which is opaque 0xffff0000.
	 */
	public static int hslToRgb(int h,int l,int s) {
		int r,g,b;

		// Zero saturation is a grey: every channel is l scaled to 0..255, e.g. l=50 gives 127 and
		// 0xff7f7f7f.
		if(s==0) 
			r = g = b = Math.max(0, Math.min(255, l*255/100));
		else  { 
			double H=h;
			double S=(double)s/100;
			double L=(double)l/100;
			// Standard HSL helper values. Q is the upper channel level and P=2L-Q the lower one;
			// the three channels sample the same curve at hues shifted by +120, 0 and -120
			// degrees.
			double Q = (L <= 0.5) ? (S * L + L): (L + S - (L * S));
			double P = (2 * L) - Q;
			double TR = H + 120;
			double TB = H - 120;
			
			r = hueToChannel(P, Q, TR);
			g = hueToChannel(P, Q, H);
			b = hueToChannel(P, Q, TB);
		}
		r&=0xff;
		g&=0xff;
		b&=0xff;
		
		// The result is always opaque, because alpha is forced to 0xff.
		return (r<<16)|(g<<8)|b|0xff000000;
	}
	
	/**
	 * Evaluates the piecewise-linear HSL curve at hue t. The value rises from p to q over 0..60,
	 * holds q until 180, falls back to p over 180..240, and stays p beyond. A single wrap brings t
	 * from the -120..480 range produced by hslToRgb into 0..360.
	 */
	private static int hueToChannel(double p,double q, double t) {
		double c;
		if(t>360) t-=360;
		else if(t<0) t+=360;
		if(t<60) c=p+(((q-p)*t)/60);
		else if(t<180) c=q;
		else if(t<240) c=p+(((q-p)*(240-t))/60);
		else c=p;
		
		// Scaling to 0..255 and clamping keeps rounding drift from leaving the byte range.
		int n=(int) Math.round(255f*c);
		
		return n<0 ? 0 : (n>255 ? 255 : n);
	}

	/**
	 * index is 1-based; 0 asks for the next automatic index. The palette chosen by mode is then
	 * handed to getGradientColor, which cycles and shades past the palette's end.
	 */
	public static final int getPaletteColor(int index,int palette) {
		// Converts to 0-based, so the caller's 0 becomes -1, the marker for the shared counter.
		index--;
		
		if(index==-1) index=nextIndex++;
		
		int[] couleurs;
		boolean gradient=false;
		
		switch(palette) {
		default:
		case MODE_NONE:
			couleurs=fallbackPalette;
			break;
		
		case MODE_PROJECT:
			couleurs=WDProjet.getInstance().getPaletteCouleurGabarit();
			break;
			
		// Gradient mode uses the same array as MODE_PALETTE; only the flag passed to
		// getGradientColor differs.
		case MODE_GRADIENT:
			gradient=true;
			// fall through
		case MODE_PALETTE:
			couleurs=defaultPalette;			
			break;		
		}
		
		return getGradientColor(couleurs, index, gradient);
	}

    /**
     * Packs four channels, masking each to 8 bits so out-of-range values cannot spill into
     * neighbouring bytes.
     */
    private static final int argb(int r, int g, int b, int a) {
        return (a & 0xFF) << 24 |
        		(r & 0xFF) << 16 |
        		(g & 0xFF) << 8  |
        		(b & 0xFF) << 0;
    }
    
    /**
     * Swaps the red and blue bytes of the color's value; through swapRedBlue, a fully transparent
     * color becomes opaque white.
     */
    public static int toBgr(ArgbColor color) {
    	return swapRedBlue(color.getValue());
    }
	
    /**
     * Accepts #RGB, #RRGGBB, a list of three components after the prefix held in texts[270], or a
     * name from the table below. The input is uppercased before any test, so every comparison sees
     * upper-case text. A null code fails on toUpperCase. Empty input and unmatched forms fall
     * through to raiseError, with 0 returned if that call comes back.
     */
    public static final int parseColor(String sCode) {
    	int i;
    	// Keeps the caller's spelling for the error message, since sCode is uppercased on the next
    	// line.
    	final String sCodeSaisi=sCode;
    	sCode=sCode.toUpperCase();
    	final int nLongueur=sCode.length();
    	if(!StringUtils.isEmpty(sCode)) {    		
    		if(sCode.charAt(0)=='#') {
	    		// Short form: each hex digit is doubled to form the channel byte.
	    		if(nLongueur==4) {
	                final StringBuilder builder = new StringBuilder(2);
	                builder.append(sCode.charAt(1)).append(sCode.charAt(1));
	                final int r = (int) HexUtils.parseHex(builder.toString());
	                builder.setCharAt(0, sCode.charAt(2));
	                builder.setCharAt(1, sCode.charAt(2));
	                builder.append(sCode.charAt(2)).append(sCode.charAt(2));
	                final int g = (int) HexUtils.parseHex(builder.toString());
	                builder.setCharAt(0, sCode.charAt(3));
	                builder.setCharAt(1, sCode.charAt(3));
	                builder.append(sCode.charAt(3)).append(sCode.charAt(3));
	                final int b = (int) HexUtils.parseHex(builder.toString());
	                
	                return argb(r,g,b,255);
	    		}
	    		else if(nLongueur==7){
	                return argb((int) HexUtils.parseHex(sCode.substring(1, 3)),
							        (int) HexUtils.parseHex(sCode.substring(3, 5)),
							        (int) HexUtils.parseHex(sCode.substring(5, 7)),
							        255);
	    		}	    		
    		}
    		else if(sCode.startsWith(texts[270])) {
    			// Parses up to three decimal components separated by commas, starting after the
    			// prefix at position 4. A run of digits ends at the first non-digit; a % right
    			// after the number scales 0..100 to 0..255 and skips that sign. Example: a
    			// remainder of 10,50%,0) yields 10, 127 and 0. Anything but a comma after the
    			// first two values, or a closing parenthesis as the final character after the
    			// third, breaks out to the error.
    			int[] v=new int[3];
    			StringBuilder x=new StringBuilder(3);
    			int j=0;
    			for(i=4;i<nLongueur;i++) {
    				char c=sCode.charAt(i);
    				if(Character.isDigit(c)) 
    					x.append(c);
    				else {
    					v[j]=FileNameUtils.parseInt(x.toString());
    					if(c=='%') {
    						v[j]=(int)((v[j]/100.0)*255.0);
    						i++;
    					}
    					if(sCode.charAt(i)==','&&j<2)
    						j++;
    					else if(sCode.charAt(i)==')'&&j==2&&i==nLongueur-1)
                    		return argb(v[0],v[1],v[2],255);
    					else
    						break;
    					x.setLength(0);
                    }
    			}
    		}
	    	else {
		    	// Pairs of name and target code. A match is resolved by calling parseColor again
		    	// on the target, so targets may be in any form this method accepts. Several names
		    	// share the same target.
		    	String[][] couleurs={
		    		{texts[281] , texts[147]}
		    		,{texts[265], texts[120]}
		    		,{texts[158], texts[43]}
		    		,{texts[262], texts[248]}
		    		,{texts[224], texts[175]}
		    		,{texts[153], texts[129]}
		    		,{texts[83], texts[127]}
		    		,{texts[185] , texts[278]}
		    		,{texts[4], texts[76]}
		    		,{texts[235], texts[191]}
		    		,{texts[237], texts[250]}
		    		,{texts[217], texts[257]}
		    		,{texts[0], texts[27]}
		    		,{texts[180], texts[263]}
		    		,{texts[137] , texts[107]}
		    		,{texts[91] , texts[95]}
		    		,{texts[174] , texts[154]}
		    		,{texts[121], texts[80]}
		    		,{texts[215], texts[122]}
		    		,{texts[214],texts[195]}
		    		,{texts[51],texts[43]}
		    		,{texts[134],texts[15]}
		    		,{texts[277],texts[41]}
		    		,{texts[219],texts[13]}
		    		,{texts[11],texts[213]}
		    		,{texts[99],texts[213]}
		    		,{texts[89],texts[163]}
		    		,{texts[150],texts[140]}
		    		,{texts[49],texts[73]}
		    		,{texts[5],texts[35]}
		    		,{texts[68],texts[128]}
		    		,{texts[271],texts[210]}
		    		,{texts[166],texts[112]}
		    		,{texts[18],texts[148]}
		    		,{texts[59],texts[96]}
		    		,{texts[208],texts[85]}
		    		,{texts[196],texts[169]}
		    		,{texts[233],texts[169]}
		    		,{texts[145],texts[87]}
		    		,{texts[245],texts[74]}
		    		,{texts[275],texts[242]}
		    		,{texts[211],texts[143]}
		    		,{texts[223],texts[177]}
		    		,{texts[149],texts[177]}
		    		,{texts[231],texts[246]}
		    		,{texts[132],texts[283]}
		    		,{texts[197],texts[12]}
		    		,{texts[229],texts[72]}
		    		,{texts[109],texts[157]}
		    		,{texts[254],texts[249]}
		    		,{texts[164],texts[126]}
		    		,{texts[110],texts[56]}
		    		,{texts[50],texts[55]}
		    		,{texts[280],texts[259]}
		    		,{texts[286],texts[259]}
		    		,{texts[202],texts[100]}
		    		,{texts[66],texts[103]}
		    		,{texts[201],texts[32]}
		    		,{texts[190],texts[156]}
		    		,{texts[228],texts[186]}
		    		,{texts[239],texts[78]}
		    		,{texts[236],texts[98]}
		    		,{texts[266],texts[152]}
		    		,{texts[81],texts[200]}
		    		,{texts[255],texts[118]}
		    		,{texts[58],texts[102]}
		    		,{texts[92],texts[57]}
		    		,{texts[267],texts[189]}
		    		,{texts[31],texts[67]}
		    		,{texts[176],texts[205]}
		    		,{texts[274],texts[256]}
		    		,{texts[241],texts[97]}
		    		,{texts[111],texts[178]}
		    		,{texts[104],texts[178]}
		    		,{texts[172],texts[159]}
		    		,{texts[226],texts[142]}
		    		,{texts[279],texts[222]}
		    		,{texts[264],texts[23]}
		    		,{texts[161],texts[162]}
		    		,{texts[116],texts[162]}
		    		,{texts[62],texts[115]}
		    		,{texts[240],texts[29]}
		    		,{texts[139],texts[37]}
		    		,{texts[273],texts[168]}
		    		,{texts[25],texts[105]}
		    		,{texts[40],texts[157]}
		    		,{texts[135],texts[269]}
		    		,{texts[146],texts[141]}
		    		,{texts[225],texts[184]}
		    		,{texts[218],texts[44]}
		    		,{texts[138],texts[93]}
		    		,{texts[130],texts[108]}
		    		,{texts[6],texts[209]}
		    		,{texts[22],texts[194]}
		    		,{texts[282],texts[170]}
		    		,{texts[221],texts[165]}
		    		,{texts[106],texts[183]}
		    		,{texts[36],texts[26]}
		    		,{texts[260],texts[10]}
		    		,{texts[30],texts[238]}
		    		,{texts[113],texts[114]}
		    		,{texts[19],texts[60]}
		    		,{texts[9],texts[268]}
		    		,{texts[285],texts[244]}
		    		,{texts[21],texts[77]}
		    		,{texts[45],texts[71]}
		    		,{texts[124],texts[34]}
		    		,{texts[188],texts[216]}
		    		,{texts[125],texts[234]}
		    		,{texts[33],texts[17]}
		    		,{texts[247],texts[230]}
		    		,{texts[101],texts[131]}
		    		,{texts[207],texts[182]}
		    		,{texts[14],texts[243]}
		    		,{texts[272],texts[181]}
		    		,{texts[212],texts[199]}
		    		,{texts[90],texts[193]}
		    		,{texts[47],texts[136]}
		    		,{texts[179],texts[123]}
		    		,{texts[220],texts[206]}
		    		,{texts[48],texts[284]}
		    		,{texts[82],texts[79]}
		    		,{texts[20],texts[39]}
		    		,{texts[151],texts[53]}
		    		,{texts[160],texts[187]}
		    		,{texts[86],texts[61]}
		    		,{texts[173],texts[232]}
		    		,{texts[167],texts[117]}
		    		,{texts[38],texts[2]}
		    		,{texts[16],texts[253]}
		    		,{texts[204],texts[52]}
		    		,{texts[75],texts[1]}
		    		,{texts[63],texts[1]}
		    		,{texts[276],texts[84]}
		    		,{texts[203],texts[144]}
		    		,{texts[46],texts[28]}
		    		,{texts[94],texts[171]}
		    		,{texts[227],texts[155]}
		    		,{texts[133],texts[261]}
		    		,{texts[24],texts[3]}
		    		,{texts[258],texts[252]}
		    		,{texts[64],texts[70]}
		    		,{texts[54],texts[65]}
		    		,{texts[88],texts[198]}
		    		,{texts[69],texts[7]}
		    		,{texts[42],texts[251]}
		    		,{texts[119],texts[8]}
		    	};
		    	
		    	// Linear search; the first equal name wins.
		    	int taille=couleurs.length;
		    	for(i=0;i<taille;i++) {
		    		if(sCode.equals(couleurs[i][0])) {
		    	        return parseColor(couleurs[i][1]);
		    		}
		    	}
		    }
	    }

    	WDErreurManager.raiseError(MessageBundle.getAltFormattedMessage(texts[192], sCodeSaisi));
    	return 0;
    }

    /**
     * Returns couleurs[index] as is while the index fits and gradient is off. Otherwise it cycles
     * through the palette, and each full pass moves the HSL lightness of the base entry. Example
     * with 4 entries: index 9 takes couleurs[1] with v=2, lightening by 9 points; index 13 gives
     * v=3, darkening by 4.5. The couleurs array must be non-empty for the modulo below.
     */
    public static final int getGradientColor(final int[] couleurs,int index,boolean gradient) {
    	// Negative indexes are treated as 0.
    	if(index<0) index=0;
    	
    	if(index<couleurs.length&&!gradient) 
    		return couleurs[index];

    	int couleur=couleurs[index%couleurs.length];
    	
    	int[] hsl=rgbToHsl(couleur);

    	// Pass number over the palette, repeating every CYCLE_LENGTH passes. v=0 gives the base
    	// colors.
    	int v=(index/couleurs.length)%CYCLE_LENGTH;
   
    	// In gradient mode even v=0 goes through here, so the lightness is still clamped into the
    	// gradient range.
    	if(v!=0||gradient) {
    		double l=hsl[2];
			// Steps 1..SHADE_OFFSET lighten by LIGHTNESS_STEP each; later steps darken, counting
			// again from the offset.
			l=v<=SHADE_OFFSET ?
    				l+(LIGHTNESS_STEP*v)
    				:
    				l-(LIGHTNESS_STEP*(v-SHADE_OFFSET));
    		
    		double min=gradient ? GRADIENT_LOW : NORMAL_LOW;
	    	double max=gradient ? GRADIENT_HIGH : NORMAL_HIGH;
	    	
	    	if(l>=max) 
	    		l=max;
	    	if(l<min) 
	    		l=min;
    	 	
	    	// The lightness is truncated to an int, and the saturation keeps its original value.
	    	return hslToRgb(hsl[0], (int) l, hsl[1]);
    	}else
    		return couleur;
    }

	/**
	 * gap is the percent weight of couleur1, and couleur2 gets the rest. Example: gap 25 with
	 * blues 200 and 0 gives 50. The result's alpha is 255 whatever the inputs.
	 */
	public static ArgbColor blend(int couleur1,int couleur2,int gap) {
		double x=gap/100d;
		
		int b=(int)(getBlue(couleur1)*x+getBlue(couleur2)*(1.0-x));
		int g=(int)(getGreen(couleur1)*x+getGreen(couleur2)*(1.0-x));
		int r=(int)(getRed(couleur1)*x+getRed(couleur2)*(1.0-x));
		
		// Only values above 255 are capped, which matters when gap is over 100.
		return new ArgbColor(r<=255?r:255,g<=255?g:255,b<=255?b:255,255);
	}

	/**
	 * Shifts every RGB channel by pourcentage percent of the full range (2.55 per point, e.g. +20
	 * adds 51), clamping each to 0..255. Alpha is carried over unchanged.
	 */
	public static final int adjustBrightness(int couleur,int pourcentage) {
	    int a = (couleur >> 24) & 0xff;
	    int r = (int)(((couleur >> 16) & 0xff) + pourcentage * 2.55);
	    int g = (int)(((couleur >> 8) & 0xff) + pourcentage * 2.55);
	    int b = (int)((couleur & 0xff) + pourcentage * 2.55);
	    
	    if(r<0) r=0;
	    else if(r>255) r=255;
	    
	    if(g<0) g=0;
	    else if(g>255) g=255;
	    
	    if(b<0) b=0;
	    else if(b>255) b=255;
	    
	    return (a<<24)|(r<<16)|(g<<8)|b;
	}

	/**
	 * Offsets hue in degrees and saturation and lightness in percent, then rebuilds the color
	 * while keeping the original alpha.
	 */
	public static final int adjustHsl(int couleur,int teinte,int saturation,int luminosite) {
		int[] hsl=rgbToHsl(couleur);
		
		// floorMod wraps the hue, so 10 shifted by -30 becomes 340 rather than being clamped at 0.
		hsl[0]=Math.max(0, Math.min(360,Math.floorMod(hsl[0]+teinte,360)));
		hsl[1]=Math.max(0, Math.min(100,hsl[1]+saturation));
		hsl[2]=Math.max(0, Math.min(100,hsl[2]+luminosite));
		
		// hslToRgb forces alpha to 0xff, so its top byte is masked off and replaced by the input's
		// alpha.
		return ((couleur>>24)&0xFF) << 24 |
				hslToRgb(hsl[0], hsl[2], hsl[1])&0x00ffffff;
	}

	/**
	 * Produces #rrggbb in lower-case hex with each channel padded to two digits, e.g. 0xff0a0b0c
	 * becomes #0a0b0c. Alpha is dropped.
	 */
	public static final String toHexString(int couleur) {
		StringBuilder builder=new StringBuilder(7);
		builder.append('#');
		String r=Integer.toHexString(getRed(couleur));
		if(r.length()==1) builder.append('0');
		builder.append(r);
		String g=Integer.toHexString(getGreen(couleur));
		if(g.length()==1) builder.append('0');
		builder.append(g);
		String b=Integer.toHexString(getBlue(couleur));
		if(b.length()==1) builder.append('0');
		return builder.append(b).toString();
	}
    
    /**
     * isBlack and isWhite ignore alpha.
     */
    public static final boolean isBlack(int couleur) {
    	return getRed(couleur)==0&&getGreen(couleur)==0&&getBlue(couleur)==0;
    }

    public static final boolean isWhite(int couleur) {
    	return getRed(couleur)==255&&getGreen(couleur)==255&&getBlue(couleur)==255;
    }
	
    /**
     * Compares the whole int, alpha included, so only fully opaque black or white match.
     */
    public static final boolean isBlackOrWhite(int couleur) {
    	return couleur==0xffffffff||couleur==0xff000000;
    }
    
    /**
     * A color counts as dark only when all three channels are 128 or less.
     */
    public static final boolean isDark(int couleur) {
    	return getRed(couleur)<=128&&getGreen(couleur)<=128&&getBlue(couleur)<=128;
    }

	public static final int getBlue(int couleur) {
		return couleur & 0xFF;
	}

	public static final int getGreen(int couleur) {
		return (couleur >> 8) & 0xFF;
	}

	public static final int getRed(int couleur) {
		return (couleur >> 16) & 0xFF;
	}

	/**
	 * The mask removes the sign bits that the arithmetic shift copies down.
	 */
	public static final int getAlpha(int couleur) {
		return (couleur >>= 24) & 0xFF;
	}

	/**
	 * A non-null result from SystemColor.resolveColor is returned as is. Otherwise each channel is
	 * lowered by 64, floored at 0, alpha is kept, and the shared instance comes from getCached.
	 */
	public static final ArgbColor darken(int couleur){
	    ArgbColor sclr = SystemColor.resolveColor(couleur);
	    if(sclr!=null){
	        return sclr;
	    }
	    final int clr = argb(Math.max(0, getRed(couleur) - 64),Math.max(0,getGreen(couleur) - 64),Math.max(0,getBlue(couleur) - 64),getAlpha(couleur));
	    return getCached(clr);
	}

	/**
	 * Mirror of darken: SystemColor.resolveColorAlt is consulted first, then each channel is
	 * raised by 64, capped at 255.
	 */
	public static ArgbColor lighten(int couleur){
        ArgbColor sclr = SystemColor.resolveColorAlt(couleur);
        if(sclr!=null){
            return sclr;
        }
        final int clr = argb(Math.min(255, getRed(couleur) + 64),Math.min(255,getGreen(couleur) + 64),Math.min(255,getBlue(couleur) + 64),getAlpha(couleur));
        return getCached(clr);
	}

    /**
     * Exchanges the red and blue bytes. A color with zero alpha returns opaque white instead, and
     * any other input yields an alpha byte of 0.
     */
    public static int swapRedBlue(int couleur){
        if(getAlpha(couleur)==0x00){
            return 0xffffffff;
        }
        return ((couleur & 0xFF) << 16) | (couleur & 0xFF00) | ((couleur & 0x00FF0000) >> 16);
    }

    /**
     * Same swap but always opaque, e.g. 0x00112233 becomes 0xff332211.
     */
    public static int swapRedBlueOpaque(int couleur){
        return 0xff000000|(couleur & 0xFF) << 16 | (couleur & 0xFF00) | (couleur & 0x00FF0000) >> 16;
    }

	
    // Returns {hue, saturation, lightness}; hue in degrees, the others in percent.
    public static int[] rgbToHsl(int couleur) {
        double H;
        double S;
        double r = getRed(couleur)  /255.0;
        double g = getGreen(couleur) /255.0;
        double b = getBlue(couleur)  /255.0;

        double min = Math.min(r, Math.min(g, b));
        double max = Math.max(r, Math.max(g, b));
        double deltaMax = max - min;
        double sum = max + min;

        double L = sum / 2.0;

        // Greys have no hue or saturation.
        if (max == min) {    
            H = 0;
            S = 0;
        }
        else
        {
            // The saturation formula depends on which half of the lightness range L falls in.
            if (L <= 0.5)
                S = deltaMax / sum;
            else
                S = deltaMax / (2.0 - sum);

            double deltaR = (max - r) / deltaMax;
            double deltaG = (max - g) / deltaMax;
            double deltaB = (max - b) / deltaMax;

            // The hue sector is chosen by the largest channel. Pure red gives H = 60*(6+1-1) =
            // 360, which the modulo below reduces to 0; pure green gives 120.
            if (r == max)
                H = 60.0 * (6.0 + deltaB - deltaG);
            else if (g == max)
                H = 60.0 * (2.0 + deltaR - deltaB);
            else
                H = 60.0 * (4.0 + deltaG - deltaR);
        }
        
        // Negative hues wrap up by 360, and the results are rounded; saturation and lightness are
        // clamped to 0..100.
        int hue = (int) Math.round(H < 0.0 ? H + 360.0 : H) % 360;
        int light = Math.max(0, Math.min((int) Math.round(100.0 * L), 100));
        int sat = Math.max(0, Math.min((int) Math.round(S * 100.0), 100));
        return new int[]{hue, sat, light};
    }

	// Colors are shared through weak references; dead entries are purged every fifth insertion.
	public static final ArgbColor getCached(int rgb){
		Integer Key=new Integer(rgb);
		WeakReference ref=(WeakReference) colorCache.get(Key);
		if(ref!=null){
			ArgbColor cd=(ArgbColor) ref.get();
			if(cd!=null){
				return cd;
			}
		}
		ArgbColor cd=new ArgbColor(rgb);
		colorCache.put(Key, new WeakReference(cd));
        // The purge runs when the map size is a multiple of five after the put. Replacing a dead
        // entry does not grow the map, so this is not strictly every fifth call. The entry just
        // added is held by cd and survives the pass.
        if(colorCache.size() % 5 ==0){
            // Removing through the key-set iterator is what keeps this loop from failing with a
            // concurrent modification.
            for (Iterator iterator = colorCache.keySet().iterator(); iterator.hasNext();) {
                Integer integer = (Integer) iterator.next();
                WeakReference wr=((WeakReference)colorCache.get(integer));
                Object obj=wr.get();
                if(obj==null){
                    iterator.remove();
                }
            }
        }
		return cd;
	}

    /**
     * Uses ArgbColor.of when it returns a color. Otherwise it treats rgb as having red and blue
     * swapped, makes it opaque and takes the shared instance from getCached.
     */
    public static ArgbColor toDisplay(int rgb){
        final ArgbColor acl = ArgbColor.of(rgb);
        if(acl==null){
            final int clr = swapRedBlueOpaque(rgb);
            return getCached(clr);
        }
        return acl;
    }

    /**
     * Int counterpart of toDisplay, with no caching.
     */
    public static int toDisplayInt(int rgb){
        final ArgbColor acl = ArgbColor.of(rgb);
        if(acl==null){
            return swapRedBlueOpaque(rgb);
        }
        return acl.getValue();
    }

    /**
     * Inverts each RGB channel as 255 minus its value and keeps alpha.
     */
    public static int invert(int rgba) {
    	int alpha = ColorUtils.getAlpha(rgba) & 0xFF;
        int r = (255- ColorUtils.getRed(rgba)) & 0xFF;
        int g = (255- ColorUtils.getGreen(rgba)) & 0xFF;
        int b = (255- ColorUtils.getBlue(rgba)) & 0xFF;
        return (alpha << 24) | (r << 16) | (g << 8) | (b << 0);
    }

    /**
     * Rewrites the array in place, XORing each char with one of five fixed values chosen by its
     * position modulo 5. The interned string is returned.
     */
    private static String decodeString(char[] key) {
		int c=key.length;
		for(int i=0;c>i;i++) {
			char l=key[i];
			switch(i % 5){
			case 0:
				key[i] = (char)(l ^ (char)95);
				break;
			case 1:
				key[i] = (char)(l ^ (char)53);
				break;
			case 2:
				key[i] = (char)(l ^ (char)53);
				break;
			case 3:
				key[i] = (char)(l ^ (char)26);
				break;
			default:
				key[i] = (char)(l ^ (char)85);
				break;
			}
		}
		return new String(key).intern();
	}
	
	/**
	 * A single-character input gets an extra XOR with 85 before decodeString; longer inputs pass
	 * through unchanged.
	 */
	private static char[] prepareChars(String s){
		char[] key=s.toCharArray();
		if(key.length==1){
			key[0]=(char)(key[0] ^ (char)85);
			return key;
		}
		return key;
	}

}
