package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.view.View;

import fr.pcsoft.wdjava.core.WDElement;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.Composant;
import fr.pcsoft.wdjava.ui.champs.Champ;

import java.util.ArrayList;
import java.util.List;

/**
 * Fenêtre : ses champs, dans l'ordre de navigation.
 */
public abstract class FenetreBase extends WDElement implements Composant {
	private final List<Champ> champs = new ArrayList<Champ>();

	public void ajouterChamp(Champ champ) {
		champs.add(champ);
	}

	/**
	 * @return Le champ navigable qui suit le champ qui a le focus (le premier si aucun ne l'a), ou <code>null</code>.
	 */
	public Champ getChampNavigableSuivant() {
		return getChampNavigable(1);
	}

	/**
	 * @return Le champ navigable qui précède le champ qui a le focus (le dernier si aucun ne l'a), ou <code>null</code>.
	 */
	public Champ getChampNavigablePrecedent() {
		return getChampNavigable(-1);
	}

	private Champ getChampNavigable(int sens) {
		final int nb = champs.size();
		int courant = sens > 0 ? -1 : nb;
		for (int i = 0; i < nb; i++) {
			View vue = champs.get(i).getVue();
			if (vue != null && vue.isFocused())
				courant = i;
		}
		for (int i = 1; i <= nb; i++) {
			Champ champ = champs.get(Math.floorMod(courant + sens * i, nb));
			if (champ.isNavigable())
				return champ;
		}
		return null;
	}

	@Override
	public boolean isFenetre() {
		return true;
	}

	@Override
	public Composant getFenetreMere() {
		return null;
	}

	/**
	 * @return Le champ de ce nom (sans tenir compte de la casse), ou null.
	 */
	@Override
	public WDObjet getElement(String nom) {
		for (Champ champ : champs) {
			if (champ.getName().equalsIgnoreCase(nom))
				return champ;
		}
		return null;
	}
}
