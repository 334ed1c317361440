package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

/**
 * Fenêtre du projet, ouverte dans sa propre activité ; la classe générée de la fenêtre
 * redéfinit ses caractéristiques.
 */
public class WDFenetre extends FenetreBase implements FenetreTemplate {
	private final String nom;
	private int idThemeActivity = 0;
	private Activity activite = null;

	public WDFenetre(String nom) {
		this.nom = nom;
	}

	public String getNom() {
		return nom;
	}

	@Override
	public String getName() {
		return nom;
	}

	/**
	 * Donne le focus à la fenêtre ouverte : à son premier champ qui peut le prendre.
	 */
	@Override
	public void prendreFocus() {
		if (activite != null)
			activite.getWindow().getDecorView().requestFocus();
	}

	/**
	 * @return Le nom du gabarit de la fenêtre, vide sans gabarit.
	 */
	@Override
	public String getNomGabarit() {
		return "";
	}

	public boolean isThemeDark() {
		return false;
	}

	public boolean isMaximisee() {
		return true;
	}

	public boolean isAvecActionBarExt() {
		return false;
	}

	public void setIdThemeActivity(int idTheme) {
		idThemeActivity = idTheme;
	}

	/**
	 * Ouvre la fenêtre dans une nouvelle activité.
	 */
	public void ouvrir() {
		Activity courante = ActivityTracker.getCurrentActivity();
		Context context = courante != null ? courante : WDAppManager.getContext();
		Intent intent = new Intent(context, WDActivite.class).putExtra(WDActivite.EXTRA_FENETRE, nom);
		if (courante == null)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public Activity getActivite() {
		return activite;
	}

	/**
	 * @param activite L'activité qui affiche la fenêtre, <code>null</code> quand elle est fermée.
	 */
	public void setActivite(Activity activite) {
		this.activite = activite;
	}

	/**
	 * Déclenche une erreur si la fenêtre n'est pas ouverte.
	 */
	public void verifierOuverte() {
		if (activite == null)
			WDErreurManager.raiseError("La fenêtre " + nom + " n'est pas ouverte.");
	}

	@Override
	public <T> T getObjOrParentOfType(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}
}
