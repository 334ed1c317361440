package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.dessin.paint.LineCap;
import fr.pcsoft.wdjava.ui.dessin.paint.LineJoin;

import java.util.LinkedList;
import java.util.List;

final class SvgProperties implements Cloneable
{
	final static long FLAG_STOP_OPACITY = 0x00100000L;
	final static long FLAG_VISIBLE     = 0x00040000L;
	final static long FLAG_CAP         = 0x00000020L;
	final static long FLAG_DASH_ARRAY  = 0x00000100L;
	final static long FLAG_DASH_OFFSET = 0x00000200L;
	final static long FLAG_OPACITY     = 0x00000400L;
	final static long FLAG_DISPLAYED   = 0x00020000L;
	final static long FLAG_FILL        = 0x00000001L;
	final static long FLAG_FONT_SIZE   = 0x00002000L;
	final static long FLAG_FONT_STYLE  = 0x00008000L;
	final static long FLAG_FONT_WEIGHT = 0x00004000L;
	final static long FLAG_JOIN        = 0x00000040L;
	final static long FLAG_FILL_OPACITY = 0x00000002L;
	final static long FLAG_MITER_LIMIT = 0x00000080L;
	final static long FLAG_COLOR       = 0x00000800L;
	final static long FLAG_STOP_COLOR  = 0x00080000L;
	final static long FLAG_STROKE      = 0x00000004L;
	final static long FLAG_STROKE_OPACITY = 0x00000008L;
	final static long FLAG_TEXT_ANCHOR = 0x00010000L;
	final static long FLAG_FONT_FAMILY = 0x00001000L;
	final static long FLAG_STROKE_WIDTH = 0x00000010L;
	
	// flag
	public final static int NO_VALUE = -1;
	
	// Opacité par défaut
	public static final int DEFAULT_OPACITY = 1;
	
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
	
	private static SvgProperties defaultInstance = null;

	private final static String LOG_TAG = unscramble(toChars(""));
	
	static final SvgProperties getDefault()
	{
		if( defaultInstance == null )
		{
			defaultInstance = new SvgProperties();
			defaultInstance.changeMask = 0xFFFFFFFFFFFFFFFFL;
			
			// Couleur de fond
			defaultInstance.fill = SvgRgbColor.DEFAULT;
			defaultInstance.fillOpacity = 1;

			// Dessin des contours
			defaultInstance.stroke = null;
			defaultInstance.strokeOpacity = DEFAULT_OPACITY;
			defaultInstance.strokeWidth = new SvgLength(1.0F);
			
			// Rendu des extremit√©s
			defaultInstance.strokeLineCap = LineCap.BUTT;
			defaultInstance.strokeLineJoin = LineJoin.MITER;
			defaultInstance.strokeMiterLimit = 4;
			
			// Dashed strokes
			defaultInstance.strokeDashArray = null;
			defaultInstance.strokeDashOffset = new SvgLength(0.0F);
			defaultInstance.commonOpacity = 1;
			
			// Contour
			defaultInstance.color = SvgRgbColor.DEFAULT;
			
			// Definition d'une police
			defaultInstance.fontFamilies = null;
			defaultInstance.fontSize = new SvgLength(12.0F,SvgUnit.pt);
			defaultInstance.fontWeight = WEIGHT_NORMAL;
			defaultInstance.fontStyle = 0;
			defaultInstance.textAnchor = 0;
			
			// Drawing Control
			defaultInstance.displayed = true;
			defaultInstance.visible = true;
			
			// Shadow and alpha
			defaultInstance.stopColor  = SvgRgbColor.DEFAULT;
			defaultInstance.stopOpacity = 1;
		}
		
		return defaultInstance;
	}

	/**
	 * Nouvelles propriétés modifiables, aux valeurs par défaut (tous les flags posés).
	 */
	static final SvgProperties createDefault()
	{
		try
		{
			return (SvgProperties) getDefault().clone();
		}
		catch( CloneNotSupportedException e )
		{
			return new SvgProperties();
		}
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
		if( chars.length == 1 ) {
			chars[0] = (char)( chars[0] ^ 28 );
		}
		return chars;
	}
	
	long changeMask = 0;

	boolean displayed;
	boolean visible;
	
	SvgPaint fill;
	SvgPaint stroke;
	SvgLength strokeWidth;
	float strokeOpacity;
	
	List<String> fontFamilies;
	float commonOpacity;
	SvgPaint color;
	
	LineCap strokeLineCap;
	LineJoin strokeLineJoin;
	float strokeMiterLimit;

	// Modifier l'alpha
	float stopOpacity;
	
	SvgLength[] strokeDashArray;
	SvgLength strokeDashOffset;
	
	SvgPaint stopColor;
	
	int fontWeight;
	int fontStyle;
	int textAnchor;
	
	SvgLength fontSize;
	
	float fillOpacity;

	/**
	 * D√©finir la porte de bevel d'un trait
	 * @param miterLimit
	 *   la valeur
	 */
	public final void setMiterLimit( float strokeMiterLimit ) {
		this.strokeMiterLimit = strokeMiterLimit;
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
	 * Définir l'épaisseur du trait
	 * @param strokeWidth
	 *   la valeur
	 */
	public final void setStrokeWidth( SvgLength strokeWidth ) {
		this.strokeWidth = strokeWidth;
		changeMask |= FLAG_STROKE_WIDTH;
	}

	/**
	 * Définir la couleur d'un arrêt de dégradé (stop-color)
	 * @param stopColor
	 *   la couleur
	 */
	public final void setStopColor( SvgPaint stopColor ) {
		this.stopColor = stopColor;
		changeMask |= FLAG_STOP_COLOR;
	}
	
	/**
	 * modifier le rendu des extremit√©s
	 * @param cap
	 *   le nouveau rendu
	 */
	public final void setLineCap( LineCap strokeLineCap ) {
		this.strokeLineCap = strokeLineCap;
		changeMask |= FLAG_CAP;
	}
	
	/**
	 * modifier le rendu des jointures
	 * @param join
	 *   le nouveau rendu
	 */
	public final void setLineJoin( LineJoin strokeLineJoin ) {
		this.strokeLineJoin = strokeLineJoin;
		changeMask |= FLAG_JOIN;
	}

	/**
   * D√©finir les noms de polices
   * @param values
   *   la liste de polices
   */
	public final void setFontFamily( List<String> fontFamilies ) {
		this.fontFamilies = fontFamilies;
		changeMask |= FLAG_FONT_FAMILY;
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
		this.fontFamilies = fontNames;
		fontStyle = style;
		fontWeight = weight;
		fontSize = size;
		changeMask |= FLAG_FONT_FAMILY | FLAG_FONT_STYLE | FLAG_FONT_SIZE | FLAG_FONT_WEIGHT;
	}
	
	/**
	 * Définir si le noeud est visible (visibility)
	 * @param visible
	 *   le flag
	 */
	public final void setVisible(boolean visible) {
    this.visible = visible;
    changeMask |= FLAG_VISIBLE;
  }

	/**
	 * D√©finir le motif de trait par longueur
	 * @param dashArray
	 *   le motif
	 */
  public final void setDashArray( SvgLength[] strokeDashArray ) {
    this.strokeDashArray = strokeDashArray;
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
  public final boolean isSet(long flag)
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
			if( strokeWidth != null )
			{
        strokeWidth.clearUnit();
				strokeWidth = null;
			}
			strokeLineCap = null;
			strokeLineJoin = null;
			
			strokeDashArray = null;
			strokeDashOffset = null;
			if( fontFamilies != null )
			{
				fontFamilies.clear();
				fontFamilies = null;
			}
			if( fontSize != null )
			{
        fontSize.clearUnit();
				fontSize = null;
			}
			if( stopColor != null )
			{
				// On lib√®re les ressources
				stopColor.reset();
				stopColor = null;
			}
		}
	}

	/**
	 * Definir la transparence d'un arrêt de dégradé (stop-opacity)
	 * @param stopOpacity
	 *   la valeur
	 */
	public final void setStopOpacity( float stopOpacity )
	{
		this.stopOpacity = stopOpacity;
		changeMask |= FLAG_STOP_OPACITY;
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
   * Définir si le noeud est affiché ou non (display)
   * @param displayed
   *   <code>true</code> le noeud est affiché
   */
  public final void setDisplayed( boolean displayed )
  {
    this.displayed = displayed;
    changeMask |= FLAG_DISPLAYED;
  }

  /**
   * D√©finir un painter de contour
   * @param stroke
   *   le painter
   */
  public final void setStroke( SvgPaint stroke )
  {
    this.stroke = stroke;
    changeMask |= FLAG_STROKE;
  }

  /**
   * Définir l'opacité du trait (stroke-opacity)
   * @param strokeOpacity
   *   l'opacité
   */
	public final void setStrokeOpacity( float strokeOpacity )
  {
    this.strokeOpacity = strokeOpacity;
    changeMask |= FLAG_STROKE_OPACITY;
  }

	/**
	 * Definir le type d'alignement du texte
	 * @param align
	 *   l'alignement
	 */
	public final void setTextAnchor( int align )
	{
		textAnchor = align;
		changeMask |= FLAG_TEXT_ANCHOR;
	}
	
	/**
	 * Definir l'offset du motif
	 * @param dashPhase
	 *   l'offset
	 */
	public final void setDashOffset( SvgLength strokeDashOffset )
	{
		this.strokeDashOffset = strokeDashOffset;
		changeMask |= FLAG_DASH_OFFSET;
	}

	/**
	 * Définir la couleur courante (color)
	 * @param color
	 */
	public final void setColor( SvgPaint color )
	{
		this.color = color;
		changeMask |= FLAG_COLOR;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		SvgProperties clone;
		try
		{
			clone = (SvgProperties)super.clone();
	      if( strokeDashArray != null )
	      {
	        clone.strokeDashArray = strokeDashArray.clone();
	      }

	      if( fontFamilies != null )
	      {
	        clone.fontFamilies = new LinkedList<String>( fontFamilies );
	      }

	      if( strokeWidth != null )
	      {
	        clone.strokeWidth = new SvgLength( strokeWidth.getValue(), strokeWidth.getUnit() );
	      }

	      if( fontSize != null )
	      {
	        clone.fontSize = new SvgLength( fontSize.getValue(), fontSize.getUnit() );
	      }

	      clone.fill = copyPaint( fill );
	      clone.stroke = copyPaint( stroke );
	      clone.stopColor = copyPaint( stopColor );
		}
		catch( CloneNotSupportedException e )
		{
			DebugLog.logException( LOG_TAG, e );
			clone = new SvgProperties();
		}
		return clone;
	}

	/**
	 * @return Une copie de la référence, que la copie du style libère seule ; toute autre valeur telle quelle.
	 */
	private static SvgPaint copyPaint( SvgPaint value )
	{
		return value instanceof SvgPaintReference ? new SvgPaintReference( ((SvgPaintReference) value).getName(), ((SvgPaintReference) value).getFallback() ) : value;
	}

	public final void reset()
	{
		displayed = true;
	  commonOpacity = 1;
	  stopColor = SvgRgbColor.DEFAULT;
	  stopOpacity = 1;
	}

  /**
   * Definir un painter de remplissage
   * @param fill
   *   le painter
   */
  public final void setFill(SvgPaint fill)
  {
    this.fill = fill;
    changeMask |= FLAG_FILL;
  }

  /**
   * Définir l'opacité du noeud (opacity)
   * @param commonOpacity
   *   l'opacité
   */
  public final void setOpacity(float commonOpacity)
  {
    this.commonOpacity = commonOpacity;
    changeMask |= FLAG_OPACITY;
  }

  /**
   * Définir l'opacité du remplissage (fill-opacity)
   * @param fillOpacity
   *   l'opacité
   */
  public final void setFillOpacity(float fillOpacity)
  {
    this.fillOpacity = fillOpacity;
    changeMask |= FLAG_FILL_OPACITY;
  }
  
}
