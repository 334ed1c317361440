/*
 * Tests IniFile's static reading and writing of INI files kept in a temporary folder. readValue
 * looks a key up in a section, ignoring case and surrounding blanks in the names, and returns the
 * given default when the file, section or key is missing. Empty section or key names make it list
 * section or key names instead. setValue creates the file on first use, replaces existing keys in
 * place and appends new ones. An empty value deletes a key, and an empty key name deletes a whole
 * section.
 */
package fr.pcsoft.wdjava.ini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.types.WDChaine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IniFileTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Writes raw bytes so each test controls the encoding and any byte order mark, then returns
	 * the path that IniFile is given.
	 */
	private String write(String name, byte[] data) throws Exception {
		File f = new File(dir.getRoot(), name);
		Files.write(f.toPath(), data);
		return f.getPath();
	}

	/**
	 * Decodes with the platform default charset, which is enough because the content these tests
	 * write back is plain ASCII.
	 */
	private String text(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void readsAKeyIgnoringCaseWithTheDefaultWhenMissing() throws Exception {
		String ini = write("t.ini", "[General]\nName=Hello\n; comment\nCount = 3\n\n[Other]\nKey\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("Hello", IniFile.readValue("general", "NAME", "def", ini));
		assertEquals("3", IniFile.readValue(" GENERAL ", "Count", "def", ini));
		// A line holding only a key name, with no '=', reads as an empty value rather than falling
		// back to the default.
		assertEquals("", IniFile.readValue("Other", "Key", "def", ini));
		assertEquals("def", IniFile.readValue("General", "zz", "def", ini));
		assertEquals("def", IniFile.readValue("None", "Name", "def", ini));
		// A missing file yields the default instead of throwing.
		assertEquals("def", IniFile.readValue("General", "Name", "def", new File(dir.getRoot(), "absent.ini").getPath()));
	}

	@Test
	public void readsTheCharsetGivenByTheBom() throws Exception {
		byte[] corps = "[Général]\r\nVille=Orléans\r\n".getBytes(StandardCharsets.UTF_16LE);
		byte[] data = new byte[corps.length + 2];
		// FF FE is the UTF-16 little-endian byte order mark, so readValue must decode the rest as
		// UTF-16LE. The accented section name must also match across case, GÉNÉRAL against
		// Général.
		data[0] = (byte) 0xFF;
		data[1] = (byte) 0xFE;
		System.arraycopy(corps, 0, data, 2, corps.length);
		assertEquals("Orléans", IniFile.readValue("GÉNÉRAL", "ville", "def", write("u.ini", data)));
	}

	@Test
	public void listsSectionsAndKeysRunTogetherWithTheBlankSeparators() throws Exception {
		String ini = write("t.ini", "[General]\nName=Hello\nCount=3\n[Other]\n".getBytes(StandardCharsets.UTF_8));
		// An empty section name lists every section, and an empty key lists the keys of one
		// section, joined with nothing between them: General and Other give "GeneralOther".
		assertEquals("GeneralOther", IniFile.readValue("", "", "def", ini));
		assertEquals("NameCount", IniFile.readValue("General", "", "def", ini));
	}

	@Test
	public void writesAndDeletesKeysAndSectionsCreatingTheFile() throws Exception {
		String ini = new File(dir.getRoot(), "new.ini").getPath();
		assertTrue(IniFile.setValue("General", new WDChaine("Name"), new WDChaine("Hello"), ini));
		assertTrue(IniFile.setValue("General", new WDChaine("Count"), new WDChaine("3"), ini));
		assertTrue(IniFile.setValue("Other", new WDChaine("Key"), new WDChaine("v"), ini));
		assertTrue(IniFile.setValue("General", new WDChaine("Color"), new WDChaine("Blue"), ini));
		// Writing NAME into "general" updates the existing Name line where it stands, keeping the
		// spelling already in the file, so no duplicate key or section appears.
		assertTrue(IniFile.setValue("general", new WDChaine("NAME"), new WDChaine("Bye"), ini));
		// keys stay in the file's order
		assertEquals("[General]\nName = Bye\nCount = 3\nColor = Blue\n[Other]\nKey = v\n", text(ini).replace("\r", ""));
		assertEquals("NameCountColor", IniFile.readValue("General", "", "def", ini));

		// The empty value removes the Count line, and the empty key name with value "x" then
		// removes the whole [Other] section, keys included.
		assertTrue(IniFile.setValue("General", new WDChaine("Count"), new WDChaine(""), ini));
		assertTrue(IniFile.setValue("Other", new WDChaine(""), new WDChaine("x"), ini));
		assertEquals("[General]\nName = Bye\nColor = Blue\n", text(ini).replace("\r", ""));
		// An empty section name is rejected with false and leaves the file unchanged.
		assertFalse(IniFile.setValue("", new WDChaine("k"), new WDChaine("v"), ini));
	}
}
