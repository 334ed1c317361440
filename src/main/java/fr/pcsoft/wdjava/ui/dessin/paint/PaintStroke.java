package fr.pcsoft.wdjava.ui.dessin.paint;

import android.graphics.Paint;

/**
 * Trait du peintre : épaisseur, jonctions, extrémités, visibilité et opacité appliquées à son pinceau.
 */
class PaintStroke implements StrokeStyle {

	final Painter painter;

	private final double width;
	private final Visibility visibility;
	private final LineJoin join;
	private final LineCap cap;
	private int alpha = 255;

	PaintStroke(Painter painter,double dWidth,Visibility visibility,LineJoin lineJoin,LineCap lineCap) {
		this.painter = painter;
		width = dWidth;
		this.visibility = visibility;
		join = lineJoin;
		cap = lineCap;
	}

	@Override
	public void release() {
		// rien à faire
	}

	@Override
	public void setAlpha(int iAlpha) {
		alpha = Math.min(Math.max(0,iAlpha),255);
	}

	@Override
	public int getAlpha() {
		return alpha;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public void apply() {
		painter.paint.setStrokeWidth((float)width);
		painter.paint.setStrokeJoin(Paint.Join.valueOf(join.name()));
		painter.paint.setStrokeCap(Paint.Cap.valueOf(cap.name()));
		// L'opacité du trait s'ajoute à celle de la couche de peinture
		painter.paint.setAlpha(painter.paint.getAlpha()*alpha/255);
	}

	@Override
	public LineJoin getJoin() {
		return join;
	}

	@Override
	public LineCap getCap() {
		return cap;
	}

	@Override
	public Visibility getVisibility() {
		return visibility;
	}
}
