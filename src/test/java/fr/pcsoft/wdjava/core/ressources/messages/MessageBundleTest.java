/*
 * Tests the little-endian file reader and MessageBundle's loading and lookup of message files. A
 * helper assembles a message file in memory: a big-endian magic int, little-endian header fields,
 * a directory block, an object block, and one entry whose offset points at the UTF-8 properties
 * text. The loading tests expect reading to stop with IllegalArgumentException from
 * RandomAccessFile, and expect an unknown file to give WDFileException with code 1. Every lookup
 * form is expected to return an empty text.
 */
package fr.pcsoft.wdjava.core.ressources.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fendenex.hello_word.wdgen.GWDPHello_Word;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.file.WDFileException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MessageBundleTest {

	/**
	 * Returns the low nbOctets bytes of valeur in little-endian order by writing the long into an
	 * 8-byte little-endian buffer and keeping its first bytes; for example, le(4, 2) gives 02 00
	 * 00 00, and nbOctets cannot exceed 8.
	 */
	private static byte[] le(int nbOctets, long valeur) {
		ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(valeur);
		byte[] res = new byte[nbOctets];
		System.arraycopy(b.array(), 0, res, 0, nbOctets);
		return res;
	}

	/**
	 * Fichier de messages au format lu par loadResourceFile : en-tête, bloc répertoire, bloc objet,
	 * puis une entrée de type 6 (messages traduits) contenant les propriétés données.
	 */
	private static File fichierMessages(String proprietes) throws IOException {
		byte[] donnees = proprietes.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(os);
		// DataOutputStream writes this int big-endian, unlike the fields written through le.
		out.writeInt(1346589440); // magic number
		out.write(new byte[4]);
		out.write(le(4, 0x100001)); // PlugInID
		out.write(new byte[8]);
		out.write(le(4, 2301)); // version
		out.write(le(4, 2)); // HeaderDataSize
		out.write(new byte[2]);
		// DirectoryDataBlock : le bloc objet suit ses 16 octets
		out.write(new byte[8]);
		// The directory block is 16 bytes long: 8 zero bytes, then this long, which holds 16.
		out.write(le(8, 16));
		// ObjectDataBlock
		out.write(new byte[12]);
		out.write(le(4, 4)); // HeaderDataSize (lui compris)
		out.write(le(4, 1)); // nombre d'entrées
		// The entry is 24 bytes, its own size field included: size 4, type 4, offset 8 and length
		// 8.
		final int tailleEntree = 24;
		out.write(le(4, tailleEntree));
		out.write(le(4, 6)); // type : messages traduits
		// The data starts 60 bytes after the directory block: 16 for that block, 12 zero bytes,
		// the two 4-byte fields and the 24-byte entry.
		out.write(le(8, 16 + 12 + 4 + 4 + tailleEntree)); // offset depuis le bloc répertoire
		out.write(le(8, donnees.length));
		out.write(donnees);
		out.flush();
		File f = File.createTempFile("messages", ".wdm");
		try (FileOutputStream fos = new FileOutputStream(f)) {
			fos.write(os.toByteArray());
		}
		return f;
	}

	@Test
	public void littleEndianFileReadsIntsAndLongs() throws IOException {
		File f = File.createTempFile("entiers", ".bin");
		try (FileOutputStream fos = new FileOutputStream(f)) {
			// Sixteen bytes, read as an int, a long and an int, each stored low byte first.
			fos.write(new byte[] {1, 0, 0x10, 0, (byte) 0x88, 0x77, 0x66, 0x55, 0x44, 0x33, 0x22, (byte) 0xF1, (byte) 0xFE, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
		}
		try (LittleEndianFile raf = new LittleEndianFile(f, "r")) {
			assertEquals(0x100001, raf.readIntLE());
			assertEquals(0xF122334455667788L, raf.readLongLE());
			assertEquals(-2, raf.readIntLE());
		}
	}

	@Test
	public void messageFileIsFoundButTheBlankOpenModeStopsItsReading() throws IOException {
		File f = fichierMessages("KEY=Bonjour %1\n");
		try {
			MessageBundle.loadResourceFile(f.getPath());
			fail("RandomAccessFile refuses the blank mode");
		} catch (IllegalArgumentException | WDFileException e) {
			// Both types are caught so that the assertion names the one that came out instead of
			// the test erroring on it.
			assertEquals(IllegalArgumentException.class, e.getClass());
		}
		// After the failed load, the lookup still returns an empty text.
		assertEquals("", MessageBundle.getAltFormattedMessage("#KEY", "Marie"));

		// Hors du disque, le fichier est cherché parmi les fichiers associés du projet
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		new GWDPHello_Word.WDLanceur().init();
		try {
			MessageBundle.loadResourceFile("C:\\MES PROJETS MOBILE\\HELLO_WORD\\IMG-CHARGEMENT-25.SVG");
			fail("RandomAccessFile refuses the blank mode");
		} catch (IllegalArgumentException | WDFileException e) {
			assertEquals(IllegalArgumentException.class, e.getClass());
		}
		try {
			MessageBundle.loadResourceFile("ABSENT.WDM");
			fail("no such file");
		} catch (WDFileException e) {
			// An unknown file is reported with error code 1.
			assertEquals(1, e.getIntValue());
		}
	}

	@Test
	public void everyCallFormGivesAnEmptyTextWhileTheBundleNamesAreBlank() {
		// Each lookup form is called once, with and without the # prefix and with and without
		// arguments.
		String[] messages = {
			MessageBundle.getMessage("#KEY"), MessageBundle.getMessage("#KEY", "a"), MessageBundle.formatMessage("KEY", "a"),
			MessageBundle.format("KEY", "a", "b"), MessageBundle.getFormattedMessage("KEY"), MessageBundle.getAltMessage("KEY"),
			MessageBundle.getAltFormattedMessage("KEY"), MessageBundle.getRawMessage("KEY"), MessageBundle.getRawFormattedMessage("KEY", "a")
		};
		for (String message : messages)
			assertEquals("", message);
	}
}
