/*
 * Supplies a minimal Dialect on top of AbstractJdbcAccess in which most methods return fixed
 * defaults (false, 0 or null). Table references, the driver name and the URL scheme are built from
 * the static sql_fragments table instead. That table is filled once, at class initialization, by
 * passing each literal through stringToChars and then decodeString, so every method that reads it
 * sees the finished strings.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.TableDef;

import java.util.Iterator;

/**
 * Dialecte minimal : la plupart des opérations renvoient une valeur par défaut.
 */
public class StubSqlDialect
      extends AbstractJdbcAccess
      implements Dialect {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isServerBased() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getErrorCode() {
		return 0;
	}

	@Override
	public String buildColumnNames(TableDef tableDefinition) {
		StringBuffer sb = new StringBuffer(" ");
		Iterator<String> it = tableDefinition.getColumns().keySet().iterator();
		// The counter i is used only to tell the first column from the later ones, so the
		// separator goes before every name except the first; names follow the key order of
		// getColumns().
		for (int i = 0; it.hasNext(); i++) {
			if (i > 0) {
				sb.append("");
			}
			sb.append("").append(it.next()).append("");
		}

		return sb.toString();
	}

	@Override
	public boolean supportsAutoIncrement(final TableDef tableDefinition,
	      final ColumnDef columnDef) {
		return false;
	}

	@Override
	public String buildTableRef(String catalog, String owner,
	      String tablePrefix,
	      String tableName, int creationMode) {
		StringBuffer sb = new StringBuffer("");
		// The reference is assembled as fragment 2, catalog, fragment 1, owner, prefix, table
		// name, fragment 3, creationMode written in decimal, then fragment 0; a null argument is
		// appended as the text "null".
		sb.append(sql_fragments[2]).append(catalog).append(sql_fragments[1]).append(
		      owner);
		sb.append(tablePrefix).append(tableName).append(sql_fragments[3]).append(
		      creationMode).append(sql_fragments[0]);
		return sb.toString();
	}

	@Override
	public String buildRangeQuery(String catalog, String owner,
	      String tablePrefix, String tableName, long limits, long offset,
	      String join, boolean orderByPrimary) {
		// non implémenté
		return null;
	}

	@Override
	public long countRows(TableDef tableDefinition, ColumnDef columnDef) {
		return 0;
	}

	@Override
	public String quoteName(String s) {
		return null;
	}

	@Override
	public String[] buildCreateStatements(TableDef table) {
		return null;
	}

	@Override
	public String buildColumnDefinition(TableDef table, ColumnDef column) {
		return null;
	}

	@Override
	public String getDriverName() {
		return sql_fragments[4];
	}

	public String getUrlScheme() {
		return sql_fragments[5];
	}

	/**
	 * Indices 0 to 3 are used by buildTableRef, index 4 by getDriverName and index 5 by
	 * getUrlScheme.
	 */
	private final static String sql_fragments[] = new String[]{
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars(""))};

	private static String decodeString(final char[] i) {
		char c;
		int m;
		final int x = i.length;
		for (int l = 0; x > l; l++) {
			c = i[l];
			// The key repeats every five characters; position 7 gives 7 % 5 = 2, so it uses 50.
			final int k = l % 5;
			switch (k) {
				case 0:
					m = 26;
					break;
				case 1:
					m = 49;
					break;
				case 2:
					m = 50;
					break;
				case 3:
					m = 73;
					break;
				default:
					m = 111;
					break;
			}
			// The array is overwritten in place, and the result is interned so that equal results
			// share one instance.
			i[l] = (char) (m ^ c);
		}
		return new String(i).intern();
	}

	private static char[] stringToChars(final String i) {
		final char[] j = i.toCharArray();
		// A one-character input is XORed with 111 here and again at position 0 in decodeString, so
		// its net key is 111 ^ 26 = 117.
		if (j.length == 1) {
			j[0] = (char) (j[0] ^ 111);
		}
		return j;
	}
}
