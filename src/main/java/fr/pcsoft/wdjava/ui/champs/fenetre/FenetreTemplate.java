package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Fenêtre décrite par un gabarit.
 */
public interface FenetreTemplate {

	String getNomGabarit();
}
