/*
 * Checks, under Robolectric, how the font factory converts between points and pixels for a project
 * whose display unit is not logical, when it returns a descriptor or a cached typeface font, how a
 * typeface font sets up a Paint, and how a descriptor fills the attributes it leaves unset from a
 * default font or from a parent style. The tests share the project instance and the factory's
 * cache, so a font fetched in one assertion is the same object checked in the next.
 */
package fr.pcsoft.wdjava.ui.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.fendenex.hello_word.wdgen.GWDPHello_Word;

import fr.pcsoft.wdjava.ui.champs.TextChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.style.BaseStyle;
import fr.pcsoft.wdjava.ui.style.Style;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontTest {

	@Test
	public void factoryConvertsPointsForTheProjectUnitsAndCachesFonts() {
		// The conversions below assume non-logical units: 12 points become 32 pixels and 32 pixels
		// come back to 12, so the round trip is exact.
		assertFalse(GWDPHello_Word.ms_Project.isUniteAffichageLogique());
		assertEquals(32f, FontFactory.pointsToPixels(12, null), 0f);
		assertEquals(12, FontFactory.pixelsToPoints(32f, null));
		// Passing a field instead of null keeps the same ratio: 6 points become 16 pixels, as 12
		// became 32.
		assertEquals(16f, FontFactory.pointsToPixels(6, new TextChamp("C", new WDFenetre("F"), RuntimeEnvironment.getApplication())), 0f);

		// Across the three calls, only the last argument and the style change: 43 gives a
		// descriptor, 63 a cached typeface font, and 0 with no style gives null.
		FontInfo d = FontFactory.createFontInfo("Serif", 12, FontInfo.BOLD | FontInfo.ITALIC, 43);
		assertTrue(d instanceof FontDescriptor);
		// BOLD | ITALIC combine to 3 in the descriptor's style bits.
		assertEquals(3, d.getStyle());
		TypefaceFont f = (TypefaceFont) FontFactory.createFontInfo("Serif", 12, FontInfo.BOLD, 63);
		// The cache returns the same instance for the same name, size and style.
		assertSame(f, FontFactory.getFont("Serif", 12, FontInfo.BOLD));
		// Asking for the style the font already has returns the font itself, not a copy.
		assertSame(f, f.withStyle(FontInfo.BOLD));
		assertEquals(FontInfo.ITALIC, f.withStyle(FontInfo.ITALIC).getStyle());
		assertEquals(14, f.withSize(14).getSize());
		assertNull(FontFactory.createFontInfo("Serif", 12, 0, 0));
	}

	@Test
	public void typefaceFontAppliesToAPaint() {
		// With an empty name the typeface comes from the default; bold goes into the typeface
		// style, so fake bold stays off, while underline is set as a Paint flag.
		TypefaceFont f = new TypefaceFont("", FontInfo.BOLD | FontInfo.UNDERLINE, 12);
		Paint p = new Paint();
		f.applyToPaint(p);
		assertEquals(Typeface.BOLD, p.getTypeface().getStyle());
		assertFalse(p.isFakeBoldText());
		assertTrue(p.isUnderlineText());
		assertFalse(p.isStrikeThruText());
		assertEquals(12f, p.getTextSize(), 0f);
		// pas de police du projet de ce nom : la police par défaut du style
		assertNull(TypefaceFont.createTypeface("Inconnue", Typeface.BOLD));
	}

	@Test
	public void descriptorInheritsWhatItDoesNotSet() {
		// seul le nom est défini : gras, taille ... viennent de la police par défaut
		FontDescriptor d = new FontDescriptor("Serif", 20, true, false, false, false, 1);
		// The last constructor argument is the mask of set attributes, so size 20 and bold true
		// are ignored here and taken from TypefaceFont.getDefault().
		TypefaceFont f = d.resolve(new BaseStyle(d, null, null));
		assertEquals("Serif", f.getName());
		assertEquals(TypefaceFont.getDefault().getSize(), f.getSize());
		assertFalse(f.isBold());

		// d'un style parent : gras et souligné hérités, italique défini
		final BaseStyle parent = new BaseStyle(FontFactory.getFont("Mono", 8, FontInfo.BOLD | FontInfo.UNDERLINE), null, null);
		// The result takes size 20 from this descriptor rather than 8 from the parent, and adds
		// its italic to the parent's inherited bold and underline.
		FontDescriptor e = new FontDescriptor("Serif", 20, false, true, false, false, 1 | 4 | 32);
		Style enfant = new BaseStyle(e, null, null) {
			@Override
			public Style getParent() {
				return parent;
			}
		};
		TypefaceFont g = (TypefaceFont) enfant.getPropertyInherited(Style.TYPEFACE, true);
		assertEquals(20, g.getSize());
		assertEquals(FontInfo.BOLD | FontInfo.ITALIC | FontInfo.UNDERLINE, g.getStyle());
		// Setting italic to false keeps it marked as set, so resolving now drops italic instead of
		// falling back to the parent.
		e.setItalic(false);
		assertTrue(e.isItalicSet());
		assertEquals(FontInfo.BOLD | FontInfo.UNDERLINE, e.resolve(enfant).getStyle());
	}
}
