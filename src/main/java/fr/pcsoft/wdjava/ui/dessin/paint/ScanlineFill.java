package fr.pcsoft.wdjava.ui.dessin.paint;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.Queue;

public class ScanlineFill extends FillAlgorithm {

	private Queue<Span> spanQueue;
	private int[] seedColor = { 0, 0, 0 };
	private int[] tolerance = { 0, 0, 0 };
	private int fillColor = 0;
	private int boundaryColor = 0xFFFFFFFF;

	private int width = 0;
	private int height = 0;

	private int[] pixels = null;
	private boolean[] visited;


	private final boolean sameColor(int offset) {
		int r = ((pixels[offset] >>> 16) & 0xFF);
		int g = ((pixels[offset] >>> 8) & 0xFF);
		int b = (pixels[offset] & 0xFF);

		return ((r >= seedColor[0] - tolerance[0]) && (r <= (seedColor[0] + tolerance[0]))
				&& (g >= seedColor[1] - tolerance[1]) && (g <= (seedColor[1] + tolerance[1]))
				&& (b >= seedColor[2] - tolerance[2]) && (b <= (seedColor[2] + tolerance[2])) && ((boundaryColor == -1) || (pixels[offset] != boundaryColor)));
	}

	protected void fillSpan(int x, int y) {
		int offset = (y * width) + x;
		int left = x;
		// fill in pixels to the left of the seed point
		while (true) {
			pixels[offset] = fillColor;
			visited[offset] = true;
			left -= 1;
			offset -= 1;
			if (left < 0 || visited[offset] || (! sameColor(offset)))
				break;
		}
		left += 1;

		// fill in pixels to the right (and including) the
		// seed point, and track the pixels' positions
		offset = (y * width) + x;
		while (true) {
			pixels[offset] = fillColor;
			visited[offset] = true;
			x += 1;
			offset += 1;
			if (x >= width || visited[offset] || (! sameColor(offset)))
				break;
		}

		Span span = new Span(left, x - 1, y);
		spanQueue.offer(span);
	}

	@Override
	public final void fill(Bitmap bitmap,int startX,int startY,int newColor,int borderColor) {

		width = bitmap.getWidth();
		height = bitmap.getHeight();

		fillColor = newColor;
		boundaryColor = borderColor;


		pixels = new int[width * height];
		bitmap.getPixels(pixels,0,width,0,0,width,height);
		// fill array initially with zeros
		visited = new boolean[pixels.length];
		// stores per-row segment start/end info
		spanQueue = new LinkedList<>();

		int color = pixels[(startY * width) + startX];

		seedColor[0] = (color >> 16) & 0xFF;
		seedColor[1] = (color >> 8) & 0xFF;
		seedColor[2] = color & 0xFF;

		// start off by adding the selected pixel as a span on the queue
		fillSpan(startX,startY);

		while (spanQueue.size() > 0) {
			// get the first span off the queue
			Span span = spanQueue.remove();
			int belowIdx = (width * (span.row + 1)) + span.start;
			int aboveOffset = width * (span.row - 1);

			// check all pixels of the span -- look at pixels beneath and above
			int aboveIdx = aboveOffset + span.start;
			int aboveRow = span.row - 1;
			int belowRow = span.row + 1;
			for (int x = span.start; x <= span.end; ++x) {
				// check pixels above the current scan line
				if (span.row > 0) {
					if ((! visited[aboveIdx]) && sameColor(aboveIdx)) {
						fillSpan(x,aboveRow);
					}
				}
				// check pixels below the current scan line
				if (span.row < (height - 1)) {
					if ((! visited[belowIdx]) && sameColor(belowIdx)) {
						fillSpan(x,belowRow);
					}
				}
				++belowIdx;
				++aboveIdx;
			}
		}
		bitmap.setPixels(pixels,0,width,0,0,width,height);

	}

}
