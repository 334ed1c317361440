package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.connection.HfDatabaseAccess;
import fr.pcsoft.wdjava.database.hf.connection.HfException;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Gestion HF du projet : ouverture de son analyse au lancement, erreurs des appels natifs.
 */
public final class WDHF_Manager {

	/**
	 * Ouvre l'analyse du projet dans la session du contexte HF et, si demandé, crée les fichiers de
	 * données qu'elle décrit et qui n'existent pas encore.
	 *
	 * @return Si l'analyse est ouverte et les fichiers créés.
	 */
	public static boolean ouvrirAnalyse(String nomAnalyse, boolean bCreationAutomatique) {
		HfDatabaseAccess session = null;
		try {
			session = WDHF_Contexte.getInstance().getSession();
			if (!session.hOuvreAnalyse(nomAnalyse, null))
				return erreur(session);
			if (bCreationAutomatique) {
				for (String fichier : session.hListeFichier(nomAnalyse, 0).split("\r\n")) {
					if (!fichier.equals("") && !session.hCreationSiInexistant(session.openAccess(fichier), "", "", "", 0))
						return erreur(session);
				}
			}
			return true;
		} catch (HfException e) {
			WDErreurManager.handleError(e);
		} catch (WDJNIException e) {
			handleJNIException(e, session);
		}
		return false;
	}

	private static boolean erreur(HfDatabaseAccess session) throws HfException, WDJNIException {
		WDErreurManager.reportError(session.hErreurInfo(0), String.valueOf(session.hErreur(0)));
		return false;
	}

	/**
	 * Signale l'échec d'un appel natif de la session.
	 */
	public static void handleJNIException(WDJNIException e, HfDatabaseAccess session) {
		WDErreurManager.handleException(e);
	}

	/**
	 * Replace le fichier de données à la position sauvée d'identifiant donné, et relit son enregistrement.
	 *
	 * @return Si la position est restaurée.
	 */
	public static boolean restorePosition(int position, int options) {
		TableDef table = WDHF_Contexte.getInstance().positions.get(position);
		return table != null && table.retourPosition(position, options);
	}
}
