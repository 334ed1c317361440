package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Rect;
import android.graphics.RectF;

class SvgTextBounds extends RectF implements SvgTextSink {
	final private SvgBitmapFactory outer;
	private Rect boundsRect=new Rect();
	private RectF glyphBounds=new RectF();
	private float penX;
	private float penY;
	
	public SvgTextBounds( SvgBitmapFactory outer,float penX,float penY ) {
		this.outer=outer;
		this.penX=penX;
		this.penY=penY;
	}

	public final float getPenX() {
		return penX;
	}
	
	@Override
	public void appendText(String message) {
		if(outer.renderContext.options.computeTextBounds) {
			// Accumulate the bounds of the text at the current pen position
			outer.renderContext.textPaint.getTextBounds( message, 0, message.length(), boundsRect );
			glyphBounds.set( boundsRect );
			glyphBounds.offset(penX, penY);
			union(glyphBounds);
		}
		penX+=outer.renderContext.textPaint.measureText( message );
	}
}
