package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.database.hf.TableDef;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;

/**
 * Indirection du WL : l'objet désigné par son nom.
 */
public final class WDIndirection {
	// Option : le nom désigne une rubrique de fichier de données ("fichier.rubrique")
	private static final int RUBRIQUE = 2;

	/**
	 * @param options Avec 2 (6) : une rubrique "fichier.rubrique" des fichiers du contexte HF ; sinon (4, 5) :
	 *        un élément du projet, une de ses fenêtres.
	 * @return L'objet de ce nom, ou null.
	 */
	public static WDObjet get(String nom, int options) {
		if ((options & RUBRIQUE) != 0) {
			int point = nom.lastIndexOf('.');
			TableDef table = point > 0 ? WDHF_Contexte.getInstance().getTable(nom.substring(0, point), false) : null;
			return table != null ? (WDObjet) table.getField(nom.substring(point + 1)) : null;
		}
		WDProjet projet = WDProjet.getInstance();
		return projet != null ? projet.getFenetre(nom) : null;
	}

	/**
	 * @return L'élément de ce nom dans l'objet (un champ dans une fenêtre), ou null.
	 */
	public static WDObjet rechercherVariableDans(String nom, WDObjet objet, int options) {
		return objet.getElement(nom);
	}
}
