/*
 * Checks text input masks on a TextChamp in a plain Robolectric activity: mask modes applied key
 * by key, the single pre-filters of those modes, values shown through a mode, date and time masks,
 * relative date formatting, numeric masks and the literal mask filler. Typing is simulated by
 * replacing the current selection with one character at a time. The result is rendered with the
 * selection or the cursor marked, so each assertion shows both the text and where the caret ends.
 * Some checks read private fields of RelativeDateFormatter through reflection, and the relative
 * date test replaces the project instance and restores it.
 */
package fr.pcsoft.wdjava.ui.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fendenex.hello_word.wdgen.GWDPHello_Word;

import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.ui.champs.TextChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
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

	private TextChamp champ(TextEditor masque) {
		// Each call builds a new field in its own window, so no mask or text carries over between
		// checks.
		TextChamp champ = new TextChamp("SAI_Masque", new WDFenetre("FEN_Masque"), activite);
		champ.setMasque(masque);
		return champ;
	}

	/**
	 * Saisit le texte caractère par caractère à la place de la sélection, comme un clavier.
	 * @return Le texte, avec [ ] autour de la sélection ou | au curseur.
	 */
	private static String taper(TextChamp champ, String texte) {
		// Replacing the selection, which is empty at the caret, lets the mask rewrite the text and
		// the selection after each key, as a keyboard would.
		for (char c : texte.toCharArray())
			champ.getVue().getText().replace(champ.getDebutSelection(), champ.getFinSelection(), String.valueOf(c));
		String t = champ.getTexteAffiche();
		int a = champ.getDebutSelection(), b = champ.getFinSelection();
		// With text "ab", a caret at 2 gives "ab|", and a selection from 1 to 2 gives "a[b]".
		return a == b ? t.substring(0, a) + "|" + t.substring(a) : t.substring(0, a) + "[" + t.substring(a, b) + "]" + t.substring(b);
	}

	private String taper(int mode, String texte) {
		return taper(champ(new MaskFilter(mode)), texte);
	}

	private String taper(Formatter filtre, String texte) {
		return taper(champ(filtre(filtre)), texte);
	}

	private String afficher(int mode, String valeur) {
		TextChamp champ = champ(new MaskFilter(mode));
		champ.setValeur(valeur);
		return champ.getTexteAffiche();
	}

	@Test
	public void keysTypedGoThroughTheMask() {
		// mode 1 puts in upper case the key typed at the start of the field only
		assertEquals("Hello world|", taper(MaskFilter.MODE_1, "hello world"));
		// Mode 0 leaves keys unchanged, 2 upper-cases, 3 lower-cases, and 18 upper-cases and drops
		// the accent, so é becomes E.
		assertEquals("hello Wé1|", taper(MaskFilter.MODE_0, "hello Wé1"));
		assertEquals("HELLO WÉ1|", taper(MaskFilter.MODE_2, "hello Wé1"));
		assertEquals("hello wé1|", taper(MaskFilter.MODE_3, "hello Wé1"));
		assertEquals("HELLO WE1|", taper(MaskFilter.MODE_18, "hello Wé1"));
		// the modes with an expression: the blank expression refuses every key
		for (int mode : new int[] {MaskFilter.MODE_21, MaskFilter.MODE_44, MaskFilter.MODE_60, MaskFilter.MODE_30})
			assertEquals("|", taper(mode, "0612"));
	}

	@Test
	public void withoutMaskTheFieldShowsWhatWasTyped() {
		assertEquals("abc 12|", taper(champ(null), "abc 12"));
	}

	@Test
	public void preFiltersOfTheModesTypedKeyByKey() {
		MaskFilter f = new MaskFilter();
		// Each pre-filter is wrapped by filtre so it runs without the mode's expression; the
		// expected texts show the separators and digits each one adds.
		assertEquals("20703-600-2-4|", taper(new CheckDigitFilter(f), "207036002"));
		// For 123456789, no digit follows the last dash.
		assertEquals("12345-678-9-|", taper(new CheckDigitFilter(f), "123456789"));
		assertEquals("978-20703-600-2-4|", taper(new ChecksumDashFilter(f), "978207036002"));
		assertEquals("FR76 3000 6000 0112 3456 7890 189|", taper(new SpacedGroupFilter(f), "fr7630006000011234567890189"));
		assertEquals("12345 67890 12345678901 23|", taper(new GroupedCodeFilter(f), "12345678901234567890123"));
		assertEquals("06.12.34.56.78|", taper(new TrailingDotFormatter(f), "0612345678"));
		// Repeated dots are collapsed, so 192..168 becomes 192.168.
		assertEquals("192.168.1.1|", taper(new DecimalFilter(f), "192..168.1.1"));
		// These two filters append a character and select it, hence the brackets around the last
		// digit.
		assertEquals("12345678[2]", taper(new SevenDigitSuffixFormatter(f), "12345678"));
		assertEquals("12345678[1]", taper(new DateCompletionFilter(f), "12345678"));
		// & at the start becomes 1, while é and the quote are kept.
		assertEquals("1é\"1|", taper(new AmpersandFilter(f), "&é\"1"));
	}

	@Test
	public void valueShownThroughTheMask() {
		MaskFilter f = new MaskFilter(MaskFilter.MODE_21);
		TextChamp champ = champ(f);
		champ.setValeur("0612345678");
		// Typing nothing just renders the shown text: the stored 0612345678 appears grouped by
		// dots, with the caret at the end.
		assertEquals("06.12.34.56.78|", taper(champ, ""));
		assertEquals("0612345678", champ.getString());
		assertEquals("0612345678", f.getLastValue());
		// 14 is the 10 digits plus 4 dots.
		assertEquals(14, f.getMaxTextLength());
		// The shown text matches the partial pattern but not the full one; after clear,
		// matchesFull accepts any text and the last value is forgotten.
		assertFalse(f.matchesFull(champ.getTexteAffiche()));
		assertTrue(f.matchesPartial(champ.getTexteAffiche()));
		assertEquals("", f.getErrorMessage());
		assertEquals("FR76 3000 6000 0112 3456 7890 189", afficher(MaskFilter.MODE_30, "fr76 30006000011234567890189"));
		assertEquals("123 456 78", afficher(MaskFilter.MODE_24, "12345678"));
		assertEquals("123 456 789 0123", afficher(MaskFilter.MODE_25, "1234567890123"));
		assertEquals("AB-12", afficher(MaskFilter.MODE_26, "AB-12"));
		// Mode 64 reports MODE_0.
		assertEquals(MaskFilter.MODE_0, new MaskFilter(64).getMode());
		f.clear();
		assertTrue(f.matchesFull("x"));
		assertNull(f.getLastValue());
	}

	@Test
	public void dateAndTimeMasks() {
		TextChamp champ = champ(null);
		DateTimeMask d = new DateTimeMask(champ, true);
		champ.setMasque(d);
		champ.setValeur("20241225");
		assertEquals("20241225", champ.getString());
		assertEquals("20241225", d.getDate().getString());
		// no mask analysed: nothing to show
		assertEquals("", champ.getTexteAffiche());
		// setText returns the mask's output for the text: the date mask gives an empty result for
		// 2024, while the time mask completes 1430 to 143000.
		assertEquals("", d.setText("2024", true));
		DateTimeMask h = new DateTimeMask(champ, false);
		assertEquals("143000", h.setText("1430", false));
	}

	@Test
	public void relativeDates() throws Exception {
		// The anonymous subclass replaces the relative duration format with one that prints the id
		// and the %1 and %4 arguments, so the output shows which case was chosen.
		new GWDPHello_Word() {
			@Override
			public String getFormatMasqueDureeRelative(int id) {
				return "#" + id + " %1 %4";
			}
		};
		try {
			// Yesterday gives id 7 with 0 and 1 as the printed values.
			String hier = FileNameUtils.formatDate(new Date(System.currentTimeMillis() - 86400000L));
			assertEquals("#7 0 1", new RelativeDateFormatter().formatRelativeDate(hier));
			// the same day a year ago: last year, not today
			Calendar an = Calendar.getInstance();
			an.add(Calendar.YEAR, -1);
			assertEquals("#1 1 0", new RelativeDateFormatter().formatRelativeDate(FileNameUtils.toDateValue(an.getTime())));
			// A value that is not a full date comes back as given.
			assertEquals("2024", new RelativeDateFormatter().formatRelativeDate("2024"));
		} finally {
			// the other tests see the app's own project
			Field instance = WDProjet.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, GWDPHello_Word.ms_Project);
		}
	}

	@Test
	public void daysBetweenDatesOfTwoMonths() throws Exception {
		// 28 May to 24 June: 27 days; 26 May to 2 July: a month and 7 days
		assertEquals("0 27", joursEntre(true, "20260624", "20260528"));
		assertEquals("1 7", joursEntre(false, "20260526", "20260702"));
	}

	/**
	 * @return L'écart en mois puis en jours que RelativeDateFormatter compte entre les deux dates.
	 */
	private static String joursEntre(boolean passe, String maintenant, String reference) throws Exception {
		// The formatter's private state is set directly, so computeDaysBetween runs on fixed dates
		// instead of today's.
		RelativeDateFormatter r = new RelativeDateFormatter();
		membre("isPast").set(r, passe);
		membre("now").set(r, new WDDateHeure(maintenant));
		membre("refDate").set(r, new WDDateHeure(reference));
		Method jours = RelativeDateFormatter.class.getDeclaredMethod("computeDaysBetween");
		jours.setAccessible(true);
		// The method returns the days, and the whole months are left in totalMonthDiff, which is
		// read afterwards.
		int j = (Integer) jours.invoke(r);
		return membre("totalMonthDiff").get(r) + " " + j;
	}

	private static Field membre(String nom) throws Exception {
		Field f = RelativeDateFormatter.class.getDeclaredField(nom);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void numericMasks() {
		assertTrue(GWDPHello_Word.ms_Project != null);
		TextChamp champ = champ(null);
		MaskedNumberFormatter n = new MaskedNumberFormatter(champ, false);
		n.setText("999 999,99");
		champ.setMasque(n);
		champ.setValeur("1234.5");
		assertEquals("1\u00a0234.50", champ.getTexteAffiche());
		assertEquals("1234.5", champ.getString());
		// Seven integer digits overflow the six 9s of the pattern, so the result is filled with +.
		assertEquals("++++++", n.updateValue("1234567"));
		// The grouping space and the stray x are dropped, and the minus is kept.
		assertEquals("-1234.50", n.formatValue("-1 234.5x"));
		champ.setValeur("0.125");
		// a new mask shows the field's value again
		n.setText("999,99 %");
		// With the percent pattern, 0.125 shows as 12.50 %, the value times 100.
		assertEquals("12.50 %", champ.getTexteAffiche());
		n.setText("0000");
		champ.setValeur("42");
		// The zeros pad the shown text to four digits, while the stored value stays 42.
		assertEquals("0042", champ.getTexteAffiche());
		assertEquals("42", champ.getString());
		// the blank expression validates no key
		assertEquals("0042|", taper(champ, "12"));
	}

	@Test
	public void literalMaskTypedThroughTheDateMask() {
		TextChamp champ = champ(null);
		// The field already holds 25 before the mask is set.
		taper(champ, "25");
		DateTimeMask d = new DateTimeMask(champ, true);
		d.setText("##/##/####");
		champ.setMasque(d);
		// the date mask draws its literal mask from its date segments (whose texts are blank; '#' is none):
		// its whole text, empty, takes the place of the field's at each key
		assertEquals("|", taper(champ, "25122024"));
	}

	@Test
	public void literalMaskFill() {
		MaskedInput m = new MaskedInput();
		m.setMask("##/##/####");
		// # takes a digit, U an upper-cased letter, and a quote makes the next character literal;
		// places not yet filled show _.
		assertEquals("__/__/____", m.getText());
		m.fillMask("25122024");
		assertEquals("25/12/2024", m.getText());
		// The cursor is 8, the count of digits placed, although the text is 10 characters long.
		assertEquals(8, m.getCursorPosition());
		// fillMask(3, 2, ...) replaces the two places starting at index 3, the month.
		m.fillMask(3, 2, "07");
		assertEquals("25/07/2024", m.getText());
		m.fillMask("2a122024");
		// The fill stops at the letter, so the month and the year keep their previous digits.
		assertEquals("25/07/2024", m.getText());
		m.setMask("##:## UU");
		m.fillMask("0930PM");
		assertEquals("09:30 PM", m.getText());
		m.setMask("'#UU-###");
		m.fillMask("ab123");
		assertEquals("#AB-123", m.getText());
	}

	/**
	 * Un filtre de masque seul (le pré-filtre d'un mode), appelé comme MaskFilter l'appelle, sans l'expression du mode.
	 */
	static TextEditor filtre(final Formatter f) {
		return new TextEditor() {
			@Override
			public String formatText(TextChamp aChamp, String aStr, int aStartPos, int aAcceptLen, TextEditor aThe) {
				// range is reset to -1 before each call, so a selection exists only when the
				// filter sets one, as the two appending filters do.
				MaskFilter.range[0] = MaskFilter.range[1] = -1;
				return f.format(aStr, aStartPos, aChamp);
			}

			@Override
			public String formatTextWithFlags(TextChamp aChamp, String aStr, int aStartPos, int aAcceptLen, boolean aIsAppending, boolean aIsHasCaret, TextEditor aThe) {
				return f.format(aStr, aStartPos, aChamp);
			}

			@Override
			public int getSelectionStart() {
				return MaskFilter.range[0];
			}

			@Override
			public int getSelectionEnd() {
				return MaskFilter.range[1];
			}

			@Override
			public void setText(String aStr) {
			}

			@Override
			public void clear() {
			}

			@Override
			public boolean isReadOnly() {
				return true;
			}
		};
	}
}
