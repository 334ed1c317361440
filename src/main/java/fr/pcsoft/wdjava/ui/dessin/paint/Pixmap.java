/*
 * Drawable image contract: cropping, saving or encoding with compression settings, size and alpha
 * queries, a background colour, and the same three stroke setters as DrawContext.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import fr.pcsoft.wdjava.ui.UIException;
import fr.pcsoft.wdjava.ui.couleur.ColorValue;

/**
 * Image de dessin : se découpe, s'enregistre, s'encode et porte le style de trait.
 */
public interface Pixmap extends Releasable {

	public Pixmap crop(int x,int y,int iWidth,int iHeight);
	public boolean saveToFile(String filename,int imageCompression,int iPngCompression,String extension) throws UIException;
	public byte[] encode(int imageCompression,int iPngCompression,String extension) throws UIException;
	public int getHeight();
	public int getWidth();
	public boolean hasAlpha();
	/**
	 * Painter casts this to an android Bitmap and treats null as no stroke source.
	 */
	public Object getBitmap();
	public void setBackground(ColorValue color);
	public boolean setStrokeSource(Pixmap pixmap,int iScaleMode);
	public boolean setStrokeValue(int nProperty,double dValue);
	public boolean setStrokeParams(int iNbDotsX,int iNbDotsY,int iLineCap);
}
