package fr.pcsoft.wdjava.ui.svg;

/**
 * Unités des longueurs SVG (inch : l'unité "in").
 */
enum SvgUnit {
	px, pt, percent, mm, inch, cm, em
}
