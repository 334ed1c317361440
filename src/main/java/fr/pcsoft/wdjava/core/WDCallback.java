package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.util.Arrays;

/**
 * Procédure appelée en retour par le Runtime.
 */
public class WDCallback {
	private final ProcedureReference procedure;
	private final int parameterCount;

	private WDCallback(ProcedureReference procedure, int parameterCount) {
		this.procedure = procedure;
		this.parameterCount = parameterCount;
	}

	/**
	 * Appelle la procédure avec les paramètres donnés.
	 */
	public static WDObjet invoke(ProcedureReference procedure, WDObjet... params) {
		return create(procedure, params.length, false).execute(params);
	}

	/**
	 * @param parameterCount Nombre de paramètres que la procédure reçoit.
	 * @param bAttente Si l'appelant attend la fin de la procédure.
	 */
	public static WDCallback create(ProcedureReference procedure, int parameterCount, boolean bAttente) {
		return new WDCallback(procedure, parameterCount);
	}

	/**
	 * Exécute la procédure avec ses <code>parameterCount</code> premiers paramètres.
	 *
	 * @return Sa valeur de retour, ou <code>null</code> après une erreur.
	 */
	public WDObjet execute(WDObjet[] params) {
		try {
			return procedure.execute(params.length > parameterCount ? Arrays.copyOf(params, parameterCount) : params);
		} catch (Exception e) {
			WDErreurManager.handleException(e);
			return null;
		}
	}

	/**
	 * Procédure globale du projet, par son nom.
	 *
	 * @param parameterCount Nombre de paramètres que la procédure reçoit, -1 s'il est inconnu : ceux qu'elle déclare.
	 */
	public static WDCallback create(String nomProcedure, int parameterCount) {
		ProcedureReference procedure = new ProcedureReference(WDProjet.getInstance(), nomProcedure);
		return new WDCallback(procedure, parameterCount < 0 ? procedure.getParameterCount() : parameterCount);
	}

	public int getParameterCount() {
		return parameterCount;
	}
}
