package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParser;

/**
 * Driver d'accès à une base SQL (JDBC ou SQLite) : connexion, requêtes, lecture des
 * enregistrements, transactions et texte SQL de son dialecte.
 */
public abstract class DatabaseDriver {
	/** Code et message de la dernière erreur du driver. */
	protected int errorCode = 0;
	protected String errorMessage = "";
	protected String driverName = "";
	protected String databaseName = "";
	/** Lu à la première demande : null tant qu'il ne l'a pas été. */
	protected String identifierQuote = null;

	// Connexion
	public abstract boolean connect(String url, String user, String password, String name, String driver);

	public abstract boolean isConnected();

	public abstract boolean isOpen();

	public abstract boolean disconnect();

	public abstract void closeConnection();

	/**
	 * Libère le driver ; les sous-classes y ferment leur connexion.
	 */
	public void release() {
	}

	public String adaptConnectString(String connectString, String mode) {
		return connectString;
	}

	public String buildConnectString(String address, String login, String password, String driver, int type) {
		return null;
	}

	public boolean createDatabase(String name, String login, String password, String catalog, String originalPath) {
		return false;
	}

	public abstract String getName();

	public String getDriverName() {
		return driverName;
	}

	public String getProductName() {
		return getDriverName();
	}

	public int getOptions() {
		return 0;
	}

	// Requêtes
	public abstract boolean execute(String sql, boolean keepResult);

	public abstract boolean executeUpdate(String sql, int maxRows);

	public abstract boolean executePreparedUpdate(String sql, int type, Object[] params);

	public abstract boolean executeInsert(String sql, Object[] params);

	public abstract boolean executeBatch(String[] sql);

	/**
	 * Exécute une requête avec ses paramètres.
	 */
	public boolean executeStatement(String sql, Object[] params) {
		return executePreparedUpdate(sql, 0, params);
	}

	public abstract Object getGeneratedKey();

	/**
	 * Appelé après chaque opération réussie : efface l'erreur précédente.
	 */
	protected void onSuccess() {
		errorCode = 0;
		errorMessage = "";
	}

	public int getErrorCode() {
		return errorCode;
	}

	// Lecture
	public abstract int readRecords(TableDef table, RecordSink sink);

	public abstract Object[] readRecord(Object[] columns, int rowSize, int record);

	public abstract Integer readInteger(int column, boolean close);

	public abstract Object convertValue(Object value, int type);

	// Transactions
	public abstract boolean beginTransaction();

	public abstract boolean commit();

	public abstract boolean rollback();

	// Dialecte
	public abstract String getIdentifierQuote();

	public String quoteName(String name) {
		return name;
	}

	public String quoteName(String name, String index) {
		return name;
	}

	public String formatIdentifier(String name) {
		return quoteName(name);
	}

	/**
	 * @return Le nom SQL propre au dialecte pour ce type HF, ou null s'il n'en a pas.
	 */
	public String getTypeName(int type) {
		return null;
	}

	public abstract String buildTableRef(String a, String b, String c, String d, int n);

	public abstract String buildRangeQuery(String a, String b, String c, String d, long start, long count, String filter, boolean flag);

	public String buildSearchClause(String keys, String mode) {
		return null;
	}

	public String buildColumnNames(TableDef table) {
		return null;
	}

	public abstract String[] buildCreateStatements(TableDef table);

	public abstract String buildColumnDefinition(TableDef table, ColumnDef column);

	/**
	 * @return L'instruction annexe d'une rubrique reliée à un autre fichier, ou null.
	 */
	public static String buildLinkedTableStatement(TableDef table, ColumnDef column) {
		return null;
	}

	/**
	 * @return La valeur écrite comme un littéral SQL.
	 */
	public static String formatValue(ColumnDef column, Object value, int options) {
		return column.getTable().getValueFormatter().format(column, value, options);
	}

	public boolean supportsSql() {
		return true;
	}

	public boolean supportsLimit() {
		return false;
	}

	public boolean supportsBatch() {
		return false;
	}

	public boolean supportsSequences() {
		return false;
	}

	public boolean supportsAutoIncrement(TableDef table, ColumnDef column) {
		return false;
	}

	public boolean isSupported(TableDef table, ColumnDef column) {
		return true;
	}

	public boolean isServerBased() {
		return false;
	}

	public int getMaxIdentifierLength() {
		return 0;
	}

	public Object getDefaultValue() {
		return null;
	}

	public QueryParser createQueryParser() {
		return null;
	}

	public long countRows(TableDef table, ColumnDef column) {
		return -1;
	}

	public long nextId(TableDef table, ColumnDef column) {
		return -1;
	}

	public boolean existsIndex(String name, int partition) {
		return false;
	}
}
