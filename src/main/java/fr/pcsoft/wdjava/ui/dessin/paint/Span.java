package fr.pcsoft.wdjava.ui.dessin.paint;

/**
 * Segment [start..end] de la ligne row, rempli par ScanlineFill.
 */
class Span {
	final int start;
	final int end;
	final int row;

	Span(int start,int end,int row) {
		this.start = start;
		this.end = end;
		this.row = row;
	}
}
