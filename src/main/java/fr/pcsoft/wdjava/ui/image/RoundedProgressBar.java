/*
 * Draws a translucent grey rounded rectangle behind the standard ProgressBar and records the
 * DrawableLoadTask that created it.
 */
package fr.pcsoft.wdjava.ui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.ui.utils.UnitUtils;

/*package*/ class RoundedProgressBar extends ProgressBar {
	private Paint paint = new Paint();
	private RectF bounds;

	final DrawableLoadTask ownerTask;

	RoundedProgressBar(DrawableLoadTask drawableLoadTask, Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.ownerTask = drawableLoadTask;
		paint.setColor(Color.GRAY);
		// Alpha 80 of 255 keeps the background about 31% opaque.
		paint.setAlpha(80);
		paint.setStyle(Paint.Style.FILL);
		bounds = new RectF();
	}

	protected synchronized void onDraw(Canvas canvas) {
		// Bounds follow the current size on each draw, and the background is painted before
		// super.onDraw so the spinner stays on top.
		bounds.set(0f, 0f, getWidth(), getHeight());
		canvas.drawRoundRect(bounds, UnitUtils.smallMargin, UnitUtils.smallMargin, paint);
		super.onDraw(canvas);
	}
}
