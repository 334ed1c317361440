/*
 * Runs CursorUtils over a one-row MatrixCursor. It checks typed reads by column name, the defaults
 * returned for an unknown column, the log entries those failed reads write, and closeCursor on an
 * open cursor, a closed cursor and null.
 */
package fr.pcsoft.wdjava.database.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Reading a cursor's row by column name, with the default and a logged assertion for an unknown column.
 */
@RunWith(RobolectricTestRunner.class)
public class CursorUtilsTest {

	@Test
	public void readsColumnsByNameAndFallsBackForUnknownOnes() {
		MatrixCursor c = new MatrixCursor(new String[] { "actif", "nom", "total" });
		c.addRow(new Object[] { 1, "Martin", 12345678901L });
		c.moveToFirst();
		// The integer 1 reads as true, and the same column reads as the int 1.
		assertTrue(CursorUtils.getBoolean(c, "actif"));
		assertEquals("Martin", CursorUtils.getString(c, "nom"));
		// A value beyond the int range comes back intact through getLong.
		assertEquals(12345678901L, CursorUtils.getLong(c, "total"));
		assertEquals(1, CursorUtils.getInt(c, "actif"));

		// Clearing the log first makes the count below cover only the four unknown-column reads,
		// one entry each under the WDJava tag.
		ShadowLog.clear();
		assertFalse(CursorUtils.getBoolean(c, "zz"));
		assertEquals("", CursorUtils.getString(c, "zz"));
		assertEquals(0, CursorUtils.getLong(c, "zz"));
		assertEquals(0, CursorUtils.getInt(c, "zz"));
		assertEquals(4, ShadowLog.getLogsForTag("WDJava").size());

		CursorUtils.closeCursor(c);
		assertTrue(c.isClosed());
		// A second close and a null cursor must not throw.
		CursorUtils.closeCursor(c);
		CursorUtils.closeCursor(null);
	}
}
