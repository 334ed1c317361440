package fr.pcsoft.wdjava.core.application;

/**
 * Caractéristiques de la plateforme pour laquelle les fenêtres du projet sont décrites.
 */
public enum EWDInfoPlateforme {
	HAUTEUR_BARRE_BAS,
	HAUTEUR_BARRE_SYSTEME,
	HAUTEUR_BARRE_TITRE,
	HAUTEUR_ACTION_BAR,
	LARGEUR_ECRAN,
	HAUTEUR_ECRAN,
	DPI_ECRAN
}
