package fr.pcsoft.wdjava.ui.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fendenex.hello_word.wdgen.GWDPHello_Word;

import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.core.application.WDProjet;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputMaskTest {
	private Activity activite;

	@Before
	public void setUp() {
		activite = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private MaskedEditText saisie(int mode) {
		return new MaskedEditText(activite).setMasque(new MaskFilter(mode), false);
	}

	private String taper(Formatter filtre, String texte) {
		return new MaskedEditText(activite).setMasque(MaskedEditText.filtre(filtre), false).taper(texte).texteEtCurseur();
	}

	@Test
	public void predefinedMasksTypedKeyByKey() {
		assertEquals("hello Wé1|", saisie(MaskFilter.MODE_0).taper("hello Wé1").texteEtCurseur());
		assertEquals("Hello Wé1|", saisie(MaskFilter.MODE_1).taper("hello Wé1").texteEtCurseur());
		assertEquals("HELLO WÉ1|", saisie(MaskFilter.MODE_2).taper("hello Wé1").texteEtCurseur());
		assertEquals("hello wé1|", saisie(MaskFilter.MODE_3).taper("hello Wé1").texteEtCurseur());
		assertEquals("HELLO WE1|", saisie(MaskFilter.MODE_18).taper("hello Wé1").texteEtCurseur());
		// the modes with an expression: the blank expression refuses every key
		for (int mode : new int[] {MaskFilter.MODE_21, MaskFilter.MODE_44, MaskFilter.MODE_60, MaskFilter.MODE_30})
			assertEquals("|", saisie(mode).taper("0612").texteEtCurseur());
	}

	@Test
	public void preFiltersOfTheModesTypedKeyByKey() {
		MaskFilter f = new MaskFilter();
		assertEquals("20703-600-2-4|", taper(new CheckDigitFilter(f), "207036002"));
		assertEquals("12345-678-9-|", taper(new CheckDigitFilter(f), "123456789"));
		assertEquals("978-20703-600-2-4|", taper(new ChecksumDashFilter(f), "978207036002"));
		assertEquals("FR76 3000 6000 0112 3456 7890 189|", taper(new SpacedGroupFilter(f), "fr7630006000011234567890189"));
		assertEquals("12345 67890 12345678901 23|", taper(new GroupedCodeFilter(f), "12345678901234567890123"));
		assertEquals("06.12.34.56.78|", taper(new TrailingDotFormatter(f), "0612345678"));
		assertEquals("192.168.1.1|", taper(new DecimalFilter(f), "192..168.1.1"));
		assertEquals("12345678[2]", taper(new SevenDigitSuffixFormatter(f), "12345678"));
		assertEquals("12345678[1]", taper(new DateCompletionFilter(f), "12345678"));
		assertEquals("1é\"1|", taper(new AmpersandFilter(f), "&é\"1"));
	}

	@Test
	public void wholeValueReformattedAndValidatedAtExit() {
		MaskFilter f = new MaskFilter(MaskFilter.MODE_21);
		MaskedEditText e = new MaskedEditText(activite).setMasque(f, false).reformater("0612345678");
		assertEquals("06.12.34.56.78|", e.texteEtCurseur());
		assertEquals("0612345678", f.getLastValue());
		assertEquals(14, f.getMaxTextLength());
		assertFalse(f.matchesFull(e.texte()));
		assertTrue(f.matchesPartial(e.texte()));
		assertEquals("", f.getErrorMessage());
		assertEquals("FR76 3000 6000 0112 3456 7890 189", saisie(MaskFilter.MODE_30).reformater("fr76 30006000011234567890189").texte());
		assertEquals("123 456 78", saisie(MaskFilter.MODE_24).reformater("12345678").texte());
		assertEquals("123 456 789 0123", saisie(MaskFilter.MODE_25).reformater("1234567890123").texte());
		assertEquals("AB-12", saisie(MaskFilter.MODE_26).reformater("AB-12").texte());
		assertEquals(MaskFilter.MODE_0, new MaskFilter(64).getMode());
		f.clear();
		assertTrue(f.matchesFull("x"));
		assertNull(f.getLastValue());
	}

	@Test
	public void dateAndTimeMasks() {
		MaskedEditText e = new MaskedEditText(activite);
		DateTimeMask d = new DateTimeMask(e.champ, true);
		assertEquals("20241225", d.setText("20241225", true));
		assertEquals("20241225", d.getDate().getString());
		assertEquals("", d.setText("2024", true));
		DateTimeMask h = new DateTimeMask(e.champ, false);
		assertEquals("143000", h.setText("1430", false));
	}

	@Test
	public void relativeDates() throws Exception {
		new GWDPHello_Word() {
			@Override
			public String getFormatMasqueDureeRelative(int id) {
				return "#" + id + " %4";
			}
		};
		try {
			String hier = FileNameUtils.formatDate(new Date(System.currentTimeMillis() - 86400000L));
			assertEquals("#7 1", new RelativeDateFormatter().formatRelativeDate(hier));
			assertEquals("2024", new RelativeDateFormatter().formatRelativeDate("2024"));
		} finally {
			// the other tests see the app's own project
			Field instance = WDProjet.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, GWDPHello_Word.ms_Project);
		}
	}

	@Test
	public void numericMasks() {
		MaskedEditText e = new MaskedEditText(activite);
		MaskedNumberFormatter n = new MaskedNumberFormatter(e.champ, false);
		n.setText("999 999,99");
		assertEquals("1\u00a0234.50", n.updateValue("1234.5"));
		assertEquals("1234.5", e.champ.getString());
		assertEquals("++++++", n.updateValue("1234567"));
		assertEquals("-1234.50", n.formatValue("-1 234.5x"));
		n.setText("999,99 %");
		assertEquals("12.50 %", n.updateValue("0.125"));
		n.setText("0000");
		assertEquals("0042", n.updateValue("42"));
		assertEquals("42", e.champ.getString());
		MaskedEditText e2 = new MaskedEditText(activite);
		MaskedNumberFormatter n2 = new MaskedNumberFormatter(e2.champ, false);
		n2.setText("999 999");
		assertEquals("|", e2.setMasque(n2, false).taper("12").texteEtCurseur());
	}

	@Test
	public void literalMaskFill() {
		MaskedInput m = new MaskedInput();
		m.setMask("##/##/####");
		assertEquals("__/__/____", m.getText());
		m.fillMask("25122024");
		assertEquals("25/12/2024", m.getText());
		assertEquals(8, m.getCursorPosition());
		m.fillMask(3, 2, "07");
		assertEquals("25/07/2024", m.getText());
		m.fillMask("2a122024");
		assertEquals("25/07/2024", m.getText());
		m.setMask("##:## UU");
		m.fillMask("0930PM");
		assertEquals("09:30 PM", m.getText());
		m.setMask("'#UU-###");
		m.fillMask("ab123");
		assertEquals("#AB-123", m.getText());
	}
}
