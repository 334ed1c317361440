package fr.pcsoft.wdjava.ui.svg;

/**
 * Couleur d'un paint SVG : une valeur ({@link SvgRgbColor}) ou une référence nommée ({@link SvgPaintReference}).
 */
interface SvgColor extends SvgPaint {
	/**
	 * La couleur courante (propriété color).
	 */
	SvgColor EMPTY = UNSET;
}
