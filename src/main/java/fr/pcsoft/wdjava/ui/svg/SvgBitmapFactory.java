package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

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
	private Canvas canvas;

	private SvgBitmapFactory(SvgImage image) {
		this.image = image;
	}

	static Bitmap createBitmap(SvgImage image, int width, int height) {
		RectF size = image.getSizeOrDefault(DPI);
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
		int alpha = Math.round(Math.max(0.0F, Math.min(1.0F, opacity)) * 255.0F);
		return (color & 0xFFFFFF) | (alpha << 24);
	}

	float toPixels(SvgLength length) {
		return length != null ? length.toPixels(DPI) : 0.0F;
	}

	float resolveFontSize(SvgLength size, float currentTextSize) {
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
		if (box != null && box.width() > 0 && box.height() > 0) {
			canvas.scale(width / box.width(), height / box.height());
			canvas.translate(-box.left, -box.top);
		}
		ShapeStyle style = new ShapeStyle(this);
		style.applyProperties(SvgProperties.getDefault());
		draw(root, style);
		style.release();
		this.canvas = null;
	}

	private void draw(SvgItem item, ShapeStyle parentStyle) {
		if (!(item instanceof SvgElement) || item instanceof SvgTransformable || item instanceof SvgStopElement) {
			return;
		}
		ShapeStyle style = (ShapeStyle) parentStyle.clone();
		style.applyStyle((SvgElement) item);
		if (!style.properties.displayed) {
			return;
		}
		int saved = canvas.save();
		Matrix matrix = item instanceof Transformable ? ((Transformable) item).getMatrix() : null;
		if (matrix != null) {
			canvas.concat(matrix);
		}
		if (item instanceof MatrixContainer) {
			drawText((ElementContainer) item, style, new float[2]);
		} else if (item instanceof SvgUseElement) {
			SvgUseElement use = (SvgUseElement) item;
			SvgItem target = image.findById(use.getHref());
			if (target != null && target != item) {
				canvas.translate(toPixels(use.x), toPixels(use.y));
				draw(target, style);
			}
		} else if (item instanceof SvgContainer) {
			for (SvgItem child : ((SvgContainer) item).getChildren()) {
				draw(child, style);
			}
		} else if (style.properties.visible) {
			Path path = buildPath(item);
			if (path != null) {
				RectF bounds = new RectF();
				path.computeBounds(bounds, true);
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

	private Path buildPath(SvgItem item) {
		Path path = new Path();
		if (item instanceof SvgPathElement) {
			return ((SvgPathElement) item).path;
		} else if (item instanceof SvgRectElement) {
			SvgRectElement rect = (SvgRectElement) item;
			float x = toPixels(rect.x), y = toPixels(rect.y);
			RectF r = new RectF(x, y, x + toPixels(rect.width), y + toPixels(rect.height));
			float rx = toPixels(rect.rx != null ? rect.rx : rect.ry), ry = toPixels(rect.ry != null ? rect.ry : rect.rx);
			if (rx > 0 || ry > 0) {
				path.addRoundRect(r, Math.min(rx, r.width() / 2), Math.min(ry, r.height() / 2), Path.Direction.CW);
			} else {
				path.addRect(r, Path.Direction.CW);
			}
		} else if (item instanceof LinearGradientNode) {
			LinearGradientNode circle = (LinearGradientNode) item;
			path.addCircle(toPixels(circle.startOffset), toPixels(circle.endOffset), toPixels(circle.radius), Path.Direction.CW);
		} else if (item instanceof RadialGradientNode) {
			RadialGradientNode ellipse = (RadialGradientNode) item;
			float cx = toPixels(ellipse.focusX), cy = toPixels(ellipse.focusY);
			float rx = toPixels(ellipse.centerX), ry = toPixels(ellipse.radiusValue);
			path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
		} else if (item instanceof SvgLineElement) {
			SvgLineElement line = (SvgLineElement) item;
			path.moveTo(toPixels(line.x1), toPixels(line.y1));
			path.lineTo(toPixels(line.x2), toPixels(line.y2));
		} else if (item instanceof SvgPolylineElement) {
			List<Float> points = ((SvgPolylineElement) item).points;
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
	private boolean applyPaintServer(Paint paint, SvgLayoutListener color, RectF bounds, float opacity) {
		if (!(color instanceof NamedEntry)) {
			paint.setShader(null);
			return true;
		}
		NamedEntry entry = (NamedEntry) color;
		SvgItem server = image.findById(entry.getName());
		if (server instanceof SvgTransformable) {
			Shader shader = createShader((SvgTransformable) server, bounds);
			if (shader != null) {
				paint.setShader(shader);
				paint.setColor(applyOpacity(0, opacity));
				return true;
			}
		}
		if (entry.getChild() instanceof SvgValue) {
			paint.setShader(null);
			paint.setColor(applyOpacity(((SvgValue) entry.getChild()).getColor(), opacity));
			return true;
		}
		return false;
	}

	/** Coordonnée d'un dégradé relative à la boîte de la forme (objectBoundingBox). */
	private static float inBox(SvgLength length, float defaultValue, float start, float size) {
		float value = length == null ? defaultValue
				: length.getUnit() == SvgUnit.percent ? length.getValue() / 100.0F : length.getValue();
		return start + value * size;
	}

	private Shader createShader(SvgTransformable server, RectF box) {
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
		int count = Math.max(2, stops.size());
		int[] colors = new int[count];
		float[] positions = new float[count];
		for (int i = 0; i < count; i++) {
			SvgStopElement stop = stops.get(Math.min(i, stops.size() - 1));
			SvgProperties properties = stop.getStyle();
			SvgLayoutListener stopColor = properties != null && properties.isSet(SvgProperties.FLAG_SHADOW) ? properties.stopColor : null;
			float stopOpacity = properties != null && properties.isSet(SvgProperties.FLAG_ALPHA) ? properties.stopOpacity : 1.0F;
			colors[i] = applyOpacity(stopColor instanceof SvgValue ? ((SvgValue) stopColor).getColor() : 0, stopOpacity);
			positions[i] = i < stops.size() ? Math.max(stop.offset, i > 0 ? positions[i - 1] : 0.0F) : 1.0F;
		}
		Shader shader;
		if (server instanceof SvgGradientElement) {
			SvgGradientElement linear = (SvgGradientElement) server;
			shader = new LinearGradient(inBox(linear.x, 0, box.left, box.width()), inBox(linear.y, 0, box.top, box.height()),
					inBox(linear.width, 1, box.left, box.width()), inBox(linear.height, 0, box.top, box.height()),
					colors, positions, Shader.TileMode.CLAMP);
		} else {
			SvgShapeElement radial = (SvgShapeElement) server;
			float radius = inBox(radial.r, 0.5F, 0, Math.max(box.width(), box.height()));
			shader = new RadialGradient(inBox(radial.cx, 0.5F, box.left, box.width()), inBox(radial.cy, 0.5F, box.top, box.height()),
					radius > 0 ? radius : 1, colors, positions, Shader.TileMode.CLAMP);
		}
		if (server.getMatrix() != null) {
			shader.setLocalMatrix(server.getMatrix());
		}
		return shader;
	}

	private static float first(List<SvgLength> lengths, SvgBitmapFactory factory, float defaultValue) {
		return lengths != null && !lengths.isEmpty() ? factory.toPixels(lengths.get(0)) : defaultValue;
	}

	/**
	 * Dessine les textes d'un text ou d'un tspan, à partir du crayon pen (x, y), qu'il avance.
	 */
	private void drawText(ElementContainer text, ShapeStyle style, float[] pen) {
		pen[0] = first(text.titleChildren, this, pen[0]) + first(text.shapeChildren, this, 0);
		pen[1] = first(text.textChildren, this, pen[1]) + first(text.otherChildren, this, 0);
		renderContext.textPaint = style.fillPaint;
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
					if (style.hasFillPaint && applyPaintServer(style.fillPaint, style.properties.fill, new RectF(), style.properties.fillOpacity)) {
						canvas.drawText(value, pen[0], pen[1], style.fillPaint);
					}
					if (style.hasStrokePaint && applyPaintServer(style.strokePaint, style.properties.stroke, new RectF(), style.properties.strokeOpacity)) {
						canvas.drawText(value, pen[0], pen[1], style.strokePaint);
					}
					renderContext.textPaint = style.fillPaint;
					SvgTextBounds advance = new SvgTextBounds(this, pen[0], pen[1]);
					advance.appendText(value);
					pen[0] = advance.getPenX();
				}
			} else if (child instanceof PatternElement) {
				ShapeStyle spanStyle = (ShapeStyle) style.clone();
				spanStyle.applyStyle((SvgElement) child);
				if (spanStyle.properties.displayed) {
					drawText((ElementContainer) child, spanStyle, pen);
				}
				spanStyle.release();
				renderContext.textPaint = style.fillPaint;
			}
		}
	}
}
