/*
 * Shows one project window. onCreate finds the window named by the intent extra, themes and titles
 * the activity, and attaches it to the window; onDestroy detaches it.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.compat.CompatBase;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.theme.ThemeManager;

/**
 * Activité d'une fenêtre du projet, désignée par son nom dans l'intention.
 */
public class WDActivite extends Activity {
	public static final String EXTRA_FENETRE = "fr.pcsoft.wdjava.FENETRE";

	private WDFenetre fenetre = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		fenetre = WDProjet.getInstance().getFenetre(getIntent().getStringExtra(EXTRA_FENETRE));
		// The theme is applied before super.onCreate and before any content view exists.
		ThemeManager.applyTheme(this, fenetre);
		super.onCreate(savedInstanceState);
		CompatBase.getInstance().initActivity(this);
		setTitle(fenetre.getNom());
		setContentView(new FrameLayout(this));
		fenetre.setActivite(this);
	}

	@Override
	protected void onDestroy() {
		// Detaches only if the window still points to this activity, so a newer activity for the
		// same window stays attached.
		if (fenetre.getActivite() == this)
			fenetre.setActivite(null);
		super.onDestroy();
	}
}
