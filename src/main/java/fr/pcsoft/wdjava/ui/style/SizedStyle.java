/*
 * Holds a font, a source color, and a width and height as Integer objects, exposed through
 * TYPEFACE, SRC_COLOR, SIZE_WIDTH and SIZE_HEIGHT. Width defaults to 0 and height to 1, and reset
 * returns to these defaults. Codes it does not know read as null and writes to them are ignored,
 * without the AbstractStyle debug message.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.couleur.ArgbColor;
import fr.pcsoft.wdjava.ui.font.FontInfo;

public class SizedStyle
    extends AbstractStyle
{

  /**
   * Shared default boxes: the size fields keep them unless a different size is given.
   */
  public static final Integer ZERO_VALUE = new Integer( 0 );

  public static final Integer ONE_VALUE  = new Integer( 1 );

  private FontInfo            font       = null;

  private ArgbColor           source     = null;

  private Integer             width      = ZERO_VALUE;

  private Integer             height     = ONE_VALUE;

  public SizedStyle( FontInfo p_oFont,
                     ArgbColor p_iSrc,
                     int p_iWidth,
                     int p_iHeight )
  {

    font = p_oFont;
    source = p_iSrc;
    // A new box is made only for a different size: width 0 keeps ZERO_VALUE, width 5 gets a new
    // Integer.
    if( p_iWidth != width.intValue() )
      width = new Integer( p_iWidth );
    if( p_iHeight != height.intValue() )
      height = new Integer( p_iHeight );
  }

  /**
   * No font or color, width 0 and height 1.
   */
  public SizedStyle()
  {
  }

  public SizedStyle( FontInfo p_oFont,
                     ArgbColor p_iSrc,
                     int p_iWidth )
  {
    font = p_oFont;
    source = p_iSrc;
    if( p_iWidth != width.intValue() )
      width = new Integer( p_iWidth );
  }

  public SizedStyle( FontInfo p_oFont,
                     ArgbColor p_iSrc )
  {
    font = p_oFont;
    source = p_iSrc;
  }

  public Object getProperty( int p_iFlag )
  {
    switch( p_iFlag )
    {
      case TYPEFACE:
        return font;
      case SRC_COLOR:
        return source;
      case SIZE_WIDTH:
        return width;
      case SIZE_HEIGHT:
        return height;
      default:
        return null;
    }
  }

  public void reset()
  {
    font = null;
    source = null;
    width = ZERO_VALUE;
    height = ONE_VALUE;
  }

  public void setProperty( int p_iFlag, Object p_oProperty )
  {
    switch( p_iFlag )
    {
      case TYPEFACE:
        font = (FontInfo)p_oProperty;
        return;
      case SRC_COLOR:
        source = (ArgbColor)p_oProperty;
        return;
      case SIZE_WIDTH:
        // Stored as given; null clears the size instead of restoring the default, so an inherited
        // lookup then asks the parent.
        width = (Integer)p_oProperty;
        return;
      case SIZE_HEIGHT:
        height = (Integer)p_oProperty;
        return;
      default:
        return;
    }
  }

}
