package fr.pcsoft.wdjava.ui.dessin.paint;

/**
 * Contexte de dessin : crée les traits et les couches de couleur, porte le style de trait.
 */
public interface DrawContext {

	public StrokeStyle createStroke(double dWidth,Visibility visibility,LineJoin lineJoin,LineCap lineCap);
	public PaintLayer createColorLayer(int iColor,int iAlpha);
	public boolean setStrokeSource(Pixmap pixmap,int iScaleMode);
	public boolean setStrokeValue(int nProperty,double dValue);
	public boolean setStrokeParams(int iNbDotsX,int iNbDotsY,int iLineCap);
}
