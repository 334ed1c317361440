package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Assertions;
import android.graphics.Path;
import android.graphics.RectF;


public abstract class SvgElement extends SvgItem
{
	private final static String[] MESSAGE_PARTS = new String[]{
		  					unscramble(toChars("")),
			   				unscramble(toChars("")),
			};
	
	private static final String unscramble(char[] parts) {
		int length = parts.length;
		for( int index = 0; length > index; index++ ) {
			char i = parts[index];
			int j;
			switch( index % 5 ) {
				case 0:
					j = 97;
					break;
				case 1:
					j = 22;
					break;
				case 2:
					j = 68;
					break;
				case 3:
					j = 21;
					break;
				default:
					j = 112;
			}
			parts[index] = (char)( i ^ j );
		}
		return new String(parts).intern();
	}
	
	private static final char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if( chars.length == 1 ) {
			chars[0] = (char)( chars[0] ^ 112 );
		}
		return chars;
	}

	/**
	 * nom de l'√©l√©ment
	 */
	private String name = null;
	
	/**
	 * Le style appliqu√© sur le noeud
	 */
	private SvgProperties style = null;
	
	/**
	 * Les coordonn√©es finals
	 */
	private RectF bounds = null;
	
	/**
	 * Indique qu'un noeud ne fait plus partie de la hi√©rarchie
	 * @see fr.pcsoft.wdjava.ui.svg.SvgItem#release()
	 */
	@Override
	public void release()
	{
		super.release();
		name = null;
		if( style != null )
		{
			style.release();
			style = null;
		}
	}

	public void setAttributeNumber( SvgAttribute attr, float value ) throws SvgParseException
	{
		Assertions.fail( MESSAGE_PARTS[0]+attr.name()+MESSAGE_PARTS[1]+getClass().getName( ) );
	}
	
	public void setAttributePath( SvgAttribute attr, Path path ) throws SvgParseException
  {
    Assertions.fail( MESSAGE_PARTS[0] + attr.name() + MESSAGE_PARTS[1] + getClass().getName());
  }

  public void setAttributeRect( SvgAttribute attr, RectF rect ) throws SvgParseException
  {
    Assertions.fail( MESSAGE_PARTS[0] + attr.name() + MESSAGE_PARTS[1] + getClass().getName());
  }

  public void setAttributeLength( SvgAttribute attr, SvgLength length ) throws SvgParseException
  {
    Assertions.fail( MESSAGE_PARTS[0] + attr.name() + MESSAGE_PARTS[1] + getClass().getName());
  }

  public void setAttributeValue( SvgAttribute attr, String value ) throws SvgParseException
  {
    Assertions.fail( MESSAGE_PARTS[0] + attr.name() + MESSAGE_PARTS[1] + getClass().getName());
  }

  /**
	 * D√©finir le nom du noeud
	 * @param name
	 *   le nom
	 */
	public final void setName( String name )
	{
		this.name = name;
	}

	public final RectF getBounds()
  {
    return bounds;
  }

	public final void setBounds( RectF bounds )
	{
		this.bounds = bounds;
	}

  /**
   * Retourner le style attach√© au noeud
   *
   * @return le style
   */
  public final SvgProperties getStyle()
  {
    return style;
  }

  /**
   * Retourner le style attach√© au noeud
   *
   * @return le style
   */
  public final SvgProperties getOrCreateStyle()
  {
    if( style == null )
    {
      style = new SvgProperties();
    }
    return style;
  }

	/**
	 * Retourner le nom du noeud
	 * @return
	 *   le nom
	 */
  public final String getName()
	{
		return name;
	}
}
