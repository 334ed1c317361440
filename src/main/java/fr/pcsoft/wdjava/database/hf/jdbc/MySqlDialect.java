/*
 * Builds the SQL text of one database dialect and runs a few metadata queries over the JDBC
 * connection inherited from AbstractJdbcAccess. The name, range and DDL builders join the caller's
 * identifiers with entries of the static sql_fragments table. That table is filled once at class
 * load by passing each literal through stringToChars and then decodeString. buildCreateStatements
 * calls buildColumnDefinition for every non-composite column, then appends the key and index
 * clauses it has collected. The query methods store a failing SQLException's vendor code and
 * message in the inherited errorCode and errorMessage fields, which getErrorCode later maps to the
 * application's own codes.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.TableDef;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

public class MySqlDialect extends AbstractJdbcAccess implements Dialect {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String buildTableRef(final String catalog, final String owner,
	      final String refPrefix, final String columnName, final int tableIndex) {
		// The reference is catalog, fragment 28, owner, prefix and column name, in that order. A
		// tableIndex of 0 or more adds fragment 27 and the index, so 0 gives a suffix ending in
		// "0", while -1 or any other negative value gives the plain reference.
		final StringBuffer sb = new StringBuffer("");
		sb.append(sql_fragments[29]).append(catalog).append(sql_fragments[28]).append(owner);
		sb.append(refPrefix).append(columnName);
		if (tableIndex > -1) {
			sb.append(sql_fragments[27]).append(tableIndex);
		}
		return sb.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String buildRangeQuery(final String catalog, final String owner,
	      final String tableName, final String refPrefix, final long limits, final long offset,
	      final String filter, final boolean noDescending) {
		// Only catalog, owner, table, prefix, limits and offset go into the text, with limits
		// before offset; e.g. limits 50 and offset 100 end the string with fragment 27, "50",
		// fragment 31, "100".
		final StringBuffer sb = new StringBuffer("");
		sb.append(sql_fragments[29]).append(catalog).append(sql_fragments[28]).append(owner);
		sb.append(tableName).append(refPrefix);
		sb.append(sql_fragments[27]).append(limits).append(sql_fragments[31]).append(offset);
		return sb.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supportsAutoIncrement(final TableDef tableDefinition,
	      final ColumnDef columnDef) {
		// result stays false when the query or the metadata read throws, so a failure reads as
		// "not auto-increment"; the error is kept in errorCode and errorMessage.
		boolean result = false;
		Statement statement = null;
		try {
			// Construction de la requête
			final StringBuffer query = new StringBuffer();
			// The query selects the column from the table, and only the metadata of result column
			// 1 is read, so the column must be the first selected item.
			query.append(sql_fragments[32]);
			query.append(columnDef.getSqlName(true, this));
			query.append(sql_fragments[28]);
			query.append(tableDefinition.getSqlName(true, this));
			query.append(sql_fragments[33]);
			statement = connection.createStatement();
			statement.executeQuery(query.toString());
			result = statement.getResultSet().getMetaData().isAutoIncrement(1);
		}
		catch (final SQLException e) {
			errorCode = e.getErrorCode();
			errorMessage = e.getLocalizedMessage();
		}
		finally {
			// statement is null when createStatement failed, so there is nothing to close. A close
			// failure overwrites any error already recorded but leaves result unchanged.
			if (statement != null) {
				try {
					statement.close();
				}
				catch (final SQLException e) {
					errorCode = e.getErrorCode();
					errorMessage = e.getLocalizedMessage();
				}
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long countRows(final TableDef tableDefinition, final ColumnDef columnDef) {
		// -1 survives only when the query throws, since a successful query always sets either 0 or
		// the count.
		long result = -1;
		Statement statement = null;
		try {
			// Construction de la requête
			final StringBuffer query = new StringBuffer();
			query.append(sql_fragments[25]);
			query.append(columnDef.getSqlName(true, this));
			query.append(sql_fragments[26]);
			query.append(tableDefinition.getSqlName(true, this));
			statement = connection.createStatement();
			statement.executeQuery(query.toString());
			// An empty result set yields 0 rather than -1, so callers can tell "no row returned"
			// from a failed query.
			if (statement.getResultSet().next()) {
				result = statement.getResultSet().getLong(1);
			}
			else {
				result = 0;
			}
		}
		catch (final SQLException e) {
			errorCode = e.getErrorCode();
			errorMessage = e.getLocalizedMessage();
		}
		finally {
			// Because the return sits inside finally, a count already read is thrown away when
			// close fails.
			if (statement != null) {
				try {
					statement.close();
				}
				catch (final SQLException e) {
					errorCode = e.getErrorCode();
					errorMessage = e.getLocalizedMessage();
					// Un échec de fermeture invalide le résultat
					return -1;
				}
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String quoteName(final String name) {
		// The name gets fragment 23 as a prefix; nothing is appended after it and nothing inside
		// it is escaped.
		return sql_fragments[23] + name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean existsIndex(String catalog, int partitionId) {
		String cat = catalog;
		// Only a positive partitionId changes the catalog: with 3, "base" becomes "base" +
		// fragment 27 + "3", while 0 or a negative id leaves the catalog as it is. The id itself
		// is still passed to the inherited check.
		if (partitionId > 0) {
			cat += sql_fragments[27] + partitionId;
		}
		return super.existsIndex(cat, partitionId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] buildCreateStatements(TableDef table) {
		// Construction de la définition des colonnes
		final StringBuffer ddlTable = new StringBuffer(sql_fragments[37]);
		ddlTable.append(table.getSqlName(true, this)).append("");
		ColumnDef column;
		final StringBuffer primaryKey = new StringBuffer();
		// wit_primary is shared by auto-increment and primary-key columns, so fragment 36 is
		// written at most once per table and every later key column gets fragment 35. For columns
		// [id auto-increment, code primary key], id gets 36 and code gets 35.
		boolean wit_primary = false;
		for (final Iterator< ? > i = table.getColumns().values().iterator(); i
		      .hasNext();) {
			column = (ColumnDef) i.next();
			// Composite columns get no column definition of their own; they only add a key clause
			// that lists their components.
			if (!column.isComposite()) {
				ddlTable.append(this.buildColumnDefinition(table, column));
				ddlTable.append(sql_fragments[31]);
			}
			if (column.isAutoIncrement()) {
				if (!wit_primary) {
					wit_primary = true;
					primaryKey.append(sql_fragments[36]);
				}
				else {
					primaryKey.append(sql_fragments[35]);
				}
			}
			else if (column.isPrimaryKey()) {
				// For a server-managed table a primary-key column never takes fragment 36, though
				// an auto-increment column still can.
				if (!wit_primary && !table.isServerManaged()) {
					wit_primary = true;
					primaryKey.append(sql_fragments[36]);
				}
				else {
					primaryKey.append(sql_fragments[35]);
				}
			}
			else if (column.getIndexType() == 1) {
				primaryKey.append(sql_fragments[35]);
			}
			else if (column.getIndexType() == 2) {
				primaryKey.append(sql_fragments[34]);
			}
			if (column.isComposite()) {
				// Une clé composée liste ses composantes
				primaryKey.append(column.getSqlName(true, this)).append("");
				// Component names come from the key set of getComponents(), in that map's
				// iteration order, separated by fragment 31; e.g. components a, b, c give a, 31,
				// b, 31, c.
				Iterator< ? > it = column.getComponents().keySet().iterator();
				int s = 0;
				while (it.hasNext()) {
					if (s > 0) {
						primaryKey.append(sql_fragments[31]);
					}
					primaryKey.append((String) it.next());
					s++;
				}
				primaryKey.append("");
			}
			else if (column.isIndexed() || column.isAutoIncrement()) {
				primaryKey.append("").append(column.getSqlName(true, this));
				final int type = column.getType();
				// Uses the same threshold as buildColumnDefinition. For types 2 and 39 above 256,
				// the index entry carries the column size followed by fragment 38, e.g. size 1000
				// adds "1000"; at 256 or below nothing is added.
				if ((type == 2 || type == 39) && column.getSize() > 256) {
					primaryKey.append("").append(column.getSize()).append(sql_fragments[38]);
				}
				else {
					primaryKey.append("");
				}
			}
		}
		// Dernier separateur
		String ddl = ddlTable.toString().trim();
		// After trimming, one trailing comma, if there is one, is removed so that the key clauses
		// come straight after the last column definition.
		if (ddl.lastIndexOf(',') == ddl.length() - 1) {
			ddl = ddl.substring(0, ddl.length() - 1);
		}
		ddl += primaryKey.toString().trim();
		// The column list and all key clauses always end up in a single statement.
		return new String[]{ddl + ""};
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String buildColumnDefinition(TableDef table, ColumnDef column) {
		// withSize decides only whether a default value may be written. It is false for types 24
		// and 38 and for types 2 and 39 longer than 256; such columns lose their default and can
		// only get the nullable clause.
		boolean withSize;
		final StringBuffer ddlColumn = new StringBuffer("");
		ddlColumn.append(column.getSqlName(true, this)).append(" ");
		final int type = column.getType();
		// Maps the column's type code to a type fragment. Several codes share one fragment (5 and
		// 35, 4 and 37, 17 and 41, 29 and 40). An unknown code appends no type at all but still
		// allows a default.
		switch (type) {
			case 2:
			case 39: {
				final int size = column.getSize();
				// Sizes up to 256 write fragment 14 with the size, e.g. 100 gives fragment 14 then
				// "100"; larger sizes switch to fragment 8 with no size.
				if (size > 256) {
					ddlColumn.append(sql_fragments[8]);
					withSize = false;
				}
				else {
					ddlColumn.append(sql_fragments[14]).append(size).append("");
					withSize = true;
				}
				break;
			}
			case 3: {
				ddlColumn.append(sql_fragments[20]);
				withSize = true;
				break;
			}
			case 4: {
				ddlColumn.append(sql_fragments[11]);
				withSize = true;
				break;
			}
			case 5: {
				ddlColumn.append(sql_fragments[5]);
				withSize = true;
				break;
			}
			case 6: {
				ddlColumn.append(sql_fragments[15]);
				withSize = true;
				break;
			}
			case 7: {
				ddlColumn.append(sql_fragments[22]);
				withSize = true;
				break;
			}
			case 9: {
				ddlColumn.append(sql_fragments[10]);
				withSize = true;
				break;
			}
			case 11: {
				ddlColumn.append(sql_fragments[4]);
				withSize = true;
				break;
			}
			case 12: {
				ddlColumn.append(sql_fragments[12]);
				withSize = true;
				break;
			}
			case 14: {
				ddlColumn.append(sql_fragments[18]);
				withSize = true;
				break;
			}
			case 17:
			case 41: {
				ddlColumn.append(sql_fragments[2]);
				withSize = true;
				break;
			}
			case 24: {
				ddlColumn.append(sql_fragments[0]);
				withSize = false;
				break;
			}
			case 25: {
				ddlColumn.append(sql_fragments[6]);
				withSize = true;
				break;
			}
			case 26: {
				ddlColumn.append(sql_fragments[16]);
				withSize = true;
				break;
			}
			case 27: {
				ddlColumn.append(sql_fragments[19]);
				withSize = true;
				break;
			}
			case 28: {
				// Type 28 always writes its size, with no 256 limit.
				ddlColumn.append(sql_fragments[14]).append(column.getSize()).append("");
				withSize = true;
				break;
			}
			case 29:
			case 40: {
				ddlColumn.append(sql_fragments[7]);
				withSize = true;
				break;
			}
			case 30: {
				ddlColumn.append(sql_fragments[13]);
				withSize = true;
				break;
			}
			case 34: {
				ddlColumn.append(sql_fragments[17]);
				withSize = true;
				break;
			}
			case 35: {
				ddlColumn.append(sql_fragments[5]);
				withSize = true;
				break;
			}
			case 36: {
				ddlColumn.append(sql_fragments[3]);
				withSize = true;
				break;
			}
			case 37: {
				ddlColumn.append(sql_fragments[11]);
				withSize = true;
				break;
			}
			case 38: {
				ddlColumn.append(sql_fragments[21]);
				withSize = false;
				break;
			}
			default:
				withSize = true;
		}
		// A default value rules out the nullable clause: a nullable column with a default and
		// withSize true gets only the default, formatted by formatValue.
		if (column.getDefaultValue() != null && withSize) {
			ddlColumn.append(sql_fragments[1]).append(
			      formatValue(column, column.getDefaultValue(), 0));
		}
		else if (column.isNullable()) {
			ddlColumn.append(sql_fragments[9]);
		}
		return ddlColumn.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isServerBased() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getErrorCode() {
		// Maps the vendor code stored by the last failing call: 1062 becomes 1, 1054 becomes 3,
		// 1146 becomes 70018, and any other value becomes 99.
		int error_code = 99;
		switch (errorCode) {
			case 1062: {
				error_code = 1;
			}
				break;
			case 1054: {
				error_code = 3;
			}
				break;
			case 1146: {
				error_code = 70018;
			}
				break;
		}
		return error_code;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDriverName() {
		return sql_fragments[30];
	}
	
	public String getUrlScheme() {
		return sql_fragments[24];
	}

	/**
	 * Chaines utilisées dans cette classe.<br>
	 */
	private final static String sql_fragments[] = new String[]{
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars("")),
	      decodeString(stringToChars(""))};

	/**
	 * Works in place. Each character is XORed with a key picked by its position modulo 5 (10, 119,
	 * 22, 84, 98), so position 7 uses 22. The array passed in is overwritten, and the result is
	 * interned so that equal fragments share one String.
	 */
	private static String decodeString(final char[] i) {
		char c;
		int m;
		final int x = i.length;
		for (int l = 0; x > l; l++) {
			c = i[l];
			final int k = l % 5;
			switch (k) {
				case 0:
					m = 10;
					break;
				case 1:
					m = 119;
					break;
				case 2:
					m = 22;
					break;
				case 3:
					m = 84;
					break;
				default:
					m = 98;
					break;
			}
			i[l] = (char) (m ^ c);
		}
		return new String(i).intern();
	}

	/**
	 * A one-character input is XORed here with 98 and then with 10 by decodeString at position 0;
	 * longer inputs pass through unchanged.
	 */
	private static char[] stringToChars(final String i) {
		final char[] j = i.toCharArray();
		if (j.length == 1) {
			j[0] = (char) (j[0] ^ 98);
		}
		return j;
	}
}
