/*
 * Checks ResourceHelper against the project's declared resources, after the launcher's init has
 * run with the Robolectric application as context. It covers finding a resource id by full
 * declared path or by file name alone, reading a resource's bytes and CRC, building URIs, copying
 * to files and folders, registering extra names, wildcard copies, and lookups of drawables and
 * typefaces by name. The reference bytes are read from the raw resource itself, so each comparison
 * is against the packaged resource.
 */
package fr.pcsoft.wdjava.core.ressources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Typeface;
import android.net.Uri;

import com.fendenex.hello_word.R;
import com.fendenex.hello_word.wdgen.GWDPHello_Word;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.file.WDFileException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class ResourceHelperTest {
	private static final String SVG = "C:\\MES PROJETS MOBILE\\HELLO_WORD\\IMG-CHARGEMENT-25.SVG";

	private Application app;
	private byte[] svg;

	/**
	 * Reads the stream to its end and closes it even if the read throws.
	 */
	private static byte[] lire(InputStream is) throws IOException {
		try {
			return is.readAllBytes();
		} finally {
			is.close();
		}
	}

	@Before
	public void setUp() throws IOException {
		app = RuntimeEnvironment.getApplication();
		// The context is set before the launcher's init runs, and the lookups below depend on
		// both.
		WDAppManager.setContext(app);
		new GWDPHello_Word.WDLanceur().init();
		svg = lire(app.getResources().openRawResource(R.raw.img_chargement_25_8));
	}

	@Test
	public void declaredFileGivesItsIdStreamCrcAndUri() throws IOException {
		int id = ResourceHelper.findResourceId(SVG);
		assertEquals(R.raw.img_chargement_25_8, id);
		// The lower-case file name alone finds the same id, so matching ignores case and the
		// folder part.
		assertEquals(id, ResourceHelper.findResourceId("img-chargement-25.svg"));
		assertEquals(R.drawable.yuwaa_btn_std_6_np3_10_10_10_10_selector,
				ResourceHelper.findResourceId("C:\\MES PROJETS MOBILE\\HELLO_WORD\\GABARITS\\WM\\220 YUWAA\\YUWAA_BTN_STD.PNG?E5_3NP_10_10_10_10"));
		// An unknown path or name gives -1 rather than an exception.
		assertEquals(-1, ResourceHelper.findResourceId("C:\\MES PROJETS MOBILE\\ABSENT.SVG"));
		assertEquals(-1, ResourceHelper.findResourceId("ABSENT.SVG"));

		assertArrayEquals(svg, lire(ResourceHelper.openResource(SVG)));
		assertNull(ResourceHelper.openResource("ABSENT.SVG"));
		CRC32 crc = new CRC32();
		crc.update(svg);
		// getResourceCrc matches a CRC32 computed here over the same bytes.
		assertEquals(crc.getValue(), ResourceHelper.getResourceCrc(id));

		// The URI scheme constant is blank: the package root and the id run together
		assertEquals("com.fendenex.hello_word" + id, ResourceHelper.getUri(SVG).toString());
		File fichier = new File(app.getFilesDir(), "present.txt");
		fichier.createNewFile();
		// An existing file path gives a file URI, a URL with a scheme is parsed as given, and a
		// missing file gives null.
		assertEquals(Uri.fromFile(fichier), ResourceHelper.getUri(fichier.getPath()));
		assertEquals(Uri.parse("http://exemple.fr/a.png"), ResourceHelper.getUri("http://exemple.fr/a.png"));
		assertNull(ResourceHelper.getUri(new File(app.getFilesDir(), "absent.txt").getPath()));
	}

	@Test
	public void resourcesAreCopiedToFiles() throws IOException, WDFileException {
		File dest = new File(app.getFilesDir(), "copie/chargement.svg");
		// The copie folder is not created by the test, yet the copy succeeds into it.
		ResourceHelper.copyResource(SVG, dest.getPath(), false);
		assertArrayEquals(svg, Files.readAllBytes(dest.toPath()));
		// An existing file is overwritten only when asked
		try (FileOutputStream fos = new FileOutputStream(dest)) {
			fos.write('x');
		}
		ResourceHelper.copyResource(SVG, dest.getPath(), false);
		// Without overwrite, the one-byte file is left as it was.
		assertEquals(1, dest.length());
		ResourceHelper.copyResource(SVG, dest.getPath(), true);
		assertArrayEquals(svg, Files.readAllBytes(dest.toPath()));
		// Into an existing folder, under the resource's file name
		ResourceHelper.copyResource(SVG, dest.getParent(), false);
		assertArrayEquals(svg, Files.readAllBytes(new File(dest.getParentFile(), "IMG-CHARGEMENT-25.SVG").toPath()));
		try {
			ResourceHelper.copyResource("ABSENT.SVG", dest.getPath(), true);
			fail("unknown resource");
		} catch (WDFileException e) {
			// expected
		}

		// A plain name is listed, copied on registration to its URI, and copied by a wildcard
		File lisezMoi = new File(app.getFilesDir(), "lisezmoi.svg");
		// registerResource adds a name for an existing raw id and copies its bytes to the given
		// path at once.
		ResourceHelper.registerResource("LISEZMOI.SVG", R.raw.img_chargement_25_8, lisezMoi.getPath());
		assertArrayEquals(svg, Files.readAllBytes(lisezMoi.toPath()));
		assertTrue(ResourceHelper.getResourceNames().contains("LISEZMOI.SVG"));
		File rep = new File(app.getFilesDir(), "toutes");
		// The wildcard matches regardless of case and the number of copied resources is returned;
		// a pattern with no match copies nothing and returns 0.
		assertEquals(1, ResourceHelper.copyResources("lisez*.svg", rep.getPath()));
		assertArrayEquals(svg, Files.readAllBytes(new File(rep, "LISEZMOI.SVG").toPath()));
		assertEquals(0, ResourceHelper.copyResources("lisez*.PNG", rep.getPath()));
		try {
			// A destination that is an existing file rather than a folder is refused with
			// WDFileException.
			ResourceHelper.copyResources("*.svg", lisezMoi.getPath());
			fail("destination is a file");
		} catch (WDFileException e) {
			// expected
		}
	}

	@Test
	public void drawablesAndTypefacesByName() {
		// A name qualified by its resource type is found.
		assertNotNull(ResourceHelper.getDrawable("drawable/banner01_4"));
		// The resource type constants are blank: a bare name finds nothing
		assertEquals(0, ResourceHelper.getDrawableId("banner01_4"));
		assertNull(ResourceHelper.getDrawable("banner01_4"));

		assertNull(ResourceHelper.getTypeface("Inconnue", Typeface.NORMAL));
		// A registered typeface source that is not present still gives null for that family.
		ResourceHelper.addTypefaceSource("Police", "absente.ttf");
		assertNull(ResourceHelper.getTypeface("Police", Typeface.BOLD));
	}
}
