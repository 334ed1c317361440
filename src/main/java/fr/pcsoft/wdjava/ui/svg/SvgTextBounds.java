/*
 * Computes the bounding box of text appended at a moving pen position, growing itself as a RectF.
 * Each run's measured width advances the pen. It reads the paint and options from the factory's
 * shared render context, so that context must be set before text is appended.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Rect;
import android.graphics.RectF;

class SvgTextBounds extends RectF implements SvgTextSink {
	final private SvgBitmapFactory factory;
	private Rect boundsRect=new Rect();
	private RectF glyphBounds=new RectF();
	private float penX;
	private float penY;
	
	public SvgTextBounds( SvgBitmapFactory factory,float penX,float penY ) {
		this.factory=factory;
		this.penX=penX;
		this.penY=penY;
	}

	public final float getPenX() {
		return penX;
	}
	
	@Override
	public void appendText(String text) {
		// Bounds are merged only when the render options ask for them, but the pen always
		// advances, so later runs keep their positions.
		if(factory.renderContext.options.computeTextBounds) {
			// Accumulate the bounds of the text at the current pen position
			factory.renderContext.textPaint.getTextBounds( text, 0, text.length(), boundsRect );
			glyphBounds.set( boundsRect );
			// getTextBounds is relative to the text origin. For example, bounds (0,-10,30,2) at
			// pen (5,20) become (5,10,35,22) before the union.
			glyphBounds.offset(penX, penY);
			union(glyphBounds);
		}
		penX+=factory.renderContext.textPaint.measureText( text );
	}
}
