/*
 * Starts the application from an Android activity. onCreate stores the application context,
 * registers activity tracking, lets the subclass initialise the project, then shows the splash
 * screen. The project is run from a task posted to the UI thread, after which the launcher
 * finishes itself. The splash screen is built in code from a WDSplashScreenGen instance loaded by
 * reflection. If that class can't be found or created, no splash is shown.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.couleur.ColorUtils;
import fr.pcsoft.wdjava.ui.image.BitmapLoader;
import fr.pcsoft.wdjava.uithread.UiDispatcher;

/**
 * Activité de lancement de l'application : elle initialise le projet, affiche son écran de
 * lancement puis lance le projet, qui ouvre sa première fenêtre.
 */
public abstract class WDAbstractLanceur extends Activity {

	/**
	 * Initialise le projet.
	 */
	public abstract void init();

	/**
	 * Lance le projet.
	 */
	public abstract void run();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before init() so that code it runs can reach WDAppManager.
		WDAppManager.setContext(this);
		ActivityTracker.register(getApplication());
		super.onCreate(savedInstanceState);
		init();
		afficherSplashScreen();
		// Le projet est lancé une fois l'écran de lancement affiché
		UiDispatcher.post(new Runnable() {
			@Override
			public void run() {
				WDAbstractLanceur.this.run();
				// Closes the launcher once run() has returned.
				finish();
			}
		});
	}

	/**
	 * Affiche l'écran de lancement décrit par la classe WDSplashScreenGen du projet, s'il en a une.
	 */
	private void afficherSplashScreen() {
		IWDSplashScreen splash;
		try {
			// For root package com.fendenex.hello_word this loads
			// com.fendenex.hello_word.wdgen.WDSplashScreenGen. A null project instance also ends
			// in the catch.
			splash = (IWDSplashScreen) Class.forName(WDProjet.getInstance().getPackageRacine() + ".wdgen.WDSplashScreenGen").newInstance();
		} catch (Exception e) {
			DebugLog.log("WDSplashScreenGen", e);
			return;
		}
		FrameLayout racine = new FrameLayout(this);
		// Splash colours are BGR; toDisplayInt converts them for Android.
		racine.setBackgroundColor(ColorUtils.toDisplayInt(splash.getCouleurFond()));
		// An id of 0 means no background image.
		if (splash.getIdImageFond() != 0) {
			ImageView fond = new ImageView(this);
			fond.setScaleType(ImageView.ScaleType.FIT_XY);
			fond.setImageBitmap(BitmapLoader.decodeResource(getResources(), splash.getIdImageFond(), BitmapLoader.getDefaultOptions()));
			racine.addView(fond, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		LinearLayout contenu = new LinearLayout(this);
		contenu.setOrientation(LinearLayout.VERTICAL);
		contenu.setGravity(Gravity.CENTER);
		int couleurLibelle = ColorUtils.toDisplayInt(splash.getCouleurLibelle());
		// Application name at 24sp; the version and loading message use 14sp.
		ajouterLibelle(contenu, splash.getIdNomApplication(), 24, couleurLibelle);
		ajouterLibelle(contenu, splash.getIdInfoVersion(), 14, couleurLibelle);
		if (splash.getIdLogo() != 0) {
			ImageView logo = new ImageView(this);
			logo.setImageResource(splash.getIdLogo());
			contenu.addView(logo);
		}
		if (splash.isAvecAnimationChargement())
			contenu.addView(new ProgressBar(this));
		ajouterLibelle(contenu, splash.getIdMessageChargement(), 14, couleurLibelle);
		// Added after the image, so the content is drawn above it.
		racine.addView(contenu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(racine);
	}

	private void ajouterLibelle(LinearLayout contenu, int idTexte, int taille, int couleur) {
		TextView libelle = new TextView(this);
		libelle.setText(idTexte);
		libelle.setTextSize(TypedValue.COMPLEX_UNIT_SP, taille);
		libelle.setTextColor(couleur);
		libelle.setGravity(Gravity.CENTER);
		contenu.addView(libelle);
	}
}
