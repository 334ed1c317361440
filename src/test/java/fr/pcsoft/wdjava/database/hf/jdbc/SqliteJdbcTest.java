/*
 * Runs SqliteJdbcDialect through the org.sqlite.JDBC driver on a temporary file database holding
 * table t with an integer key and a BLOB, and runs StubSqlDialect on the same file. Each test
 * connects in @Before; @After releases the dialect and deletes the file.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.TableDef;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * SqliteJdbcDialect (SQLite over JDBC, xerial driver) and StubSqlDialect on a file database.
 */
@RunWith(RobolectricTestRunner.class)
public class SqliteJdbcTest {
   private File file;
   private SqliteJdbcDialect db;

   @Before
   public void connect() throws Exception {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      file = File.createTempFile("hw21", ".db");
      db = new SqliteJdbcDialect();
      assertTrue(db.connect("jdbc:sqlite:" + file.getPath(), "", "", "SQLite", "org.sqlite.JDBC"));
      assertTrue(db.execute("CREATE TABLE t(id INTEGER PRIMARY KEY, data BLOB)", false));
   }

   @After
   public void close() {
      db.release();
      file.delete();
   }

   @Test
   public void binaryParameterIsTruncatedWithoutStreams() {
      // 5000 characters are written, and only 4096 are read back from the BLOB.
      char[] big = new char[5000];
      java.util.Arrays.fill(big, 'x');
      assertTrue(db.executeInsert("INSERT INTO t VALUES(1, ?)", new Object[] { new WDChaine(new String(big)) }));
      TableDef t = new TableDef("t");
      new ColumnDef(t, "id", 5, 0);
      ColumnDef data = new ColumnDef(t, "data", 28, 1);
      assertTrue(db.execute("SELECT id, data FROM t", true));
      assertEquals(1, db.readRecords(t, t));
      assertEquals(4096, ((WDChaine) data.getValeur()).getLength());
      // convertValue with code 14 drops the dashes from a date text.
      assertEquals("20240102", db.convertValue("2024-01-02", 14));
   }

   @Test
   public void readRecordGivesTheRowAndClosesTheStatement() {
      assertTrue(db.executeInsert("INSERT INTO t VALUES(7, NULL)", new Object[0]));
      TableDef t = new TableDef("t");
      ColumnDef id = new ColumnDef(t, "id", 5, 0);
      ColumnDef data = new ColumnDef(t, "data", 28, 1);
      assertTrue(db.execute("SELECT id, data FROM t", true));
      // The first call returns the row, the id as Integer and the NULL blob as null; the second
      // returns null because the statement is closed after the first read.
      Object[] row = db.readRecord(new Object[] { id, data }, 2, 1);
      assertEquals(Integer.valueOf(7), row[0]);
      assertNull(row[1]);
      assertNull(db.readRecord(new Object[] { id }, 1, 1));
   }

   @Test
   public void everyErrorIsNoSuchTableWithTheBlankPrefix() {
      assertTrue(db.executeInsert("INSERT INTO t VALUES(1, NULL)", new Object[0]));
      // A duplicate key reports 70018, the same code as the missing table below.
      assertFalse(db.executeInsert("INSERT INTO t VALUES(1, NULL)", new Object[0]));
      assertEquals(70018, db.getErrorCode());
      assertFalse(db.execute("SELECT * FROM nope", false));
      assertEquals(70018, db.getErrorCode());
   }

   @Test
   public void stubDialectRunsSqlButBuildsNone() {
      StubSqlDialect stub = new StubSqlDialect();
      // On the stub, a failing statement leaves the error code at 0, while queries and integer
      // reads work as usual.
      assertTrue(stub.connect("jdbc:sqlite:" + file.getPath(), "", "", "SQLite", "org.sqlite.JDBC"));
      assertFalse(stub.execute("SELECT * FROM nope", false));
      assertEquals(0, stub.getErrorCode());
      assertTrue(stub.execute("SELECT COUNT(*) FROM t", true));
      assertEquals(Integer.valueOf(0), stub.readInteger(1, true));
      TableDef t = new TableDef("t");
      // The stub builds no DDL and returns null.
      assertNull(stub.buildCreateStatements(t));
      stub.release();
   }
}
