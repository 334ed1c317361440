/*
 * Holds a Canvas for drawing until release, after which getCanvas returns null.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import android.graphics.Canvas;

public class CanvasHolder implements Releasable {

	private Canvas canvas = null;

	public CanvasHolder(Canvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void release() {
		canvas = null;
	}

	public final Canvas getCanvas() {
		return canvas;
	}
}
