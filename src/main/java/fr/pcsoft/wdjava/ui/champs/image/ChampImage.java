package fr.pcsoft.wdjava.ui.champs.image;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreBase;

/**
 * Champ image : affiche une image dans sa vue.
 */
public abstract class ChampImage extends Champ {

	protected ChampImage(String nom, FenetreBase fenetreMere) {
		super(nom, fenetreMere);
	}

	/**
	 * @return <code>true</code> si le champ n'a plus de vue (il a été libéré).
	 */
	public boolean isReleased() {
		return getVue() == null;
	}
}
