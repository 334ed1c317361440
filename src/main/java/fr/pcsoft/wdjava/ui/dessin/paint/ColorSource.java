package fr.pcsoft.wdjava.ui.dessin.paint;

/**
 * Couche qui peint d'une seule couleur.
 */
public interface ColorSource {
	public int getColor();
}
