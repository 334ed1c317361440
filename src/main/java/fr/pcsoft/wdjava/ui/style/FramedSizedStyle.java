/*
 * Combines SizedStyle's font, source color and size with a frame, a frame flag and a target color.
 * FRAME, HAS_FRAME and TRG_COLOR are answered here and the other codes go to SizedStyle, for reads
 * and writes alike. Setting TRG_COLOR also recolors the held frame. When the local target is the
 * DEFAULT_VALUE marker, a fully resolved FRAME lookup applies the inherited target color to the
 * resolved frame. reset releases the frame and clears the target.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Frame;
import fr.pcsoft.wdjava.ui.couleur.ArgbColor;
import fr.pcsoft.wdjava.ui.font.FontInfo;

public class FramedSizedStyle
    extends SizedStyle
{

  private Frame frame     = null;

  private boolean frameFlag = false;

  /**
   * Kept here because SizedStyle does not handle TRG_COLOR and would read it as null.
   */
  private ArgbColor target = null;

  public FramedSizedStyle( Frame p_oFrame,
                           FontInfo p_oFont,
                           ArgbColor p_iSrc,
                           ArgbColor p_iTrg,
                           int p_iWidth,
                           int p_iHeight )
  {

    super( p_oFont, p_iSrc, p_iWidth, p_iHeight );
    // p_oFrame must not be null; the flag starts from its enabled state.
    if( p_oFrame.isEnabled() )
      frameFlag = true;
    frame = p_oFrame;
    target = p_iTrg;
  }

  public FramedSizedStyle()
  {
    frameFlag = false;
    frame = null;
    target = null;
  }

  public Object getProperty( int p_iFlag )
  {

    switch( p_iFlag )
    {
      case FRAME:
        return frame;
      case HAS_FRAME:
        return frameFlag;
      case TRG_COLOR:
        return target;
      default:
        return super.getProperty( p_iFlag );
    }
  }

  public void reset()
  {
    super.reset();
    // frameFlag is not reset, only the frame and target.
    if( frame != null )
    {
      if( frame instanceof Frame )
        frame.release();
      frame = null;
    }
    target = null;
  }

  public Object getPropertyInherited( int p_iPropertyCode, boolean p_bFullResolve )
  {
    Object r_oResult = super.getPropertyInherited( p_iPropertyCode, p_bFullResolve );
    if( p_iPropertyCode == FRAME && p_bFullResolve && target == DEFAULT_VALUE
        && r_oResult != null )
    {
      // The marker sends this lookup to the parent's target color, or transparent at the root, and
      // the resolved frame, possibly an ancestor's, is recolored in place.
      ArgbColor c = (ArgbColor)getPropertyInherited( TRG_COLOR, true );
      if( c != null )
        ( (Frame)r_oResult ).setColor( c.getValue() );
    }
    return r_oResult;
  }

  public void setProperty( int p_iFlag, Object p_oProperty )
  {
    switch( p_iFlag )
    {
      case HAS_FRAME:
        frameFlag = ( (Boolean)p_oProperty ).booleanValue();
        return;
      case FRAME:
        frame = (Frame)p_oProperty;
        return;
      case TRG_COLOR:
        // A null color clears target and leaves the frame's color unchanged.
        target = (ArgbColor)p_oProperty;
        if( target != null && frame != null )
          frame.setColor( target.getValue() );
        return;
      default:
        // SizedStyle ignores codes it does not know, so such writes are lost without a message.
        super.setProperty( p_iFlag, p_oProperty );
        return;
    }
  }

}
