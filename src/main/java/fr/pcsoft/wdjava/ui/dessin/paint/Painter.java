/*
 * Draws on a BitmapCanvas through one android Paint whose settings persist between calls. Strokes
 * and layers created here keep a reference to the painter and write into that Paint when applied,
 * and drawLine applies them before drawing. The setStroke methods change the same Paint directly,
 * so their shader, dash, width or alpha stay in force until overwritten.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import fr.pcsoft.wdjava.ui.dessin.shader.ShaderCache;

/**
 * Peintre : dessine sur le canevas d'une image avec son pinceau (paint), selon l'état de dessin
 * (le trait et la couche de peinture de DrawState).
 */
public class Painter implements DrawContext {

	/**
	 * Propriétés du trait modifiées par setStrokeValue : épaisseur, opacité (0 à 255)
	 */
	public static final int STROKE_WIDTH = 0;
	/**
	 * Property codes read by setStrokeValue; any other code makes it return false.
	 */
	public static final int STROKE_ALPHA = 1;

	/**
	 * Shared with PaintStroke, which sets width, join, cap and alpha on it in apply.
	 */
	final Paint paint;

	private BitmapCanvas canvas = null;

	public Painter(BitmapCanvas canvas,boolean bAntiAlias) {
		this.canvas = canvas;
		paint = new Paint();
		paint.setAntiAlias(bAntiAlias);
	}

	public StrokeStyle createStroke(double dWidth) {
		return createStroke(dWidth,Visibility.VISIBLE,LineJoin.MITER,LineCap.BUTT);
	}

	@Override
	public StrokeStyle createStroke(double dWidth,Visibility visibility,LineJoin lineJoin,LineCap lineCap) {
		return new PaintStroke(this,dWidth,visibility,lineJoin,lineCap);
	}

	@Override
	public PaintLayer createColorLayer(int iColor,int iAlpha) {
		return new ColorLayer(this,iColor,iAlpha);
	}

	public PaintLayer createGradientLayer(double x0,double y0,double x1,double y1,int iColor0,int iColor1) {
		return new GradientLayer(this,(float)x0,(float)y0,(float)x1,(float)y1,iColor0,iColor1,Shader.TileMode.CLAMP);
	}

	public PaintLayer createPatternLayer(int iPatternKind,int iColor) {
		return new ShaderLayer(this,ShaderCache.getPattern(iPatternKind,iColor));
	}

	public void floodFill(int x,int y,int iColor,int iBorderColor) {
		// The fill task runs synchronously on the calling thread, directly on the canvas bitmap.
		new FillTask(this,canvas.getBitmap(),x,y,iColor,iBorderColor).run();
	}

	public void drawLine(double x0,double y0,double x1,double y1,DrawState state) {
		StrokeStyle stroke = state.getStroke();
		PaintLayer layer = state.getLayer();
		// An invisible stroke or a transparent layer returns before touching the paint, so its
		// earlier settings stay.
		if((stroke!=null && stroke.getVisibility()==Visibility.INVISIBLE) || (layer!=null && layer.isTransparent())) {
			// Rien à tracer
			return;
		}
		// Layer before stroke: PaintStroke.apply scales the alpha the paint already holds, e.g.
		// 200 left by the layer with stroke alpha 128 gives 200*128/255 = 100.
		if(layer!=null) {
			layer.apply();
		}
		if(stroke!=null) {
			stroke.apply();
		}
		paint.setStyle(Paint.Style.STROKE);
		canvas.getCanvas().drawLine((float)x0,(float)y0,(float)x1,(float)y1,paint);
	}

	@Override
	public boolean setStrokeSource(Pixmap pixmap,int iScaleMode) {
		Bitmap bm = pixmap!=null?(Bitmap)pixmap.getBitmap():null;
		if(bm==null) {
			return false;
		}
		// Mode 0 : l'image se répète à sa taille, sinon elle est étirée sur tout le canevas
		BitmapShader shader = new BitmapShader(bm,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		if(iScaleMode!=0) {
			Matrix matrix = new Matrix();
			// Float division keeps fractional ratios: a 200x100 canvas with a 50x50 image gives
			// scales 4 and 2, stretching one copy over the whole canvas.
			matrix.setScale(((float)canvas.getWidth())/bm.getWidth(),((float)canvas.getHeight())/bm.getHeight());
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		return true;
	}

	@Override
	public boolean setStrokeValue(int nProperty,double dValue) {
		switch(nProperty)
		{
		case STROKE_WIDTH:
			paint.setStrokeWidth((float)dValue);
			return true;
		case STROKE_ALPHA:
			// Clamped and truncated: 300 gives 255, -5 gives 0, 127.9 gives 127.
			paint.setAlpha(Math.min(Math.max(0,(int)dValue),255));
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean setStrokeParams(int iNbDotsX,int iNbDotsY,int iLineCap) {
		if(iLineCap<0 || iLineCap>=LineCap.values().length) {
			return false;
		}
		// Pointillés : iNbDotsX pixels tracés puis iNbDotsY pixels sautés
		paint.setPathEffect(iNbDotsX>0 && iNbDotsY>0?new DashPathEffect(new float[] {iNbDotsX,iNbDotsY},0):null);
		// A dash count at zero or below clears the dash effect; the index follows LineCap order
		// and its name selects the matching Paint.Cap.
		paint.setStrokeCap(Paint.Cap.valueOf(LineCap.values()[iLineCap].name()));
		return true;
	}
}
