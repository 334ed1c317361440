package fr.pcsoft.wdjava.ui.svg;

/**
 * Attributs SVG reconnus : '_' du nom de la constante pour '-' du nom SVG, claxx pour class.
 */
enum SvgAttribute {
	id, fill, fill_opacity, stroke, stroke_opacity, stroke_width, stroke_linecap, stroke_linejoin, stroke_miterlimit,
	stroke_dasharray, stroke_dashoffset, opacity, color, font, font_family, font_size, font_style, font_weight,
	text_anchor, display, visibility, stop_color, stop_opacity, style, transform, gradientTransform, points, href,
	offset, pathLength, gradientUnits, spreadMethod, x, y, dx, dy, x1, y1, x2, y2, fx, fy, rx, ry, cx, cy, r,
	width, height, viewBox, d, version, claxx, UNSUPPORTED, visible;

	private static final java.util.Map<String, SvgAttribute> byName = new java.util.HashMap<>();

	static {
		for (SvgAttribute a : values())
			byName.put(a == claxx ? "class" : a.name().replace('_', '-'), a);
	}

	/**
	 * @return L'attribut de ce nom, UNSUPPORTED s'il n'est pas reconnu.
	 */
	static SvgAttribute getAttributeByName(String name) {
		SvgAttribute a = byName.get(name);
		return a != null ? a : UNSUPPORTED;
	}
}
