/*
 * Keeps a typeface and two colors in fields, exposed through the TYPEFACE, SRC_COLOR and TRG_COLOR
 * codes, and leaves inheritance to AbstractStyle. Any other code goes to the AbstractStyle
 * fallback and its debug message.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.couleur.ArgbColor;
import fr.pcsoft.wdjava.ui.font.FontInfo;

public class BaseStyle
    extends AbstractStyle
{

  private FontInfo     font = null;

  private ArgbColor    source = null;

  /**
   * Protected so FrameStyle can test it against DEFAULT_VALUE and change it when the target color
   * is set.
   */
  protected ArgbColor  target = null;

  public BaseStyle( FontInfo p_oFont,
                    ArgbColor p_iSrc,
                    ArgbColor p_iTrg )
  {

    font = p_oFont;
    source = p_iSrc;
    target = p_iTrg;
  }

  public BaseStyle()
  {
    font = null;
    source = null;
    target = null;
  }

  public Object getProperty( int p_iFlag )
  {
    switch( p_iFlag )
    {
      case TYPEFACE:
        return font;
      case SRC_COLOR:
        return source;
      case TRG_COLOR:
        return target;
      default:
        return super.getProperty( p_iFlag );
    }
  }

  /**
   * Once cleared, inherited lookups fall through to the parent for all three values.
   */
  public void reset()
  {
    font = null;
    source = null;
    target = null;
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
      case TRG_COLOR:
        target = (ArgbColor)p_oProperty;
        return;
      default:
        super.setProperty( p_iFlag, p_oProperty );
        return;
    }
  }

}
