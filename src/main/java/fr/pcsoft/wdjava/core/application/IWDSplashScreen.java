package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Description de l'écran de lancement de l'application (couleurs au format BGR).
 */
public interface IWDSplashScreen {

	int getIdImageFond();

	int getModeAffichageImageFond();

	int getIdNomApplication();

	int getIdInfoVersion();

	/**
	 * @return L'identifiant du logo, 0 sans logo.
	 */
	int getIdLogo();

	boolean isAvecAnimationChargement();

	int getIdMessageChargement();

	int getCouleurLibelle();

	/**
	 * @return Le dégradé du fond, <code>null</code> pour un fond de couleur unie.
	 */
	IWDDegrade getFondDegrade();

	int getCouleurFond();
}
