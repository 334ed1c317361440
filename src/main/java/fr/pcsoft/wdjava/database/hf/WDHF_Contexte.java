package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.database.hf.connection.HFContext;
import fr.pcsoft.wdjava.database.hf.connection.HfDatabaseAccess;
import fr.pcsoft.wdjava.database.hf.connection.HfException;
import fr.pcsoft.wdjava.database.hf.connection.NativeHFSession;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Contexte HF de l'application : la session qui accède aux fichiers de données.
 */
public final class WDHF_Contexte {
	private static WDHF_Contexte instance = null;

	private HfDatabaseAccess session = null;

	public static synchronized WDHF_Contexte getInstance() {
		if (instance == null)
			instance = new WDHF_Contexte();
		return instance;
	}

	/**
	 * @return La session HF du contexte, créée au premier appel.
	 */
	public synchronized HfDatabaseAccess getSession() throws HfException, WDJNIException {
		if (session == null)
			session = new NativeHFSession(new HFContext());
		return session;
	}

	/**
	 * @return Le répertoire des fichiers de données : celui de l'application.
	 */
	public String getDirectory() {
		return fr.pcsoft.wdjava.core.application.WDAppManager.getAppDirectory().getPath();
	}
}
