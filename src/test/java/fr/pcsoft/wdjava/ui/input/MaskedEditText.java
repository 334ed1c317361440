package fr.pcsoft.wdjava.ui.input;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import fr.pcsoft.wdjava.ui.champs.TextChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Exemple : un masque de saisie joint à un vrai EditText. Chaque saisie passe par l'InputFilter, qui appelle
 * formatText du masque ; le TextWatcher pose ensuite la sélection que le masque a calculée
 * (getLength / getMaxLength, -1 pour aucune). Un masque qui rend le texte entier (DateTimeMask)
 * remplace tout le texte. reformater() reformate la valeur entière (collage, affectation, sortie).
 */
class MaskedEditText implements InputFilter, TextWatcher {
	final EditText vue;
	final TextChamp champ;
	private TextEditor masque;
	private boolean texteEntier;
	private String texteEnAttente;
	private boolean bApplique;

	MaskedEditText(Activity activite) {
		vue = new EditText(activite);
		champ = new TextChamp("SAI_Masque", new WDFenetre("FEN_Masque")) {
			@Override
			public EditText getVue() {
				return vue;
			}
		};
		vue.setFilters(new InputFilter[] {this});
		vue.addTextChangedListener(this);
	}

	MaskedEditText setMasque(TextEditor masque, boolean texteEntier) {
		this.masque = masque;
		this.texteEntier = texteEntier;
		return this;
	}

	/**
	 * Saisit le texte caractère par caractère à la place de la sélection, comme un clavier.
	 */
	MaskedEditText taper(String texte) {
		for (char c : texte.toCharArray())
			vue.getText().replace(vue.getSelectionStart(), vue.getSelectionEnd(), String.valueOf(c));
		return this;
	}

	/**
	 * Reformate une valeur entière (collage, affectation, sortie du champ) et l'affiche.
	 */
	MaskedEditText reformater(String valeur) {
		String r = masque.formatTextWithFlags(champ, valeur, 0, 0, true, false, masque);
		if (r != null) {
			bApplique = true;
			vue.setText(r);
			vue.setSelection(r.length());
			bApplique = false;
		}
		return this;
	}

	String texte() {
		return vue.getText().toString();
	}

	/**
	 * @return Le texte, avec [ ] autour de la sélection ou | au curseur.
	 */
	String texteEtCurseur() {
		String t = texte();
		int a = vue.getSelectionStart(), b = vue.getSelectionEnd();
		return a == b ? t.substring(0, a) + "|" + t.substring(a) : t.substring(0, a) + "[" + t.substring(a, b) + "]" + t.substring(b);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (bApplique || masque == null)
			return null;
		String r = masque.formatText(champ, source.subSequence(start, end).toString(), dstart, dend - dstart, masque);
		if (texteEntier) {
			texteEnAttente = r;
			return dest.subSequence(dstart, dend);
		}
		return r;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (bApplique || masque == null)
			return;
		bApplique = true;
		if (texteEnAttente != null)
			s.replace(0, s.length(), texteEnAttente);
		texteEnAttente = null;
		int a = masque.getLength(), b = masque.getMaxLength();
		if (a >= 0 && a <= b && b <= s.length())
			vue.setSelection(a, b);
		bApplique = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Un filtre de masque seul (le pré-filtre d'un mode), appelé comme MaskFilter l'appelle, sans l'expression du mode.
	 */
	static TextEditor filtre(final Formatter f) {
		return new TextEditor() {
			@Override
			public String formatText(TextChamp aChamp, String aStr, int aStartPos, int aAcceptLen, TextEditor aThe) {
				MaskFilter.range[0] = MaskFilter.range[1] = -1;
				return f.format(aStr, aStartPos, aChamp);
			}

			@Override
			public String formatTextWithFlags(TextChamp aChamp, String aStr, int aStartPos, int aAcceptLen, boolean aIsAppending, boolean aIsHasCaret, TextEditor aThe) {
				return f.format(aStr, aStartPos, aChamp);
			}

			@Override
			public int getLength() {
				return MaskFilter.range[0];
			}

			@Override
			public int getMaxLength() {
				return MaskFilter.range[1];
			}

			@Override
			public void setText(String aStr) {
			}

			@Override
			public void clear() {
			}

			@Override
			public boolean isReadOnly() {
				return true;
			}
		};
	}
}
