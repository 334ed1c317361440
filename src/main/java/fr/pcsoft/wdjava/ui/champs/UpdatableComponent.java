package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Composant dont la représentation graphique est mise à jour sur le thread principal.
 */
public interface UpdatableComponent {

	boolean isReleased();

	void updateUI_WL(WDObjet... params);
}
