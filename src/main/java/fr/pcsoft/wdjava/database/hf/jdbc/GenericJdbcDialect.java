/*
 * Supplies a generic JDBC dialect. It connects through the parent class and then asks for
 * isolation level 1 (Connection.TRANSACTION_READ_UNCOMMITTED) when the database supports it. It
 * builds SQL text for table references, searches, row counts and CREATE statements from a table of
 * string constants built once when the class loads. It maps HF column types to column type text
 * and reads temporal columns as timestamps. It reports no support for generated keys,
 * auto-increment or sequences.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.TableDef;
import fr.pcsoft.wdjava.database.hf.requete.parsing.GenericQueryParser;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

public class GenericJdbcDialect extends AbstractJdbcAccess implements Dialect {
	
	
	// Undoes the XOR masking applied to the embedded string constants.
	private static String decodeString(char[] in) {
		// Each character is XORed with one of five fixed values, chosen by its index modulo 5, so
		// the pattern repeats every five characters. The array is changed in place, and the result
		// is interned so that equal constants share one instance.
		int len = in.length;
		for (int i = 0; len > i; i++) {
			char c = in[i];
			switch (i % 5) {
			case 0:	c = (char) (0xB ^ c); break;
			case 1: c = (char) (0x3C ^ c); break;
			case 2: c = (char) (0x43 ^ c); break;
			case 3: c = (char) (0x75 ^ c); break;
			default: c = (char) (0x6F ^ c); break;
			}
			in[i] = c;
		}
		String out = new String(in);
		return out.intern();
	}
	
	// Strings shorter than two characters get an extra mask on their first character.
	private static char[] stringToChars(String in) {
		char[] out = in.toCharArray();
		// A one-character input gets an extra XOR with 0x6F here, before decodeString applies the
		// index-0 value to it.
		if ( out.length == 1 )
			out[0] ^= 0x6F;
		return out;
	}
	
	private static final String identifierFormat;
	private static final String[] strings ;
	static {
		// The table holds 42 entries, indices 0 to 41, and all are filled before strings is
		// assigned. identifierFormat is the pattern that formatIdentifier fills.
		String[] decoded = new String[42];
		identifierFormat = decodeString( stringToChars("") );
		decoded[0] = decodeString( stringToChars("") );
		decoded[1] = decodeString( stringToChars("") );
		decoded[2] = decodeString( stringToChars("") );
		decoded[3] = decodeString( stringToChars("") );
		decoded[4] = decodeString( stringToChars("") );
		decoded[5] = decodeString( stringToChars("") );
		decoded[6] = decodeString( stringToChars("") );
		decoded[7] = decodeString( stringToChars("") );
		decoded[8] = decodeString( stringToChars("") );
		decoded[9] = decodeString( stringToChars("") );
		decoded[10] = decodeString( stringToChars("") );
		decoded[11] = decodeString( stringToChars("") );
		decoded[12] = decodeString( stringToChars("") );
		decoded[13] = decodeString( stringToChars("") );
		decoded[14] = decodeString( stringToChars("") );
		decoded[15] = decodeString( stringToChars("") );
		decoded[16] = decodeString( stringToChars("") );
		decoded[17] = decodeString( stringToChars("") );
		decoded[18] = decodeString( stringToChars("") );
		decoded[19] = decodeString( stringToChars("") );
		decoded[20] = decodeString( stringToChars("") );
		decoded[21] = decodeString( stringToChars("") );
		decoded[22] = decodeString( stringToChars("") );
		decoded[23] = decodeString( stringToChars("") );
		decoded[24] = decodeString( stringToChars("") );
		decoded[25] = decodeString( stringToChars("") );
		decoded[26] = decodeString( stringToChars("") );
		decoded[27] = decodeString( stringToChars("") );
		decoded[28] = decodeString( stringToChars("") );
		decoded[29] = decodeString( stringToChars("") );
		decoded[30] = decodeString( stringToChars("") );
		decoded[31] = decodeString( stringToChars("") );
		decoded[32] = decodeString( stringToChars("") );
		decoded[33] = decodeString( stringToChars("") );
		decoded[34] = decodeString( stringToChars("") );
		decoded[35] = decodeString( stringToChars("") );
		decoded[36] = decodeString( stringToChars("") );
		decoded[37] = decodeString( stringToChars("") );
		decoded[38] = decodeString( stringToChars("") );
		decoded[39] = decodeString( stringToChars("") );
		decoded[40] = decodeString( stringToChars("") );
		decoded[41] = decodeString( stringToChars("") );
		strings = decoded;
	}
	
	
	public static String wrapClause(String clause, int type) {
		StringBuffer buffer = new StringBuffer();
		// Only types 14, 11 and 34 put a prefix and a suffix around the clause. Any other type
		// returns an empty string, not the clause unchanged. For example, type 11 gives
		// strings[41] + clause + strings[39].
		switch (type) {
		case 14:
			buffer.append( strings[37] ).append(clause).append( strings[36] );
			break;
		case 11:
			buffer.append( strings[41] ).append(clause).append( strings[39] );
			break;
		case 34:
			buffer.append( strings[40] ).append(clause).append( strings[38] );
			break;
		default:
			break;
		}
		return buffer.toString();
	}
	
	@Override
	protected Object readTemporal(ColumnDef column, ResultSet resultSet, int index) throws SQLException {
		// Every temporal column is read as a timestamp, whatever its exact type.
		return resultSet.getTimestamp(index);
	}
	
	@Override
	public boolean connect(String url, String user, String password, String name, String driver) {
		boolean wbOk = super.connect(url, user, password, name, driver);
		if (wbOk) {
			try {
				// Isolation is changed only when the metadata says level 1 is supported. A
				// SQLException here is reported, but connect still returns the parent's result.
				if (connection != null && connection.getMetaData().supportsTransactionIsolationLevel(1)) {
					connection.setTransactionIsolation(1);
				}
			} catch (SQLException sqlex) {
				WDErreurManager.reportError(MessageBundle.getMessage(strings[3], url, name) 
						+ "\n" + MessageBundle.getMessage(strings[4], name, String.valueOf(sqlex.getErrorCode()), sqlex.getMessage()));
			}
		}
		return wbOk;
	}
	
	@Override
	public boolean executeStatement(String wsSQL, Object[] params) {
		return super.executeStatement(wsSQL, params);
	}
	
	@Override
	public String getTypeName(int columnType) {
		// Types 50 and 51 share one name, and so do 54 and 55. All other types fall back to the
		// superclass.
		switch (columnType) {
		case 50:
		case 51:
			return strings[6];
		case 54:
		case 55:
			return strings[5];
		default:
			return super.getTypeName(columnType);
		}
	}
	
	@Override
	public String buildTableRef(String catalog, String owner, String tablePrefix, String tableName, int count) {
		StringBuffer buffer = new StringBuffer("");
		// A count of 0 or more selects the counted prefix followed by the number, so a count of 10
		// gives strings[15] + "10". A count of -1 or less uses strings[14] with no number.
		if (count > -1) {
			buffer.append( strings[15] ).append(count);
		} else {
			buffer.append( strings[14] );
		}
		// Only strings[13] separates catalog from owner. Owner, prefix and table name are joined
		// with nothing between them.
		buffer.append(catalog).append( strings[13] ).append(owner).append(tablePrefix).append(tableName);
		return buffer.toString();
	}
	
	@Override
	public String buildSearchClause(String ajoutKeys, String mode) {
		// The mode appears twice, once before and once after the keys.
		return new StringBuffer( strings[11] ).append(mode).append( strings[12] ).append(ajoutKeys).append( strings[9] ).append(mode).append( strings[10] ).toString();
	}
	
	@Override
	public String buildRangeQuery(String catalog, String owner, String tablePrefix, String tableName, long start, long count, String filter, boolean flag) {
		// Only a range starting at record 0 produces text: the count is narrowed to int and used
		// as the count of the table reference. Any other start gives an empty string.
		return start == 0L ? buildTableRef(catalog, owner, tablePrefix, tableName, (int) count) : "";
	}
	
	@Override
	public String getProductName() {
		return strings[2];
	}
	
	@Override
	public Object getDefaultValue() {
		return null;
	}
	
	@Override
	public QueryParser createQueryParser() {
		return new GenericQueryParser(this);
	}
	
	@Override
	public boolean supportsGeneratedKeys() {
		return false;
	}
	
	@Override
	public boolean supportsAutoIncrement(TableDef table, ColumnDef column) {
		return false;
	}
	
	@Override
	public boolean supportsSequences() {
		return false;
	}
	
	@Override
	public int getMaxIdentifierLength() {
		return 0;
	}
	
	public String getDefaultSuffix() {
		return strings[35];
	}
	
	@Override
	public String formatIdentifier(String name) {
		String quote = getIdentifierQuote();
		// One delimiter is stripped at each end only when the name starts and ends with the quote
		// and is longer than one character. For example, with quote " the name "Client" becomes
		// Client. Both the bare and the original name are passed to the format.
		String unquoted = quote != null && !quote.equals("") && name.startsWith(quote) && name.endsWith(quote) && name.length() > 1
				? name.substring(1, name.length() - 1)
				: name;
		return StringUtils.format(identifierFormat, new String[] {
				unquoted,
				name
		});
	}
	
	@Override
	public long countRows(TableDef table, ColumnDef column) {
		// The count is read from the first column of the first row, or 0 if there is no row. On a
		// SQLException, result is still -1, so -1 is returned with errorCode and errorMessage set.
		long result = -1;
		Statement st = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append( strings[1] ).append(column.getSqlName(true, this)).append( strings[0] ).append(table.getSqlName(true, this));
			st = connection.createStatement();
			st.executeQuery(sb.toString());
			return st.getResultSet().next() ? st.getResultSet().getLong(1) : 0L;
		} catch (SQLException sqlex) {
			errorCode = sqlex.getErrorCode();
			errorMessage = sqlex.getLocalizedMessage();
		} finally {
			try {
				if (st != null) {
					st.close();
				}
			} catch (SQLException sqlex) {
				errorCode = sqlex.getErrorCode();
				errorMessage = sqlex.getLocalizedMessage();
				// A failure while closing the statement always yields -1
				return result;
			}
		}
		return result;
	}
	
	@Override
	public String[] buildCreateStatements(TableDef table) {
		String sql = null;
		// The CREATE statement is inserted at index 0. Statements for linked columns follow it in
		// column order.
		ArrayList result = new ArrayList();
		StringBuffer sb = new StringBuffer();
		sb.append( strings[8] ).append(table.getSqlName(true, this)).append("");
		for (ColumnDef column : table.getColumns().values()) {
			// Composite columns get no definition in the CREATE statement but can still yield a
			// linked statement. Each definition is followed by the separator strings[7].
			if (!column.isComposite()) {
				sb.append(buildColumnDefinition(table, column));
				sb.append( strings[7] );
			}
			sql = buildLinkedTableStatement(table, column);
			if (sql != null && !sql.equals("")) {
				result.add(sql.toString());
			}
		}
		sql = sb.toString().trim();
		// Drop the trailing column separator
		if (sql.lastIndexOf(',') == sql.length() - 1) {
			sql = sql.substring(0, sql.length() - 1);
		}
		result.add(0, sql + "");
		result.trimToSize();
		String[] statements = new String[result.size()];
		int index = 0;
		for (Iterator i = result.iterator(); i.hasNext(); index++) {
			statements[index] = (String) i.next();
		}
		return statements;
	}
	
	@Override
	public String buildColumnDefinition(TableDef table, ColumnDef column) {
		StringBuffer sb = new StringBuffer("");
		sb.append(column.getSqlName(true, this)).append(" ");
		// Types 28, 2 and 39 append the column size after their type text. Any type not listed
		// gets no type text, only the name.
		switch (column.getType()) {
		case 11:
		case 14:
		case 34:
			sb.append( strings[17] );
			break;
		case 3:
		case 9:
			sb.append( strings[22] );
			break;
		case 7:
		case 41:
			sb.append( strings[23] );
			break;
		case 6:
			sb.append( strings[31] );
			break;
		case 5:
		case 26:
			sb.append( strings[21] );
			break;
		case 17:
			sb.append( strings[28] );
			break;
		case 24:
			sb.append( strings[20] );
			break;
		case 25:
		case 27:
		case 35:
			sb.append( strings[24] );
			break;
		case 36:
			sb.append( strings[25] );
			break;
		case 30:
			sb.append( strings[26] );
			break;
		case 12:
			sb.append( strings[29] );
			break;
		case 38:
			sb.append( strings[27] );
			break;
		case 4:
			sb.append( strings[18] );
			break;
		case 37:
			sb.append( strings[33] );
			break;
		case 28:
			sb.append( strings[19] ).append(column.getSize()).append("");
			break;
		case 29:
		case 40:
			sb.append( strings[34] );
			break;
		case 2:
		case 39:
			sb.append( strings[32] ).append(column.getSize()).append("");
			break;
		default:
			break;
		}
		if (column.getDefaultValue() != null && !column.isDefaultIgnored()) {
			// The table's ValueFormatter writes numbers as they are, booleans as 1 or 0, and other
			// values in single quotes with inner quotes doubled, so O'Neil becomes 'O''Neil'.
			sb.append( strings[30] ).append(formatValue(column, column.getDefaultValue(), 0));
		}
		// The strings[16] constraint is added only when the column is neither nullable nor
		// indexed.
		if (column.isNullable() || column.isIndexed()) {
			;
		} else {
			sb.append( strings[16] );
		}
		return sb.toString();
	}
}
