package fr.pcsoft.wdjava.ui.svg;

/**
 * Éléments SVG reconnus.
 */
enum SvgElementType {
	svg(true), g(true), a(true), defs(true), path(false), rect(false), circle(false), ellipse(false), line(false),
	polyline(false), polygon(false), text(true), tspan(true), linearGradient(true), radialGradient(true), stop(true),
	image(false), UNSUPPORTED(false), use(true);

	private final boolean container;

	SvgElementType(boolean container) {
		this.container = container;
	}

	/**
	 * @return <code>true</code> si l'élément créé pour ce type contient d'autres noeuds.
	 */
	boolean isContainer() {
		return container;
	}

	/**
	 * @return Le type de ce nom, UNSUPPORTED s'il n'est pas reconnu.
	 */
	static SvgElementType getElementByName(String name) {
		for (SvgElementType t : values())
			if (t != UNSUPPORTED && t.name().equals(name))
				return t;
		return UNSUPPORTED;
	}
}
