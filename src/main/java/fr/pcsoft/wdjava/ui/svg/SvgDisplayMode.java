package fr.pcsoft.wdjava.ui.svg;

/**
 * Valeurs de l'attribut display.
 */
enum SvgDisplayMode {
	inline, block, none
}
