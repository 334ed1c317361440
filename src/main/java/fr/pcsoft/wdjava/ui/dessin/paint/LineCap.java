package fr.pcsoft.wdjava.ui.dessin.paint;

/**
 * Forme des extrémités d'un trait.
 */
public enum LineCap {
	BUTT, ROUND, SQUARE
}
