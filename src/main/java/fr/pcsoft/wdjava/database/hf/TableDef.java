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

	private boolean serverManaged = false;
	private final ValueFormatter valueFormatter = new ValueFormatter();

	/**
	 * @param quote Si le nom est entouré du délimiteur d'identifiants du driver.
	 * @return Le nom du fichier dans une requête SQL.
	 */
	public String getSqlName(boolean quote, DatabaseDriver driver) {
		if (!quote || driver == null)
			return name;
		String q = driver.getIdentifierQuote();
		return q + name + q;
	}

	/**
	 * @return Si le fichier est géré par un serveur (sa clé primaire est la sienne).
	 */
	public boolean isServerManaged() {
		return serverManaged;
	}

	public void setServerManaged(boolean serverManaged) {
		this.serverManaged = serverManaged;
	}

	/**
	 * @return Ce qui écrit les valeurs des rubriques comme des littéraux SQL.
	 */
	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}
}
