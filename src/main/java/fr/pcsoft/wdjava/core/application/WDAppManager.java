package fr.pcsoft.wdjava.core.application;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;

/**
 * Accès au contexte de l'application.
 */
public final class WDAppManager {
	private static Context context = null;

	public static void setContext(Context c) {
		context = c.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static Resources getResources() {
		return context.getResources();
	}

	public static AssetManager getAssets() {
		return context.getAssets();
	}

	public static ContentResolver getContentResolver() {
		return context.getContentResolver();
	}

	/**
	 * @return Le répertoire privé des fichiers de l'application.
	 */
	public static File getAppDirectory() {
		return context.getFilesDir();
	}

	/**
	 * @return Le répertoire des chemins relatifs : celui de l'application.
	 */
	public static File getDefaultDirectory() {
		return getAppDirectory();
	}

	/**
	 * @return Le répertoire des données de l'application.
	 */
	public static File getDataDirectory() {
		return new File(context.getApplicationInfo().dataDir);
	}
}
