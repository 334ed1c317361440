/*
 * Runs GenericJdbcDialect against PostgreSQL with settings read through
 * MariaDbAccessTest.settings(). Tables use a clock-based name and are dropped with IF EXISTS,
 * because only some tests create one. It checks what connect sets up, how temporal values are read
 * and converted, and when buildRangeQuery yields a query.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.TableDef;
import fr.pcsoft.wdjava.database.hf.requete.parsing.GenericQueryParser;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * GenericJdbcDialect against this machine's PostgreSQL.
 */
@RunWith(RobolectricTestRunner.class)
public class PostgreSqlAccessTest {
   private final String table = "hw21_" + Long.toHexString(System.nanoTime());
   private GenericJdbcDialect db;

   @Before
   public void connect() throws Exception {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      Properties p = MariaDbAccessTest.settings();
      db = new GenericJdbcDialect();
      assertTrue(db.connect(p.getProperty("postgresql.url"), p.getProperty("postgresql.user"), p.getProperty("postgresql.password"), "PostgreSQL", "org.postgresql.Driver"));
   }

   @After
   public void drop() {
      db.execute("DROP TABLE IF EXISTS " + table, false);
      db.release();
   }

   @Test
   public void connectSetsReadUncommittedAndGivesTheGenericParser() throws Exception {
      // Connecting sets READ_UNCOMMITTED isolation, double-quote identifiers and the generic
      // parser.
      assertEquals(Connection.TRANSACTION_READ_UNCOMMITTED, db.connection.getTransactionIsolation());
      assertEquals("\"", db.getIdentifierQuote());
      assertTrue(db.createQueryParser() instanceof GenericQueryParser);
   }

   @Test
   public void everyTemporalColumnReadsAsTimestamp() {
      assertTrue(db.execute("CREATE TABLE " + table + "(d DATE)", false));
      assertTrue(db.executeStatement("INSERT INTO " + table + " VALUES('2024-01-02')", new Object[0]));
      TableDef t = new TableDef(table);
      ColumnDef d = new ColumnDef(t, "d", 14, 0);
      // The date is cast to a timestamp, and the column holds it as Timestamp's string form.
      assertTrue(db.execute("SELECT CAST(d AS TIMESTAMP) FROM " + table, true));
      assertEquals(1, db.readRecords(t, t));
      assertEquals(Timestamp.valueOf("2024-01-02 00:00:00").toString(), d.getValeur().getString());
      // convertValue with code 34 gives digits only, 17 of them, down to milliseconds.
      assertEquals("20240102000000000", db.convertValue(Timestamp.valueOf("2024-01-02 00:00:00"), 34));
      // countRows gives -1 for this dialect too.
      assertEquals(-1, db.countRows(t, d));
   }

   @Test
   public void pagedQueryOnlyForTheFirstPage() {
      // Any non-zero offset, here 5, gives an empty query; offset 0 with count 5 gives the count
      // followed by the four fragments, 5abcd.
      assertEquals("", db.buildRangeQuery("a", "b", "c", "d", 5, 10, "", false));
      assertEquals("5abcd", db.buildRangeQuery("a", "b", "c", "d", 0, 5, "", false));
   }
}
