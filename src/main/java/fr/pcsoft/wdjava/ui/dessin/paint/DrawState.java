/*
 * Keeps the current drawing attributes of a context (font, width, alpha, stroke and fill layer)
 * and one saved copy of alpha, stroke and layer, chosen by SAVE_* bit flags. updateStroke and
 * updateLayer ask the DrawContext for a new object only when a parameter differs from the current
 * one, so repeated calls with the same values reuse it. saveState and restoreState are meant to be
 * paired with the same flags, and only one level is kept. reset releases both the current and the
 * saved stroke and layer.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import fr.pcsoft.wdjava.ui.font.FontInfo;

public class DrawState {

	public static final int SAVE_ALPHA = 0x01;
	public static final int SAVE_STROKE = 0x02;
	public static final int SAVE_LAYER = 0x04;
	public static final int SAVE_EXTRA = 0x08;

	private FontInfo font = null;

	private double width = 0;
	private int alpha = 0;

	private StrokeStyle stroke = null;
	private PaintLayer layer = null;

	/**
	 * -9999 marks that no alpha is saved.
	 */
	private int savedAlpha = -9999;
	private StrokeStyle savedStroke = null;
	private PaintLayer savedLayer = null;

	public final int getAlpha() {
		return alpha;
	}

	public final void setWidth(double dWidth) {
		width = dWidth;
	}

	public final void updateStroke(
			double dWidth,
			LineJoin lineJoin,
			Visibility visibility,
			LineCap lineCap,
			DrawContext context) {
		// Widths of zero or less are drawn as 1.
		if(dWidth<=0) {
			dWidth = 1;
		}

		// No stroke is created for an invisible style when none exists yet. An existing stroke is
		// still replaced, so the change to invisible takes effect.
		if(visibility!= Visibility.INVISIBLE || stroke!=null) {
			boolean changed = stroke==null
					|| stroke.getWidth()!=dWidth
					|| stroke.getJoin()!=lineJoin
					|| stroke.getVisibility()!=visibility
					|| stroke.getCap()!=lineCap;
			if(changed) {
				stroke = context.createStroke(dWidth,visibility,lineJoin,lineCap);
			}
		}
	}

	/**
	 * Each call overwrites every saved slot: a category left out of the flags is cleared rather
	 * than keeping an older save. Example: saveState(SAVE_ALPHA|SAVE_LAYER) followed by
	 * restoreState(SAVE_ALPHA|SAVE_LAYER) brings back both alpha and layer.
	 */
	public void saveState(int save_flags) {
		if ((save_flags & SAVE_ALPHA) == SAVE_ALPHA)
        {
            savedAlpha = alpha;
        }
        else
        {
            savedAlpha = -9999;
        }
        if ((save_flags & SAVE_STROKE) == SAVE_STROKE)
        {
            savedStroke = stroke;
        }
        else
        {
            savedStroke = null;
        }
        if ((save_flags & SAVE_LAYER) == SAVE_LAYER)
        {
            savedLayer = layer;
        }
        else
        {
            savedLayer = null;
        }
	}

	public final void updateLayer(int color,int alpha,DrawContext context) {
		// A new colour layer is created when the current layer is missing, is not a colour source,
		// or differs in colour or alpha.
		if(layer==null || !(layer instanceof ColorSource) || layer.getAlpha()!=alpha || color!=((ColorSource)layer).getColor()) {
			// La couleur de dessin a changé
			layer = context.createColorLayer(color,alpha);
		}
	}

	public final void setLayer(PaintLayer layer) {
		this.layer = layer;
	}

	public final void setStroke(StrokeStyle stroke) {
		this.stroke = stroke;
	}

	public final <T extends FontInfo> void setFont(T font) {
		this.font = font;
	}

	public final StrokeStyle getStroke() {
		return stroke;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@SuppressWarnings("unchecked")
	public final <T extends FontInfo> T getFont() {
		return (T)font;
	}

	/**
	 * Categories not named in the flags keep their current values.
	 */
	public void restoreState(int save_flags) {
		if ((save_flags & SAVE_ALPHA) == SAVE_ALPHA)
        {
            alpha = savedAlpha;
        }
        if ((save_flags & SAVE_STROKE) == SAVE_STROKE)
        {
            stroke = savedStroke;
        }
        if ((save_flags & SAVE_LAYER) == SAVE_LAYER)
        {
            layer = savedLayer;
        }
	}

	public final PaintLayer getLayer() {
		return layer;
	}

	public void reset() {
		font = null;

		if(stroke!=null) {
			stroke.release();
			stroke = null;
		}
		if(layer!=null) {
			layer.release();
			layer = null;
		}

		if(savedStroke!=null) {
			savedStroke.release();
			savedStroke = null;
		}
		if(savedLayer!=null) {
			savedLayer.release();
			savedLayer = null;
		}
	}

	public final double getWidth() {
		return width;
	}
}
