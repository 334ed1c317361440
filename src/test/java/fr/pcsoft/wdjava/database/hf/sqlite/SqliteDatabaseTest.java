/*
 * Runs SqliteDatabase on Robolectric's native SQLite for Android. Connecting with empty arguments
 * opens the app's default database file under the app's database path, which needs the generated
 * project object loaded first. Each test starts with table t and releases the database afterwards.
 * Tests cover insert and read-back into TableDef columns, error codes, DDL and batches under the
 * empty SQL fragments, rollback, an empty scalar read, and reopening on a relative path under the
 * app directory.
 */
package fr.pcsoft.wdjava.database.hf.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.fendenex.hello_word.wdgen.GWDPHello_Word;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.TableDef;
import fr.pcsoft.wdjava.database.hf.jdbc.MariaDbAccessTest;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's SQLite data files, on Robolectric's native SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class SqliteDatabaseTest {
   private SqliteDatabase db;

   @Before
   public void open() {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      // The project object must be loaded before connect.
      assertTrue(GWDPHello_Word.ms_Project != null);
      db = new SqliteDatabase();
      assertTrue(db.connect("", "", "", "", ""));
      // The empty connect creates the default database file on disk.
      assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("Coin du style").exists());
      assertTrue(db.executeUpdate("CREATE TABLE t(id INTEGER PRIMARY KEY, nom TEXT)", 0));
   }

   @After
   public void close() {
      db.release();
   }

   @Test
   public void writeThenReadIntoRecords() {
      assertTrue(db.executeInsert("INSERT INTO t VALUES(1,'a')", new Object[0]));
      // The generated key is the rowid of the inserted row, 1.
      assertEquals(1L, db.getGeneratedKey());
      TableDef t = new TableDef("t");
      new ColumnDef(t, "id", 5, 0);
      new ColumnDef(t, "nom", 2, 1);
      assertTrue(db.execute("SELECT id,nom FROM t", true));
      assertEquals(1, db.readRecords(t, t));
      assertEquals(1, ((ColumnDef) t.getField("id")).getValeur().getInt());
      assertEquals("a", ((ColumnDef) t.getField("nom")).getValeur().getString());
   }

   @Test
   public void errorsAndTheBlankQueryPrefix() {
      assertTrue(db.executeInsert("INSERT INTO t VALUES(1,'a')", new Object[0]));
      // A duplicate primary key maps to 70018.
      assertFalse(db.executeInsert("INSERT INTO t VALUES(1,'b')", new Object[0]));
      assertEquals(70018, db.getErrorCode());
      // The blank SQL fragments: the table's DDL is bare names, and the blank query prefix sends every
      // statement of executeBatch through a cursor closed unread, so the table is not made
      TableDef u = new TableDef("u");
      ColumnDef a = new ColumnDef(u, "a", 5, 0);
      // The create statement is just the table and column names joined, ua.
      assertArrayEquals(new String[] { "ua" }, db.buildCreateStatements(u));
      assertTrue(db.executeBatch(new String[] { "CREATE TABLE u(a)" }));
      assertFalse(db.executeInsert("INSERT INTO u VALUES(1)", new Object[0]));
      assertEquals(70018, db.getErrorCode());
      // nextId gives -1 on the table that was never made.
      assertEquals(-1, db.nextId(u, a));
   }

   @Test
   public void rollbackDropsTheRow() {
      assertTrue(db.beginTransaction());
      assertTrue(db.executeInsert("INSERT INTO t VALUES(2,'b')", new Object[0]));
      assertTrue(db.rollback());
      // With no transaction left, a second rollback fails.
      assertFalse(db.rollback());
      assertTrue(db.execute("SELECT COUNT(*) FROM t", true));
      assertEquals(Integer.valueOf(0), db.readInteger(1, true));
   }

   @Test
   public void scalarQueryWithoutRowsReadsNoValue() {
      assertTrue(db.execute("SELECT id FROM t", true));
      // A query with no rows reads null rather than zero.
      assertNull(db.readInteger(1, true));
   }

   @Test
   public void closeAndOpenInADirectory() {
      assertTrue(db.disconnect());
      assertFalse(db.isOpen());
      // The relative path is resolved under the app directory and opened writable, so DDL works on
      // it.
      assertTrue(db.connect("base/hw21.db", "", "", "hw21.db", ""));
      assertTrue(new File(WDAppManager.getAppDirectory(), "base/hw21.db").exists());
      assertFalse(((SQLiteDatabase) ReflectionHelpers.getField(db, "database")).isReadOnly());
      assertTrue(db.executeUpdate("CREATE TABLE v(a)", 0));
   }
}
