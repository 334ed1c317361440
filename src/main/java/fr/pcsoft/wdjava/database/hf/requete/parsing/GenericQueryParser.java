package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.database.hf.Dialect;

/**
 * Analyseur des requêtes SQL d'un dialecte générique.
 */
public class GenericQueryParser implements QueryParser {
	private final Dialect dialect;

	public GenericQueryParser(Dialect dialect) {
		this.dialect = dialect;
	}
}
