/*
 * Draws a parsed SVG image onto a Canvas backed by a new ARGB bitmap or a recorded Picture. render
 * maps the root's viewBox, or its computed bounds, onto the target. draw then walks the tree,
 * cloning a ShapeStyle per element so styles cascade. Shapes become Paths that are filled then
 * stroked, text advances a shared pen, use redraws its target, and paint references become
 * gradient shaders sized from the shape box or the viewport.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Base64;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.image.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rendu d'une {@link SvgImage} sur un {@link Canvas} : arbre des éléments, cascade des styles, formes, textes,
 * références (use) et dégradés.
 */
final class SvgBitmapFactory {
	/** Résolution des unités CSS : 96 dpi, 1em = 16px. */
	private static final float DPI = 96.0F;

	static final class RenderOptions {
		boolean computeTextBounds = false;
	}

	static final class RenderContext {
		final RenderOptions options = new RenderOptions();
		Paint textPaint;
	}

	final RenderContext renderContext = new RenderContext();
	private final SvgImage image;
	/**
	 * Set at the start of render and cleared at its end; draw and the helpers expect it to be
	 * non-null.
	 */
	private Canvas canvas;
	private RectF viewport;

	private SvgBitmapFactory(SvgImage image) {
		this.image = image;
	}

	static Bitmap createBitmap(SvgImage image, int width, int height) {
		RectF size = image.getSizeOrDefault(DPI);
		// A non-positive requested size falls back to the image's own size, rounded and at least
		// 1; for example, width 0 with an intrinsic width of 12.6 gives 13.
		width = width > 0 ? width : Math.max(1, Math.round(size.width()));
		height = height > 0 ? height : Math.max(1, Math.round(size.height()));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new SvgBitmapFactory(image).render(new Canvas(bitmap), width, height);
		return bitmap;
	}

	/**
	 * @param size Côté de l'image enregistrée, 0 pour sa taille propre.
	 * @param kind Type de rendu (aucun ne change le dessin).
	 */
	static Picture createPicture(SvgImage image, int size, int kind) {
		RectF bounds = image.getSizeOrDefault(DPI);
		int width = size > 0 ? size : Math.max(1, Math.round(bounds.width()));
		int height = size > 0 ? size : Math.max(1, Math.round(bounds.height()));
		Picture picture = new Picture();
		new SvgBitmapFactory(image).render(picture.beginRecording(width, height), width, height);
		picture.endRecording();
		return picture;
	}

	/** La couleur RGB avec l'opacité (0..1) pour alpha. */
	static int applyOpacity(int color, float opacity) {
		// Opacity is clamped to 0..1 before scaling, and the color's own alpha is dropped: 0.5
		// gives round(127.5) = 128, alpha 0x80, and 1.5 gives 255.
		int alpha = Math.round(Math.max(0.0F, Math.min(1.0F, opacity)) * 255.0F);
		return (color & 0xFFFFFF) | (alpha << 24);
	}

	float toPixels(SvgLength length) {
		return length != null ? length.toPixels(DPI) : 0.0F;
	}

	float resolveFontSize(SvgLength size, float currentTextSize) {
		// Relative sizes scale the inherited text size: with 16 px current, 150% gives 24 and 2em
		// gives 32. Other units go through toPixels at 96 dpi.
		if (size.getUnit() == SvgUnit.percent) {
			return currentTextSize * size.getValue() / 100.0F;
		}
		if (size.getUnit() == SvgUnit.em) {
			return currentTextSize * size.getValue();
		}
		return toPixels(size);
	}

	private void render(Canvas canvas, int width, int height) {
		SvgRootElement root = image.getRootElement();
		if (root == null) {
			return;
		}
		this.canvas = canvas;
		RectF box = root.getViewBox() != null ? root.getViewBox() : image.computeBounds(DPI);
		// The viewport falls back to the target size only when both the viewBox and the computed
		// bounds are missing.
		viewport = box != null ? box : new RectF(0, 0, width, height);
		// An empty box gets no mapping, so the content is drawn in its own units.
		if (box != null && box.width() > 0 && box.height() > 0) {
			canvas.concat(fit(box, new RectF(0, 0, width, height)));
		}
		ShapeStyle style = new ShapeStyle(this);
		style.applyProperties(SvgProperties.getDefault());
		draw(root, style);
		style.release();
		this.canvas = null;
	}

	/**
	 * La boîte box à l'échelle qui la fait tenir entière dans target, centrée (xMidYMid meet, le preserveAspectRatio
	 * par défaut).
	 */
	private static Matrix fit(RectF box, RectF target) {
		Matrix matrix = new Matrix();
		// CENTER keeps the aspect ratio: a 100x50 box in a 200x200 target scales by 2 and is
		// shifted down by 50.
		matrix.setRectToRect(box, target, Matrix.ScaleToFit.CENTER);
		return matrix;
	}

	private void draw(SvgItem item, ShapeStyle parentStyle) {
		// Les dégradés et le groupe sans rendu (defs) ne se dessinent pas : on y fait référence
		if (!(item instanceof SvgElement) || item instanceof SvgGradientElement || item instanceof SvgStopElement
				|| (item instanceof SvgMatrixElement && !(item instanceof SvgRenderable))) {
			return;
		}
		// The clone keeps this element's style changes from reaching its siblings or its parent.
		ShapeStyle style = (ShapeStyle) parentStyle.clone();
		style.applyStyle((SvgElement) item);
		// A non-displayed element skips its whole subtree, unlike visible, which is checked only
		// where something is painted.
		if (!style.properties.displayed) {
			return;
		}
		// The saved count brackets the element's transform and the use translation, so both end
		// with the element.
		int saved = canvas.save();
		Matrix matrix = item instanceof Transformable ? ((Transformable) item).getMatrix() : null;
		if (matrix != null) {
			canvas.concat(matrix);
		}
		if (item instanceof SvgTextElement) {
			drawText((SvgTextContentElement) item, style, new float[2]);
		} else if (item instanceof SvgUseElement) {
			SvgUseElement use = (SvgUseElement) item;
			SvgItem target = image.findById(use.getHref());
			// A use that points at itself is skipped; otherwise the target is drawn after the x/y
			// shift, with the use's style as its parent.
			if (target != null && target != item) {
				canvas.translate(toPixels(use.x), toPixels(use.y));
				draw(target, style);
			}
		} else if (item instanceof SvgContainer) {
			for (SvgItem child : ((SvgContainer) item).getChildren()) {
				draw(child, style);
			}
		} else if (item instanceof SvgImageElement) {
			if (style.properties.visible) {
				drawImage((SvgImageElement) item, style.properties.commonOpacity);
			}
		} else if (style.properties.visible) {
			Path path = buildPath(item);
			if (path != null) {
				RectF bounds = new RectF();
				path.computeBounds(bounds, true);
				// Fill is painted before stroke, and each is drawn only when the paint server
				// yields something to paint.
				if (style.hasFillPaint && applyPaintServer(style.fillPaint, style.properties.fill, bounds,
						style.properties.fillOpacity)) {
					canvas.drawPath(path, style.fillPaint);
				}
				if (style.hasStrokePaint && applyPaintServer(style.strokePaint, style.properties.stroke, bounds,
						style.properties.strokeOpacity)) {
					canvas.drawPath(path, style.strokePaint);
				}
			}
		}
		canvas.restoreToCount(saved);
		style.release();
	}

	/**
	 * Dessine l'image de href (données "data:...;base64,..." ou image du projet, fichier), placée dans x, y, width,
	 * height (sa taille propre pour ceux qui manquent).
	 */
	private void drawImage(SvgImageElement element, float opacity) {
		Bitmap bitmap = loadImage(element.href);
		if (bitmap == null) {
			return;
		}
		float x = toPixels(element.x), y = toPixels(element.y);
		float width = element.width != null ? toPixels(element.width) : bitmap.getWidth();
		float height = element.height != null ? toPixels(element.height) : bitmap.getHeight();
		if (width > 0 && height > 0) {
			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			// applyOpacity with color 0 leaves only the alpha byte, which the unsigned shift
			// brings down to 0..255.
			paint.setAlpha(applyOpacity(0, opacity) >>> 24);
			int saved = canvas.save();
			// The bitmap is scaled into the x, y, width, height box, keeping its ratio and
			// centered in it.
			canvas.concat(fit(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(x, y, x + width, y + height)));
			canvas.drawBitmap(bitmap, 0, 0, paint);
			canvas.restoreToCount(saved);
		}
	}

	private static Bitmap loadImage(String href) {
		if (href == null) {
			return null;
		}
		int comma = href.indexOf(',');
		// A data URI needs a comma after at least one character; the part after the first comma is
		// read as base64, and malformed base64 skips the image.
		if (href.startsWith("data:") && comma > 0) {
			try {
				byte[] data = Base64.decode(href.substring(comma + 1), Base64.DEFAULT);
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		return BitmapLoader.decodeFile(href, null, WDAppManager.getResources());
	}

	private Path buildPath(SvgItem item) {
		Path path = new Path();
		if (item instanceof SvgPathElement) {
			return ((SvgPathElement) item).path;
		} else if (item instanceof SvgRectElement) {
			SvgRectElement rect = (SvgRectElement) item;
			float x = toPixels(rect.x), y = toPixels(rect.y);
			RectF r = new RectF(x, y, x + toPixels(rect.width), y + toPixels(rect.height));
			// A missing rx takes ry and the reverse; with both missing, toPixels(null) gives 0 and
			// a plain rectangle is drawn.
			float rx = toPixels(rect.rx != null ? rect.rx : rect.ry), ry = toPixels(rect.ry != null ? rect.ry : rect.rx);
			if (rx > 0 || ry > 0) {
				// Radii are capped at half the side: rx 30 on a 40-wide rect becomes 20.
				path.addRoundRect(r, Math.min(rx, r.width() / 2), Math.min(ry, r.height() / 2), Path.Direction.CW);
			} else {
				path.addRect(r, Path.Direction.CW);
			}
		} else if (item instanceof SvgCircleElement) {
			SvgCircleElement circle = (SvgCircleElement) item;
			path.addCircle(toPixels(circle.cx), toPixels(circle.cy), toPixels(circle.r), Path.Direction.CW);
		} else if (item instanceof SvgEllipseElement) {
			SvgEllipseElement ellipse = (SvgEllipseElement) item;
			float cx = toPixels(ellipse.cx), cy = toPixels(ellipse.cy);
			float rx = toPixels(ellipse.rx), ry = toPixels(ellipse.ry);
			path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
		} else if (item instanceof SvgLineElement) {
			SvgLineElement line = (SvgLineElement) item;
			path.moveTo(toPixels(line.x1), toPixels(line.y1));
			path.lineTo(toPixels(line.x2), toPixels(line.y2));
		} else if (item instanceof SvgPolylineElement) {
			List<Float> points = ((SvgPolylineElement) item).points;
			// Points are read in x, y pairs; a trailing odd value is ignored, and the first pair
			// starts the path.
			for (int i = 0; i + 1 < points.size(); i += 2) {
				if (i == 0) {
					path.moveTo(points.get(i), points.get(i + 1));
				} else {
					path.lineTo(points.get(i), points.get(i + 1));
				}
			}
			if (item instanceof SvgPolygonElement) {
				path.close();
			}
		} else {
			return null;
		}
		return path;
	}

	/**
	 * Pose sur le paint le dégradé d'une référence (ou sa couleur de repli).
	 * @return <code>false</code> si rien n'est à peindre.
	 */
	private boolean applyPaintServer(Paint paint, SvgPaint color, RectF bounds, float opacity) {
		// A non-reference paint keeps the paint's current color; only a shader left from earlier
		// use is removed.
		if (!(color instanceof SvgPaintReference)) {
			paint.setShader(null);
			return true;
		}
		SvgPaintReference entry = (SvgPaintReference) color;
		SvgItem server = image.findById(entry.getName());
		if (server instanceof SvgGradientElement) {
			Shader shader = createShader((SvgGradientElement) server, bounds);
			if (shader != null) {
				paint.setShader(shader);
				// With a shader, the paint color only supplies the opacity as alpha; its RGB is 0.
				paint.setColor(applyOpacity(0, opacity));
				return true;
			}
		}
		// An id that is missing, that is not a gradient, or that names a gradient with no stops
		// falls back to the RGB fallback color, if any.
		if (entry.getFallback() instanceof SvgRgbColor) {
			paint.setShader(null);
			paint.setColor(applyOpacity(((SvgRgbColor) entry.getFallback()).getColor(), opacity));
			return true;
		}
		return false;
	}

	/**
	 * Coordonnée d'un dégradé : fraction de la boîte de la forme (objectBoundingBox, par défaut) ou, en userSpaceOnUse,
	 * longueur de l'utilisateur (un pourcentage l'est de size).
	 */
	private float coordinate(SvgLength length, float defaultPercent, boolean userSpace, float size) {
		if (length == null) {
			length = new SvgLength(defaultPercent, SvgUnit.percent);
		}
		if (length.getUnit() == SvgUnit.percent) {
			// For example, 50% is 0.5 of the shape box in objectBoundingBox, or 100 px of a
			// 200-wide viewport in userSpaceOnUse. A plain number in objectBoundingBox is taken as
			// the fraction itself.
			return length.getValue() / 100.0F * (userSpace ? size : 1.0F);
		}
		return userSpace ? toPixels(length) : length.getValue();
	}

	private Shader createShader(SvgGradientElement server, RectF box) {
		List<SvgItem> children = server.getChildren();
		List<SvgStopElement> stops = new ArrayList<SvgStopElement>();
		for (SvgItem child : children) {
			if (child instanceof SvgStopElement) {
				stops.add((SvgStopElement) child);
			}
		}
		if (stops.isEmpty()) {
			return null;
		}
		// At least two colors are needed: a single stop is repeated, and a repeat past the last
		// stop sits at 1. One stop at offset 0.3 gives positions 0.3 and 1.0 with the same color.
		int count = Math.max(2, stops.size());
		int[] colors = new int[count];
		float[] positions = new float[count];
		for (int i = 0; i < count; i++) {
			SvgStopElement stop = stops.get(Math.min(i, stops.size() - 1));
			SvgProperties properties = stop.getStyle();
			SvgPaint stopColor = properties != null && properties.isSet(SvgProperties.FLAG_STOP_COLOR) ? properties.stopColor : null;
			float stopOpacity = properties != null && properties.isSet(SvgProperties.FLAG_STOP_OPACITY) ? properties.stopOpacity : 1.0F;
			colors[i] = applyOpacity(stopColor instanceof SvgRgbColor ? ((SvgRgbColor) stopColor).getColor() : 0, stopOpacity);
			// Each position is raised to at least the previous one, so offsets 0.6 then 0.4 become
			// 0.6, 0.6.
			positions[i] = i < stops.size() ? Math.max(stop.offset, i > 0 ? positions[i - 1] : 0.0F) : 1.0F;
		}
		boolean userSpace = "userSpaceOnUse".equals(server.gradientUnits);
		Shader.TileMode tileMode = "reflect".equals(server.spreadMethod) ? Shader.TileMode.MIRROR
				: "repeat".equals(server.spreadMethod) ? Shader.TileMode.REPEAT : Shader.TileMode.CLAMP;
		float width = viewport.width(), height = viewport.height();
		Shader shader;
		if (server instanceof SvgLinearGradientElement) {
			SvgLinearGradientElement linear = (SvgLinearGradientElement) server;
			shader = new LinearGradient(coordinate(linear.x1, 0, userSpace, width), coordinate(linear.y1, 0, userSpace, height),
					coordinate(linear.x2, 100, userSpace, width), coordinate(linear.y2, 0, userSpace, height),
					colors, positions, tileMode);
		} else {
			SvgRadialGradientElement radial = (SvgRadialGradientElement) server;
			// A percentage radius is taken of the viewport diagonal over sqrt 2: a 300x400
			// viewport gives sqrt(125000) ≈ 353.6, so the default 50% in user space is about
			// 176.8.
			float radius = coordinate(radial.r, 50, userSpace, (float) Math.sqrt((width * width + height * height) / 2));
			shader = new RadialGradient(coordinate(radial.cx, 50, userSpace, width), coordinate(radial.cy, 50, userSpace, height),
					radius > 0 ? radius : 0.001F, colors, positions, tileMode);
		}
		Matrix matrix = new Matrix();
		if (!userSpace) {
			// In objectBoundingBox the unit square is scaled to the shape box and moved to its
			// corner, so 0.5 lands at the box center.
			matrix.setScale(box.width(), box.height());
			matrix.postTranslate(box.left, box.top);
		}
		if (server.getMatrix() != null) {
			// preConcat applies the gradient transform first, in gradient units, before the box
			// mapping.
			matrix.preConcat(server.getMatrix());
		}
		shader.setLocalMatrix(matrix);
		return shader;
	}

	/**
	 * Only the first of several x, y, dx or dy values is used; an empty or null list keeps the
	 * default.
	 */
	private static float first(List<SvgLength> lengths, SvgBitmapFactory factory, float defaultValue) {
		return lengths != null && !lengths.isEmpty() ? factory.toPixels(lengths.get(0)) : defaultValue;
	}

	/**
	 * Dessine les textes d'un text ou d'un tspan, à partir du crayon pen (x, y), qu'il avance.
	 */
	private void drawText(SvgTextContentElement text, ShapeStyle style, float[] pen) {
		// An x or y replaces the pen coordinate and dx or dy is added after, so a tspan without x
		// continues where the previous text ended.
		pen[0] = first(text.x, this, pen[0]) + first(text.dx, this, 0);
		pen[1] = first(text.y, this, pen[1]) + first(text.dy, this, 0);
		renderContext.textPaint = style.fillPaint;
		// textAnchor 1 shifts the start left by half the measured width, and any other non-zero
		// value by the whole width. Only direct text children are measured, not tspans.
		if (style.properties.textAnchor != 0) {
			SvgTextBounds measure = new SvgTextBounds(this, 0, 0);
			for (SvgItem child : text.getChildren()) {
				if (child instanceof SvgText) {
					measure.appendText(((SvgText) child).getText());
				}
			}
			pen[0] -= style.properties.textAnchor == 1 ? measure.getPenX() / 2 : measure.getPenX();
		}
		for (SvgItem child : text.getChildren()) {
			if (child instanceof SvgText) {
				String value = ((SvgText) child).getText();
				if (value != null && style.properties.visible) {
					// boîte du texte, pour les dégradés en objectBoundingBox
					Rect run = new Rect();
					style.fillPaint.getTextBounds(value, 0, value.length(), run);
					RectF box = new RectF(run);
					box.offset(pen[0], pen[1]);
					if (style.hasFillPaint && applyPaintServer(style.fillPaint, style.properties.fill, box, style.properties.fillOpacity)) {
						canvas.drawText(value, pen[0], pen[1], style.fillPaint);
					}
					if (style.hasStrokePaint && applyPaintServer(style.strokePaint, style.properties.stroke, box, style.properties.strokeOpacity)) {
						canvas.drawText(value, pen[0], pen[1], style.strokePaint);
					}
					renderContext.textPaint = style.fillPaint;
					SvgTextBounds advance = new SvgTextBounds(this, pen[0], pen[1]);
					advance.appendText(value);
					pen[0] = advance.getPenX();
				}
			} else if (child instanceof SvgTspanElement) {
				ShapeStyle spanStyle = (ShapeStyle) style.clone();
				spanStyle.applyStyle((SvgElement) child);
				if (spanStyle.properties.displayed) {
					// The tspan shares the pen array, so its advance carries over to the text that
					// follows.
					drawText((SvgTextContentElement) child, spanStyle, pen);
				}
				spanStyle.release();
				// The tspan pointed textPaint at its own fill paint; pointing it back at this
				// element's fill paint keeps later runs measured with the right paint.
				renderContext.textPaint = style.fillPaint;
			}
		}
	}
}
