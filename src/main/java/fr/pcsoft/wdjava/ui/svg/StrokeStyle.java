package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.dessin.paint.LineCap;
import fr.pcsoft.wdjava.ui.dessin.paint.LineJoin;

import java.util.LinkedList;
import java.util.List;

final class StrokeStyle implements Cloneable
{
	final static long FLAG_ALPHA       = 0x00100000L;
	final static long FLAG_ANTI_ALIAS  = 0x00040000L;
	final static long FLAG_CAP         = 0x00000020L;
	final static long FLAG_DASH_ARRAY  = 0x00000100L;
	final static long FLAG_DASH_PHASE  = 0x00000200L;
	final static long FLAG_DASH_SCALE  = 0x00000400L;
	final static long FLAG_ENABLED     = 0x00020000L;
	final static long FLAG_FILL        = 0x00000001L;
	final static long FLAG_FONT_SIZE   = 0x00002000L;
	final static long FLAG_FONT_STYLE  = 0x00008000L;
	final static long FLAG_FONT_WEIGHT = 0x00004000L;
	final static long FLAG_JOIN        = 0x00000040L;
	final static long FLAG_LINE_SCALE  = 0x00000002L;
	final static long FLAG_MITER_LIMIT = 0x00000080L;
	final static long FLAG_OUTLINE     = 0x00000800L;
	final static long FLAG_SHADOW      = 0x00080000L;
	final static long FLAG_STROKE      = 0x00000004L;
	final static long FLAG_STROKE_SCALE= 0x00000008L;
	final static long FLAG_TEXT_ALIGN  = 0x00010000L;
	final static long FLAG_VALUES      = 0x00001000L;
	final static long FLAG_WIDTH       = 0x00000010L;
	
	// flag
	public final static int NO_VALUE = -1;
	
	// Echelle par d√©faut
	public static final int DEFAULT_SCALE = 1;
	
	/**
	 * Constante de graisse d'une police de caract√®re.
	 * <p>
	 * Elle est √©gale √† 400.
	 */
	public final static int WEIGHT_NORMAL = 400;
	
	/**
	 * Constante de graisse d'une police de caract√®re.
	 * <p>
	 * Elle est √©gale √† 700.
	 */
	public final static int WEIGHT_BOLD = 700;

	public final static String NAME = unscramble(toChars(""));
	
	private static StrokeStyle defaultInstance = null;

	private final static String LOG_TAG = unscramble(toChars(""));
	
	static final StrokeStyle getDefault()
	{
		if( defaultInstance == null )
		{
			defaultInstance = new StrokeStyle();
			defaultInstance.changeMask = 0xFFFFFFFFFFFFFFFFL;
			
			// Couleur de fond
			defaultInstance.fill = SvgValue.DEFAULT;
			defaultInstance.lineScale = 1;

			// Dessin des contours
			defaultInstance.stroke = null;
			defaultInstance.strokeScale = DEFAULT_SCALE;
			defaultInstance.width = new SvgLength(1.0F);
			
			// Rendu des extremit√©s
			defaultInstance.cap = LineCap.BUTT;
			defaultInstance.join = LineJoin.MITER;
			defaultInstance.miterLimit = 4;
			
			// Dashed strokes
			defaultInstance.dashArray = null;
			defaultInstance.dashPhase = new SvgLength(0.0F);
			defaultInstance.dashScale = 1;
			
			// Contour
			defaultInstance.outline = SvgValue.DEFAULT;
			
			// Definition d'une police
			defaultInstance.values = null;
			defaultInstance.fontSize = new SvgLength(12.0F,SvgUnit.pt);
			defaultInstance.fontWeight = WEIGHT_NORMAL;
			defaultInstance.fontStyle = 0;
			defaultInstance.textAlign = 0;
			
			// Drawing Control
			defaultInstance.enabled = true;
			defaultInstance.antiAlias = true;
			
			// Shadow and alpha
			defaultInstance.shadow  = SvgValue.DEFAULT;
			defaultInstance.alpha = 1;
		}
		
		return defaultInstance;
	}
	
	private static final String unscramble(char[] parts) {
		int length = parts.length;
		for( int index = 0; length > index; index++ ) {
			char i = parts[index];
			int j;
			switch( index % 5 ) {
				case 0:
					j = 115;
					break;
				case 1:
					j = 2;
					break;
				case 2:
					j = 47;
					break;
				case 3:
					j = 125;
					break;
				default:
					j = 28;
			}
			parts[index] = (char)( i ^ j );
		}
		return new String(parts).intern();
	}
	
	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if( chars.length < 2 ) {
			chars[0] = (char)( chars[0] ^ 28 );
		}
		return chars;
	}
	
	long changeMask = 0;

	boolean enabled;
	boolean antiAlias;
	
	SvgLayoutListener fill;
	SvgLayoutListener stroke;
	SvgLength width;
	float strokeScale;
	
	List<String> values;
	float dashScale;
	SvgLayoutListener outline;
	
	LineCap cap;
	LineJoin join;
	float miterLimit;

	// Modifier l'alpha
	float alpha;
	
	SvgLength[] dashArray;
	SvgLength dashPhase;
	
	SvgLayoutListener shadow;
	
	int fontWeight;
	int fontStyle;
	int textAlign;
	
	SvgLength fontSize;
	
	float lineScale;

	/**
	 * D√©finir la porte de bevel d'un trait
	 * @param miterLimit
	 *   la valeur
	 */
	public final void setMiterLimit( float miterLimit ) {
		this.miterLimit = miterLimit;
		changeMask |= FLAG_MITER_LIMIT;
	}

	/**
	 * D√©finir le poids de la police
	 * @param fontWeight
	 */
	public final void setFontWeight(int fontWeight) {
    this.fontWeight = fontWeight;
    changeMask |= FLAG_FONT_WEIGHT;
  }
	
	/**
	 * D√©finir un trait
	 * @param width
	 *   la valeur
	 */
	public final void setWidth( SvgLength width ) {
		this.width = width;
		changeMask |= FLAG_WIDTH;
	}

	/**
	 * D√©finir le style d'ombrage
	 * @param shadow
	 *   le type d'ombrage
	 */
	public final void setShadow( SvgLayoutListener shadow ) {
		this.shadow = shadow;
		changeMask |= FLAG_SHADOW;
	}
	
	/**
	 * modifier le rendu des extremit√©s
	 * @param cap
	 *   le nouveau rendu
	 */
	public final void setCap( LineCap cap ) {
		this.cap = cap;
		changeMask |= FLAG_CAP;
	}
	
	/**
	 * modifier le rendu des jointures
	 * @param join
	 *   le nouveau rendu
	 */
	public final void setJoin( LineJoin join ) {
		this.join = join;
		changeMask |= FLAG_JOIN;
	}

	/**
   * D√©finir les noms de polices
   * @param values
   *   la liste de polices
   */
	public final void setValues( List<String> values ) {
		this.values = values;
		changeMask |= FLAG_VALUES;
	}

	/**
	 * Definir les attributs d'un police √† appliquer
	 * @param fontNames
	 * @param style
	 * @param size
	 * @param weight
	 */
	public final void setFont( List<String> fontNames, int style, SvgLength size, int weight )
	{
		this.values = fontNames;
		fontStyle = style;
		fontWeight = weight;
		fontSize = size;
		changeMask |= FLAG_VALUES | FLAG_FONT_STYLE | FLAG_FONT_SIZE | FLAG_FONT_WEIGHT;
	}
	
	/**
	 * D√©finir si l'anti alias est appliqu√© lors du rendu
	 * @param antiAlias
	 *   le flag
	 */
	public final void setAntiAlias(boolean antiAlias) {
    this.antiAlias = antiAlias;
    changeMask |= FLAG_ANTI_ALIAS;
  }

	/**
	 * D√©finir le motif de trait par longueur
	 * @param dashArray
	 *   le motif
	 */
  public final void setDashArray( SvgLength[] dashArray ) {
    this.dashArray = dashArray;
    changeMask |= FLAG_DASH_ARRAY;
  }
	
  /**
   * Indique si c'est un style par d√©faut ou non
   * @return
   *   <code>true</code> c'est un style par d√©faut
   */
  public final boolean isDefault() {
		return this == defaultInstance;
	}

  /**
   * Indique si un attribut est pr√©sent ou non
   * @param flag
   *   l'attribut
   */
  public final boolean hasFlag(long flag)
  {
		return ( changeMask & flag ) != 0;
	}
	
  /**
   * Lib√©rer les ressources
   */
	public void release()
	{
		if( !isDefault() )
		{
			if( fill != null )
			{
				// On lib√®re les ressources
				fill.reset();
				fill = null;
			}
			if( stroke != null )
			{
				// On lib√®re les ressources
				stroke.reset();
				stroke = null;
			}
			if( width != null )
			{
        width.clearUnit();
				width = null;
			}
			cap = null;
			join = null;
			
			dashArray = null;
			dashPhase = null;
			if( values != null )
			{
				values.clear();
				values = null;
			}
			if( fontSize != null )
			{
        fontSize.clearUnit();
				fontSize = null;
			}
			if( shadow != null )
			{
				// On lib√®re les ressources
				shadow.reset();
				shadow = null;
			}
		}
	}

	/**
	 * Definir la transparence
	 * @param alpha
	 *   la valeur
	 */
	public final void setAlpha( float alpha )
	{
		this.alpha = alpha;
		changeMask |= FLAG_ALPHA;
	}

  /**
   * Definir le style de la police
   * @param fontStyle
   *   le style
   */
  public final void setFontStyle( int fontStyle )
  {
    this.fontStyle = fontStyle;
    changeMask |= FLAG_FONT_STYLE;
  }

  /**
   * D√©finir la taille de la police
   * @param fontSize
   *   la taille
   */
  public final void setFontSize( SvgLength fontSize )
  {
    this.fontSize = fontSize;
    changeMask |= FLAG_FONT_SIZE;
  }
  
  /**
   * D√©finir si le noeud est actif ou non
   * @param enabled
   *   <code>true</code> le noeud est actif
   */
  public final void setEnabled( boolean enabled )
  {
    this.enabled = enabled;
    changeMask |= FLAG_ENABLED;
  }

  /**
   * D√©finir un painter de contour
   * @param stroke
   *   le painter
   */
  public final void setStroke( SvgLayoutListener stroke )
  {
    this.stroke = stroke;
    changeMask |= FLAG_STROKE;
  }

  /**
   * D√©finir l'√©chelle globale du trait
   * @param strokeScale
   *   l'√©chelle
   */
	public final void setStrokeScale( float strokeScale )
  {
    this.strokeScale = strokeScale;
    changeMask |= FLAG_STROKE_SCALE;
  }

	/**
	 * Definir le type d'alignement du texte
	 * @param align
	 *   l'alignement
	 */
	public final void setTextAlign( int align )
	{
		textAlign = align;
		changeMask |= FLAG_TEXT_ALIGN;
	}
	
	/**
	 * Definir l'offset du motif
	 * @param dashPhase
	 *   l'offset
	 */
	public final void setDashPhase( SvgLength dashPhase )
	{
		this.dashPhase = dashPhase;
		changeMask |= FLAG_DASH_PHASE;
	}

	/**
	 * D√©finir un contour
	 * @param outline
	 */
	public final void setOutline( SvgLayoutListener outline )
	{
		this.outline = outline;
		changeMask |= FLAG_OUTLINE;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		StrokeStyle clone;
		try
		{
			clone = (StrokeStyle)super.clone();
	      if( dashArray != null )
	      {
	        clone.dashArray = dashArray.clone();
	      }

	      if( values != null )
	      {
	        clone.values = new LinkedList<String>( values );
	      }
		}
		catch( CloneNotSupportedException e )
		{
			DebugLog.logException( LOG_TAG, e );
			clone = new StrokeStyle();
		}
		return clone;
	}

	public final void reset()
	{
		enabled = true;
	  dashScale = 1;
	  shadow = SvgValue.DEFAULT;
	  alpha = 1;
	}

  /**
   * Definir un painter de remplissage
   * @param fill
   *   le painter
   */
  public final void setFill(SvgLayoutListener fill)
  {
    this.fill = fill;
    changeMask |= FLAG_FILL;
  }

  /**
   * D√©finir l'√©chelle du motif d'un contour
   * @param dashScale
   *   l'√©chelle
   */
  public final void setDashScale(float dashScale)
  {
    this.dashScale = dashScale;
    changeMask |= FLAG_DASH_SCALE;
  }

  /**
   * D√©finir l'√©chelle du contour
   * @param lineScale
   *   l'√©chelle
   */
  public final void setLineScale(float lineScale)
  {
    this.lineScale = lineScale;
    changeMask |= FLAG_LINE_SCALE;
  }
  
}
