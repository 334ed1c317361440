package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.connection.HFContext;
import fr.pcsoft.wdjava.database.hf.connection.HfDatabaseAccess;
import fr.pcsoft.wdjava.database.hf.connection.HfException;
import fr.pcsoft.wdjava.database.hf.connection.NamedHfHandle;
import fr.pcsoft.wdjava.database.hf.connection.NativeHFSession;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.HashMap;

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

	// Fichiers de données décrits par la session, par nom ; positions sauvées, par identifiant
	private final HashMap<String, TableDef> tables = new HashMap<String, TableDef>();
	final HashMap<Integer, TableDef> positions = new HashMap<Integer, TableDef>();

	/**
	 * @return Le fichier de données de ce nom de l'analyse ouverte, ou null.
	 */
	public TableDef findTable(String nom) {
		return chercherTable(nom, false);
	}

	/**
	 * @return L'alias de ce nom d'un fichier de données, ou null.
	 */
	public TableDef findTableAlias(String nom) {
		return chercherTable(nom, true);
	}

	/**
	 * @param bErreur Si un nom inconnu déclenche une erreur.
	 * @return Le fichier de données ou l'alias de ce nom, ou null.
	 */
	public TableDef getTable(String nom, boolean bErreur) {
		TableDef table = findTable(nom);
		if (table == null)
			table = findTableAlias(nom);
		if (table == null && bErreur)
			WDErreurManager.raiseError("Le fichier " + nom + " est inconnu.");
		return table;
	}

	/**
	 * @return Le fichier (ou l'alias) de ce nom, ses rubriques décrites par la session, ou null.
	 */
	private synchronized TableDef chercherTable(String nom, boolean bAlias) {
		if (nom == null)
			return null;
		HfDatabaseAccess session = null;
		try {
			session = getSession();
			for (String fichier : session.hListeFichier("", 0).split("\r\n")) {
				if (!fichier.equalsIgnoreCase(nom))
					continue;
				long acces = session.openAccess(fichier);
				if (session.getNomPhysique(acces).equalsIgnoreCase(fichier) == bAlias)
					return null;
				TableDef table = tables.get(fichier.toUpperCase());
				if (table == null || table.getAcces() != acces) {
					table = new TableDef(fichier);
					for (NamedHfHandle rubrique : session.getFieldHandles(acces))
						new ColumnDef(table, rubrique.getName(), rubrique.getFlags(), rubrique.getPosition());
					table.setAcces(session, acces);
					tables.put(fichier.toUpperCase(), table);
				}
				return table;
			}
		} catch (HfException e) {
			WDErreurManager.handleError(e);
		} catch (WDJNIException e) {
			WDHF_Manager.handleJNIException(e, session);
		}
		return null;
	}

	/**
	 * @return Le répertoire des fichiers de données : celui de l'application.
	 */
	public String getDirectory() {
		return fr.pcsoft.wdjava.core.application.WDAppManager.getAppDirectory().getPath();
	}
}
