package fr.pcsoft.wdjava.database.hf;

/**
 * Écrit une valeur de rubrique comme un littéral SQL (valeur par défaut d'une colonne).
 */
public class ValueFormatter {

	public String format(ColumnDef column, Object value, int options) {
		if (value instanceof Number)
			return value.toString();
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? "1" : "0";
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
