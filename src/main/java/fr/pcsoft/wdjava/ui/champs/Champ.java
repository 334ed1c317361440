package fr.pcsoft.wdjava.ui.champs;

import android.view.View;

import fr.pcsoft.wdjava.core.WDElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.Composant;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreBase;

/**
 * Champ d'une fenêtre, affiché par une vue ; les champs d'une fenêtre se suivent dans l'ordre de leur création.
 */
public abstract class Champ extends WDElement implements Composant {
	private final String nom;
	private final FenetreBase fenetreMere;

	protected Champ(String nom, FenetreBase fenetreMere) {
		this.nom = nom;
		this.fenetreMere = fenetreMere;
		fenetreMere.ajouterChamp(this);
	}

	/**
	 * @return La vue qui affiche le champ.
	 */
	public abstract View getVue();

	/**
	 * @return L'unité d'affichage du champ : 1 pour le pixel, 0 pour l'unité logique (celle du projet).
	 */
	public int getDisplayUnitWL() {
		return WDProjet.getInstance().isUniteAffichageLogique() ? 0 : 1;
	}

	/**
	 * @return Si le champ peut recevoir le focus : sa vue est affichée, active et peut prendre le focus.
	 */
	public boolean isNavigable() {
		View vue = getVue();
		return vue != null && vue.isShown() && vue.isEnabled() && vue.isFocusable();
	}

	@Override
	public void prendreFocus() {
		View vue = getVue();
		if (vue != null)
			vue.requestFocus();
	}

	@Override
	public String getName() {
		return nom;
	}

	@Override
	public boolean isFenetre() {
		return false;
	}

	@Override
	public Composant getFenetreMere() {
		return fenetreMere;
	}

	@Override
	public <T> T getObjOrParentOfType(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : fenetreMere.getObjOrParentOfType(type);
	}

	/**
	 * Donne le focus au champ navigable qui suit ce champ dans sa fenêtre.
	 */
	public void transfererFocus() {
		Champ suivant = fenetreMere.getChampNavigableSuivant();
		if (suivant != null)
			suivant.prendreFocus();
	}

	/**
	 * Affecte au champ la valeur donnée en texte.
	 */
	public void setValeur(String valeur) {
		setValeur(new WDChaine(valeur));
	}
}
