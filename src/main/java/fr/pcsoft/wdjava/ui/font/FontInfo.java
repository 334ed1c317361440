/*
 * Common view of a font: name, size and a style bitmask with BOLD 1, ITALIC 2, UNDERLINE 4,
 * STRIKE_THROUGH 8; isMutable marks partly specified fonts.
 */
package fr.pcsoft.wdjava.ui.font;

public interface FontInfo {
	public static final int NO_STYLE = 0;
	public static final int BOLD = 1;
	public static final int ITALIC = 2;
	public static final int UNDERLINE = 4;
	public static final int STRIKE_THROUGH = 8;
	public int getSize();
	public boolean isItalic();
	public boolean isBold();
	public boolean isUnderline();
	public boolean isStrikeThrough();
	public String getName();
	public int getStyle();
	public boolean isMutable();

}
