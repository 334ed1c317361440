package fr.pcsoft.wdjava.database.hf;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description d'un fichier de données : son nom et ses rubriques, dans leur ordre.
 */
public class TableDef implements DatabaseDef, HFFile {
	private final String name;
	private final Map<String, ColumnDef> columns = new LinkedHashMap<String, ColumnDef>();

	public TableDef(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return Les rubriques par nom, dans leur ordre dans l'enregistrement.
	 */
	public Map<String, ColumnDef> getColumns() {
		return columns;
	}

	/**
	 * @return La rubrique de ce nom (sans tenir compte de la casse), ou null.
	 */
	public FieldRef getField(String nom) {
		for (ColumnDef col : columns.values()) {
			if (col.getName().equalsIgnoreCase(nom))
				return col;
		}
		return null;
	}
}
