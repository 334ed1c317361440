package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreBase;
import fr.pcsoft.wdjava.ui.input.DateTimeMask;
import fr.pcsoft.wdjava.ui.input.MaskedNumberFormatter;
import fr.pcsoft.wdjava.ui.input.TextEditor;

/**
 * Champ de saisie, affiché par son EditText : son texte affiché, sa sélection et sa valeur interne,
 * que le masque de saisie du champ tient à jour. Chaque saisie passe par formatText du masque (InputFilter) ;
 * la sélection que le masque a calculée (getSelectionStart / getSelectionEnd) est ensuite posée et un masque qui rend
 * le texte entier (DateTimeMask) remplace tout le texte (TextWatcher).
 */
public class TextChamp extends Champ implements InputFilter, TextWatcher {
	private final EditText vue;
	private String valeurInterne = "";
	private TextEditor masque = null;
	private String texteEnAttente = null;
	private boolean bApplique = false;

	public TextChamp(String nom, FenetreBase fenetreMere, Context contexte) {
		super(nom, fenetreMere);
		vue = new EditText(contexte);
		vue.setFilters(new InputFilter[] {this});
		vue.addTextChangedListener(this);
	}

	@Override
	public EditText getVue() {
		return vue;
	}

	/**
	 * Joint au champ son masque de saisie (null : aucun).
	 */
	public void setMasque(TextEditor masque) {
		this.masque = masque;
	}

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
	 * Affecte la valeur du champ : sa valeur interne et le texte affiché, mis en forme par le masque.
	 */
	@Override
	public void setValeur(WDObjet valeur) {
		valeurInterne = valeur.getString();
		String texte = valeurInterne;
		if (masque instanceof MaskedNumberFormatter)
			texte = ((MaskedNumberFormatter) masque).updateValue(valeurInterne);
		else if (masque instanceof DateTimeMask)
			texte = ((DateTimeMask) masque).setValue(valeurInterne, true, null);
		else if (masque != null)
			texte = masque.formatTextWithFlags(this, valeurInterne, 0, 0, true, false, masque);
		bApplique = true;
		getVue().setText(texte);
		getVue().setSelection(texte.length());
		bApplique = false;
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

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (bApplique || masque == null)
			return null;
		String r = masque.formatText(this, source.subSequence(start, end).toString(), dstart, dend - dstart, masque);
		if (!(masque instanceof DateTimeMask))
			return r;
		texteEnAttente = r;
		return null;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (bApplique || masque == null)
			return;
		bApplique = true;
		if (texteEnAttente != null)
			s.replace(0, s.length(), texteEnAttente);
		texteEnAttente = null;
		int debut = masque.getSelectionStart(), fin = masque.getSelectionEnd();
		if (debut >= 0 && debut <= fin && fin <= s.length())
			vue.setSelection(debut, fin);
		bApplique = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
