package fr.pcsoft.wdjava.ui.dessin.paint;

/**
 * Visibilité d'un trait.
 */
public enum Visibility {
	VISIBLE, INVISIBLE
}
