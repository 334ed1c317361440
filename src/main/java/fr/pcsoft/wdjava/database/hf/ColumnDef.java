package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Rubrique d'un fichier de données : son nom, son type HF et sa position dans l'enregistrement.
 */
public class ColumnDef extends WDObjet implements FieldRef {
	private final TableDef table;
	private final String name;
	private final int type;
	private final int index;

	/**
	 * Crée la rubrique et l'ajoute, à la suite, aux rubriques du fichier.
	 */
	public ColumnDef(TableDef table, String name, int type, int index) {
		this.table = table;
		this.name = name;
		this.type = type;
		this.index = index;
		table.getColumns().put(name, this);
	}

	public TableDef getTable() {
		return table;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return Le type HF de la rubrique.
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return La position de la rubrique dans l'enregistrement.
	 */
	public int getIndex() {
		return index;
	}
}
