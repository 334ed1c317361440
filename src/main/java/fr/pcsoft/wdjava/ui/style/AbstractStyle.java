/*
 * Shared lookup logic for styles: subclasses store values by the integer property codes of Style
 * through getProperty and setProperty, and this class adds inheritance on top.
 * getPropertyInherited reads the local value first and, with full resolution, climbs getParent()
 * when the value is missing or is the DEFAULT_VALUE marker. At the root, only a missing TYPEFACE
 * falls back to the default typeface and the marker falls back to transparent; other missing codes
 * stay null. setFlag and hasFlag work on the style bits of the resolved typeface, so they need
 * TYPEFACE to hold a TypefaceFont.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.core.debug.DebugMessageBox;
import fr.pcsoft.wdjava.ui.couleur.ArgbColor;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.FontInfo;
import fr.pcsoft.wdjava.ui.font.TypefaceFont;

public abstract class AbstractStyle
    implements Style
{
  /**
   * Hook for resolveFont; returning null makes it look in the parent chain or fall back to
   * TypefaceFont.getDefault().
   */
  protected FontInfo getDefautFontInfo()
  {
    return null;
  }

  /**
   * Fallback for codes a subclass does not handle: it shows a debug message with the code and
   * returns null, so callers treat the property as unset.
   */
  public Object getProperty( int p_iPropertyCode )
  {
    DebugMessageBox.afficher( MESSAGE_PREFIX + p_iPropertyCode + MESSAGE_SUFFIX );
    return null;
  }

  protected void onFontChanged( FontInfo p_oFont )
  {
  }

  public Object getPropertyOrDefault( int p_iPropertyCode, Object p_oDefault )
  {
    // A stored null counts as absent; no parent lookup happens here.
    Object r_oResult = getProperty( p_iPropertyCode );
    return r_oResult != null ? r_oResult : p_oDefault;
  }

  /**
   * Without full resolution the hook's font is returned as is. With it, a null font comes from the
   * parent only when the parent is an AbstractStyle, otherwise from the default typeface, and a
   * mutable font is resolved against this style as a FontDescriptor.
   */
  private FontInfo resolveFont( boolean p_bFullResolve )
  {
    FontInfo r_oFont = getDefautFontInfo();
    if( p_bFullResolve )
    {
      if( r_oFont == null )
      {
        Style s = getParent();
        if( s != null && s instanceof AbstractStyle )
          r_oFont = ( (AbstractStyle)s ).resolveFont( p_bFullResolve );
        else
          r_oFont = TypefaceFont.getDefault();
      }
      else
      {
        if( r_oFont.isMutable() )
        {
          FontDescriptor d = (FontDescriptor)r_oFont;
          return d.resolve( this );
        }
      }
    }
    return r_oFont;
  }

  /**
   * Sets or clears bits in the resolved typeface's style and stores the result locally, so an
   * inherited font becomes local. Example: style 1 with flag 2 set gives 1 | 2 = 3; clearing 2
   * from 3 gives 3 & ~2 = 1.
   */
  public final boolean setFlag( int p_iFlag, boolean p_bFlag )
  {
    TypefaceFont font = (TypefaceFont)getPropertyInherited( TYPEFACE,
        true );
    boolean hasFont = false;
    if( font != null )
    {
      hasFont = true;
      int l = font.getStyle();
      setProperty( TYPEFACE,
          font.withStyle( p_bFlag ? l | p_iFlag : l & ~p_iFlag ) );
    }
    return hasFont;
  }

  @Override
  public Style getParent()
  {
    return null;
  }

  /**
   * With p_bFullResolve false this is just getProperty; with it, at most one branch below replaces
   * the local value.
   */
  public Object getPropertyInherited( int p_iPropertyCode, boolean p_bFullResolve )
  {
    Object r_oResult = null;
    r_oResult = getProperty( p_iPropertyCode );
    // A mutable TYPEFACE is resolved against this style rather than its parent, so the descriptor
    // sees this style's values.
    if( r_oResult == null && p_bFullResolve )
    {
      Style s = getParent();
      if( s != null )
        r_oResult = s.getPropertyInherited( p_iPropertyCode, p_bFullResolve );
      else if( p_iPropertyCode == TYPEFACE )
        r_oResult = TypefaceFont.getDefault();
    }
    else if( p_bFullResolve
        && p_iPropertyCode == TYPEFACE
        && ( (FontInfo)r_oResult ).isMutable() )
      r_oResult = ( (FontDescriptor)r_oResult ).resolve( this );
    else if( p_bFullResolve && r_oResult == DEFAULT_VALUE )
    {
      // The marker is matched by identity, so any other ArgbColor holding 0 is returned as a real
      // color.
      Style s = getParent();
      if( s != null )
        r_oResult = s.getPropertyInherited( p_iPropertyCode, true );
      else
        r_oResult = ArgbColor.transparent();
    }
    return r_oResult;
  }

  /**
   * Unknown codes only produce the debug message; the value is dropped.
   */
  public void setProperty( int p_iPropertyCode, Object p_oPropertyValue )
  {
    DebugMessageBox.afficher( MESSAGE_PREFIX + p_iPropertyCode + MESSAGE_SUFFIX );
  }

  /**
   * True when any bit of p_iFlag is set, e.g. style 5 and flag 4 give 4 > 0.
   */
  public final boolean hasFlag( int p_iFlag )
  {
    TypefaceFont f = (TypefaceFont)getPropertyInherited( TYPEFACE, true );
    return f != null ? ( f.getStyle() & p_iFlag ) > 0 : false;
  }

  /**
   * Text placed around the property code in the debug messages.
   */
  private static final String MESSAGE_SUFFIX = decode( toChars( "" ) );

  private static final String MESSAGE_PREFIX = decode( toChars( "" ) );

  /**
   * A one-character input gets an extra XOR with 0xd before decode.
   */
  private static final char[] toChars( String p_sValue )
  {
    char[] r_oChars = p_sValue.toCharArray();
    if( r_oChars.length == 1 )
      r_oChars[ 0 ] ^= 0xd;
    return r_oChars;
  }

  // Decodes an obfuscated string constant
  private static final String decode( char[] p_oUnicodeChars )
  {
    int len = p_oUnicodeChars.length;
    for( int i = 0; len > i; i++ )
      p_oUnicodeChars[ i ] ^= ( ( i % 5 ) == 0 ) ? 5 : ( ( ( i % 5 ) == 1 ) ? 38
          : ( ( ( i % 5 ) == 2 ) ? 18 : ( ( ( i % 5 ) == 3 ) ? 23 : 13 ) ) );
    // Interned, so equal results share one instance.
    return new String( p_oUnicodeChars ).intern();
  }
}
