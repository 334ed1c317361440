/*
 * Runs MySqlDialect against a MariaDB server whose URL, user and password come from
 * /jdbc.properties on the test class path. Each test connects, creates a table named from the
 * nanosecond clock in hex so runs do not collide, and @After drops it and releases the dialect.
 * The tests cover connection state, inserts with WDChaine parameters, reading rows into a
 * TableDef's columns, error code mapping, rollback and the SQL fragments the dialect builds.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.base.FatalException;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.TableDef;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MySqlDialect against this machine's MariaDB.
 */
@RunWith(RobolectricTestRunner.class)
public class MariaDbAccessTest {
   private final String table = "hw21_" + Long.toHexString(System.nanoTime());
   private MySqlDialect db;

   /**
    * PostgreSqlAccessTest loads its settings through this method as well.
    */
   static Properties settings() throws Exception {
      Properties p = new Properties();
      p.load(MariaDbAccessTest.class.getResourceAsStream("/jdbc.properties"));
      return p;
   }

   @Before
   public void connect() throws Exception {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      Properties p = settings();
      db = new MySqlDialect();
      assertTrue(db.connect(p.getProperty("mariadb.url"), p.getProperty("mariadb.user"), p.getProperty("mariadb.password"), "MariaDB", "org.mariadb.jdbc.Driver"));
      assertTrue(db.execute("CREATE TABLE " + table + "(id INT PRIMARY KEY, nom VARCHAR(20))", false));
   }

   @After
   public void drop() {
      // No result check, since sessionStateAndClose has already dropped the table and
      // disconnected.
      db.execute("DROP TABLE " + table, false);
      db.release();
   }

   private boolean insert(int id, String nom) {
      // Both values are WDChaine, the id as its decimal text, leaving conversion to the dialect
      // and server.
      return db.executeInsert("INSERT INTO " + table + " VALUES(?,?)", new Object[] { new WDChaine(String.valueOf(id)), new WDChaine(nom) });
   }

   @Test
   public void sessionStateAndClose() {
      assertTrue(db.isConnected());
      assertEquals("`", db.getIdentifierQuote());
      MySqlDialect other = new MySqlDialect();
      try {
         // A driver that cannot load makes connect throw FatalException; reaching fail() means it
         // returned instead.
         other.connect("jdbc:nothing:x", "", "", "Rien", "x.Y");
         fail();
      } catch (FatalException e) {
      }
      assertFalse(other.isConnected());
      db.execute("DROP TABLE " + table, false);
      assertTrue(db.disconnect());
      assertFalse(db.isOpen());
   }

   @Test
   public void insertThenReadIntoRecords() {
      assertTrue(insert(1, "a"));
      // The key is given explicitly, so no generated key is reported.
      assertNull(db.getGeneratedKey());
      TableDef t = new TableDef(table);
      // A ColumnDef built on the table joins it at the given index, which is how getField finds it
      // below.
      new ColumnDef(t, "id", 5, 0);
      new ColumnDef(t, "nom", 2, 1);
      assertTrue(db.execute("SELECT id,nom FROM " + table, true));
      assertEquals(1, db.readRecords(t, t));
      assertEquals(1, ((ColumnDef) t.getField("id")).getValeur().getInt());
      assertEquals("a", ((ColumnDef) t.getField("nom")).getValeur().getString());
   }

   @Test
   public void excludedColumnShiftsTheResultIndex() {
      assertTrue(insert(1, "a"));
      TableDef t = new TableDef(table);
      // An excluded column takes no result slot: the one selected column fills nom, and calc stays
      // null.
      new ColumnDef(t, "calc", 5, 0).setExcluded(true);
      new ColumnDef(t, "nom", 2, 1);
      assertTrue(db.execute("SELECT nom FROM " + table, true));
      assertEquals(1, db.readRecords(t, t));
      assertTrue(((ColumnDef) t.getField("calc")).getValeur().isNull());
      assertEquals("a", ((ColumnDef) t.getField("nom")).getValeur().getString());
   }

   @Test
   public void serverErrorsMapToHfCodes() {
      assertTrue(insert(1, "a"));
      // A second insert on the same key fails and maps to code 1; a missing table gives 70018 and
      // a missing column 3.
      assertFalse(insert(1, "b"));
      assertEquals(1, db.getErrorCode());
      assertFalse(db.execute("SELECT * FROM nope_" + table, false));
      assertEquals(70018, db.getErrorCode());
      assertFalse(db.execute("SELECT bad FROM " + table, false));
      assertEquals(3, db.getErrorCode());
      // A successful statement also sets the code, to 99.
      assertTrue(db.execute("SELECT 1", false));
      assertEquals(99, db.getErrorCode());
   }

   @Test
   public void rollbackDropsTheRowAndRestoresAutoCommit() throws Exception {
      assertTrue(insert(1, "a"));
      assertTrue(db.beginTransaction());
      assertTrue(insert(2, "b"));
      assertTrue(db.rollback());
      // Rollback turns auto-commit back on and keeps only the row inserted before the transaction.
      assertTrue(db.connection.getAutoCommit());
      assertTrue(db.execute("SELECT COUNT(*) FROM " + table, true));
      assertEquals(Integer.valueOf(1), db.readInteger(1, true));
   }

   @Test
   public void blankFragmentsLeaveTheDialectSqlUnrunnable() {
      TableDef t = new TableDef(table);
      ColumnDef id = new ColumnDef(t, "id", 5, 0);
      // countRows gives -1, supportsAutoIncrement false, and the column definition is only the
      // quoted name and a space.
      assertEquals(-1, db.countRows(t, id));
      assertFalse(db.supportsAutoIncrement(t, id));
      assertEquals("`id` ", db.buildColumnDefinition(t, id));
   }
}
