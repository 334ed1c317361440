/*
 * Contract shared by the style classes: integer property codes read and written as Objects, a
 * parent for inheritance, and bit flags on the typeface style. Implementations keep values
 * locally. getPropertyInherited fills missing values and the DEFAULT_VALUE marker from ancestors.
 * getPropertyOrDefault only substitutes the caller's default for null.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.couleur.ArgbColor;

public interface Style
{
  /**
   * Masks for setFlag and hasFlag, which apply them to the style bits of the resolved typeface.
   */
  public static final int FLAG_NONE      = 0;
  public static final int FLAG_1         = 1;                 // 0000 0001
  public static final int FLAG_2         = 2;                 // 0000 0010
  public static final int FLAG_4         = 4;                 // 0000 0100
  public static final int FLAG_8         = 8;                 // 0000 1000
  public static final int FLAG_10        = 10;
  public static final int FLAG_11        = 11;
  public static final int FLAG_12        = 12;
  public static final int FLAG_16        = 16;                // 0001 0000
  public static final int FLAG_32        = 32;                // 0010 0000
  public static final int FLAG_63        = 63;                // 0011 1111
  public static final int FLAG_128       = 128;               // 1000 0000
  public static final int FLAG_256       = 256;
  public static final int FLAG_512       = 512;

  // Property codes
  public static final int FRAME          = 1;
  /**
   * Implementations switch on these codes in getProperty and setProperty.
   */
  public static final int SRC_COLOR      = 2;
  public static final int TRG_COLOR      = 3;
  public static final int TYPEFACE       = 4;
  public static final int HAS_FRAME      = 5;
  public static final int SIZE_WIDTH     = 6;
  public static final int SIZE_HEIGHT    = 7;

  // Marker value: the actual value is taken from the parent style
  public static final ArgbColor DEFAULT_VALUE = new ArgbColor( 0 );

  /**
   * Returns false when no typeface could be resolved to change.
   */
  public boolean setFlag( int p_iFlag,
                          boolean p_bFlag );

  public boolean hasFlag( int p_iFlag );

  public Object getProperty( int p_iPropertyCode );

  /**
   * With p_bFullResolve false the local value is returned without parent lookup.
   */
  public Object getPropertyInherited( int p_iPropertyCode,
                                      boolean p_bFullResolve );

  public Object getPropertyOrDefault( int p_iPropertyCode,
                                      Object p_oDefault );

  public void setProperty( int p_iPropertyCode,
                           Object p_oPropertyValue );

  /**
   * Returns stored values to the class defaults, which makes inherited lookups reach the parent.
   */
  public void reset();

  public Style getParent();
}
