/*
 * Implements a second dialect by handing name quoting, table references, range queries and DDL to
 * SqlUtils, while running its own auto-increment and row-count queries over the inherited JDBC
 * connection. Fixed SQL pieces come from the static sql_fragments table, which is filled at class
 * load through stringToChars and decodeString using this class's own keys. createDatabase rewrites
 * the database name and catalog before passing them to the inherited implementation. Failing
 * queries store their vendor code and message in the inherited errorCode and errorMessage fields,
 * and getErrorCode returns that code unmapped.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.TableDef;
import fr.pcsoft.wdjava.database.hf.sqlite.SqlUtils;

import java.sql.SQLException;
import java.sql.Statement;

public class SqliteJdbcDialect extends AbstractJdbcAccess implements Dialect {

	@Override
	protected int extractErrorCode(final SQLException e) {
		// Classifies the error by message text, not by vendor code. A lower-cased message starting
		// with fragment 2 gives 70018, one that does not contain fragment 1 gives 99, and one that
		// contains it keeps 1.
		int code = 1;
		final String message = e.getMessage().toLowerCase();
		if (message.startsWith(sql_fragments[2])) {
			code = 70018;
		}
		else if (message.indexOf(sql_fragments[1]) < 0) {
			code = 99;
		}
		return code;
	}

	@Override
	public Object convertValue(final Object value, final int hfColumnType) {
		return SqlUtils.convertValue(value, hfColumnType);
	}

	@Override
	public String getTypeName(int fieldType) {
		String typeName;
		// Only field types 42 and 44 get this dialect's own name (fragment 0); every other type
		// uses the inherited mapping.
		switch (fieldType) {
			case 42:
			case 44: {
				typeName = sql_fragments[0];
				break;
			}
			default:
				typeName = super.getTypeName(fieldType);
				break;
		}
		return typeName;
	}

	@Override
	public String buildTableRef(String catalog, String owner,
	      String tablePrefix,
	      String tableName, int creationMode) {
		return SqlUtils.buildTableRef(catalog, owner, tablePrefix, tableName,
		      creationMode);
	}

	@Override
	public String buildRangeQuery(String catalog, String owner, String tableName,
	      String refPrefix, long limits, long offset, String filter,
	      boolean noDescending) {
		return SqlUtils.buildRangeQuery(catalog, owner, tableName, refPrefix,
		      limits, offset, filter, noDescending);
	}

	@Override
	public boolean supportsAutoIncrement(final TableDef tableDefinition,
	      final ColumnDef columnDef) {
		// Works as in the other dialect: false on any failure, and only the metadata of result
		// column 1 is read.
		boolean result = false;
		Statement statement = null;
		try {
			// Construction de la requête
			final StringBuffer query = new StringBuffer();
			query.append(sql_fragments[11]);
			query.append(columnDef.getSqlName(true, this));
			query.append(sql_fragments[10]);
			query.append(tableDefinition.getSqlName(true, this));
			query.append(sql_fragments[9]);
			statement = connection.createStatement();
			statement.executeQuery(query.toString());
			result = statement.getResultSet().getMetaData().isAutoIncrement(1);
		}
		catch (final SQLException e) {
			errorCode = e.getErrorCode();
			errorMessage = e.getLocalizedMessage();
		}
		finally {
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

	@Override
	public boolean createDatabase(String databaseName, String login,
	      String password,
	      String catalog, String originalDatabasePath) {
		String newDatabaseName;
		String newCatalog = catalog;
		// An empty database name is derived from the catalog. An empty catalog becomes the
		// application name plus fragment 7, a catalog without '.' gets fragment 7 appended, and
		// the name becomes fragment 8 followed by that catalog.
		if (databaseName.equals("")) {
			if (newCatalog.equals("")) {
				newCatalog = WDProjet.getInstance().getNomApplication()
				      + sql_fragments[7];
			}
			// On ajoute un suffixe a la base si il n'existe pas
			if (newCatalog.indexOf('.') == -1) {
				newCatalog += sql_fragments[7];
			}
			newDatabaseName = sql_fragments[8] + newCatalog;
		}
		else {
			// A given name keeps its form only when its lower-cased text already starts with
			// fragment 6; otherwise fragment 8 is put in front. In this branch the catalog is
			// passed on unchanged.
			if (!databaseName.toLowerCase().startsWith(sql_fragments[6])) {
				newDatabaseName = sql_fragments[8] + databaseName;
			}
			else {
				newDatabaseName = databaseName;
			}
		}
		return super.createDatabase(newDatabaseName, login, password, newCatalog,
		      originalDatabasePath);
	}

	@Override
	public long countRows(TableDef tableDefinition, ColumnDef columnDef) {
		// Returns -1 when the query or the close fails, 0 for an empty result, and otherwise the
		// first column of the first row.
		long result = -1;
		Statement statement = null;
		try {
			// Construction de la requête
			final StringBuffer query = new StringBuffer();
			query.append(sql_fragments[4]).append(columnDef.getSqlName(true, this));
			query.append(sql_fragments[5]);
			query.append(tableDefinition.getSqlName(true, this));
			statement = connection.createStatement();
			statement.executeQuery(query.toString());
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

	@Override
	public String quoteName(String name) {
		return SqlUtils.quoteName(name);
	}

	@Override
	public String[] buildCreateStatements(TableDef table) {
		return SqlUtils.buildCreateStatements(table);
	}

	@Override
	public String buildColumnDefinition(TableDef table, ColumnDef column) {
		return SqlUtils.buildColumnDefinition(table, column);
	}

	@Override
	public boolean isServerBased() {
		return true;
	}

	@Override
	public int getErrorCode() {
		// Returns the raw code stored by the last failing call, with no mapping.
		return this.errorCode;
	}

	@Override
	public String getDriverName() {
		return sql_fragments[3];
	}

	/**
	 * Generated keys are reported as unavailable for this dialect, and so are binary streams just
	 * below.
	 */
	@Override
	public boolean supportsGeneratedKeys() {
		return false;
	}

	@Override
	public boolean supportsBinaryStreams() {
		return false;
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
	      decodeString(stringToChars(""))};

	/**
	 * Same scheme as in the other dialect, with keys 85, 17, 88, 116 and 102 picked by position
	 * modulo 5; e.g. position 4 uses 102.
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
					m = 85;
					break;
				case 1:
					m = 17;
					break;
				case 2:
					m = 88;
					break;
				case 3:
					m = 116;
					break;
				default:
					m = 102;
					break;
			}
			i[l] = (char) (m ^ c);
		}
		return new String(i).intern();
	}

	/**
	 * One-character inputs are XORed with 102 here, then with 85 by decodeString.
	 */
	private static char[] stringToChars(final String i) {
		final char[] j = i.toCharArray();
		if (j.length == 1) {
			j[0] = (char) (j[0] ^ 102);
		}
		return j;
	}
}
