package fr.pcsoft.wdjava.ui.champs;

import android.widget.EditText;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreBase;

/**
 * Champ de saisie, affiché par un EditText : son texte affiché, sa sélection et sa valeur interne,
 * que le masque de saisie du champ tient à jour.
 */
public abstract class TextChamp extends Champ {
	private String valeurInterne = "";

	protected TextChamp(String nom, FenetreBase fenetreMere) {
		super(nom, fenetreMere);
	}

	@Override
	public abstract EditText getVue();

	/**
	 * @return Le texte affiché par le champ.
	 */
	public String getTexteAffiche() {
		return getVue().getText().toString();
	}

	public int getDebutSelection() {
		return getVue().getSelectionStart();
	}

	public int getFinSelection() {
		return getVue().getSelectionEnd();
	}

	public void selectionnerTout() {
		getVue().selectAll();
	}

	/**
	 * Modifie la valeur interne du champ sans changer le texte affiché.
	 */
	public void modifValeurInterne(String valeur) {
		valeurInterne = valeur;
	}

	/**
	 * @return La valeur interne du champ.
	 */
	@Override
	public String getString() {
		return valeurInterne;
	}

	/**
	 * Affecte la valeur du champ : sa valeur interne et le texte affiché.
	 */
	@Override
	public void setValeur(WDObjet valeur) {
		valeurInterne = valeur.getString();
		getVue().setText(valeurInterne);
	}

	/**
	 * @return Si le focus passe au champ suivant quand la saisie est complète.
	 */
	public boolean isFinSaisieAutomatique() {
		return false;
	}

	/**
	 * @return Si le champ affiche un texte vide quand sa valeur est zéro.
	 */
	public boolean isMiseABlancSiZero() {
		return false;
	}
}
