/*
 * Checks the style property classes: a base style built on a font, a sized style, and frame styles
 * that forward their target colour to a Frame. The Cadre stub records the last colour given to
 * setColor and whether release ran, so the tests can see what a frame style pushes to its frame
 * and when reset lets go of it.
 */
package fr.pcsoft.wdjava.ui.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.ui.cadre.Frame;
import fr.pcsoft.wdjava.ui.couleur.ArgbColor;
import fr.pcsoft.wdjava.ui.font.FontFactory;
import fr.pcsoft.wdjava.ui.font.FontInfo;
import fr.pcsoft.wdjava.ui.font.TypefaceFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StyleTest {

	/**
	 * couleur starts at -1, so reading 0 later proves that setColor was called with 0.
	 */
	static class Cadre implements Frame {
		int couleur = -1;
		boolean libere = false;

		public boolean isEnabled() {
			return true;
		}

		public void setColor(int c) {
			couleur = c;
		}

		public void release() {
			libere = true;
		}
	}

	@Test
	public void baseStyleColoursAndFontFlags() {
		// With no parent, unset colours fall back to the shared transparent instance,
		// getPropertyOrDefault hands back the red it was given, and no width is held.
		BaseStyle s = new BaseStyle(FontFactory.getFont("Serif", 10, FontInfo.NO_STYLE), Style.DEFAULT_VALUE, null);
		assertSame(ArgbColor.transparent(), s.getPropertyInherited(Style.SRC_COLOR, true));
		assertSame(ArgbColor.red(), s.getPropertyOrDefault(Style.TRG_COLOR, ArgbColor.red()));
		assertNull(s.getProperty(Style.SIZE_WIDTH));

		// setFlag returns true on a change and folds the flag into TYPEFACE, whose style then
		// reads as BOLD.
		assertTrue(s.setFlag(FontInfo.BOLD, true));
		assertTrue(s.hasFlag(FontInfo.BOLD));
		assertEquals(FontInfo.BOLD, ((TypefaceFont) s.getProperty(Style.TYPEFACE)).getStyle());
		s.setFlag(FontInfo.BOLD, false);
		assertFalse(s.hasFlag(FontInfo.BOLD));
		// After reset the inherited TYPEFACE is the shared default font.
		s.reset();
		assertSame(TypefaceFont.getDefault(), s.getPropertyInherited(Style.TYPEFACE, true));
	}

	@Test
	public void sizedStyle() {
		SizedStyle s = new SizedStyle(null, null, 10, 20);
		assertEquals(10, s.getProperty(Style.SIZE_WIDTH));
		assertEquals(20, s.getProperty(Style.SIZE_HEIGHT));
		s.setProperty(Style.SIZE_WIDTH, 5);
		assertEquals(5, s.getProperty(Style.SIZE_WIDTH));
		assertEquals(SizedStyle.ONE_VALUE, new SizedStyle(null, null).getProperty(Style.SIZE_HEIGHT));
	}

	@Test
	public void framedStylesColourTheirFrame() {
		Cadre c = new Cadre();
		// By the time FRAME is read the frame has been coloured 0, the transparent default; a
		// later TRG_COLOR of red reaches it as 0xFFFF0000.
		FrameStyle s = new FrameStyle(c, null, null, Style.DEFAULT_VALUE);
		assertEquals(Boolean.TRUE, s.getProperty(Style.HAS_FRAME));
		// couleur par défaut : prise du parent, transparente sans parent
		assertSame(c, s.getPropertyInherited(Style.FRAME, true));
		assertEquals(0, c.couleur);
		s.setProperty(Style.TRG_COLOR, ArgbColor.red());
		assertEquals(0xFFFF0000, c.couleur);
		// reset releases the frame and drops it, so FRAME reads null.
		s.reset();
		assertTrue(c.libere);
		assertNull(s.getProperty(Style.FRAME));

		Cadre d = new Cadre();
		FramedSizedStyle t = new FramedSizedStyle(d, null, null, ArgbColor.blue(), 3, 4);
		assertEquals(4, t.getProperty(Style.SIZE_HEIGHT));
		t.setProperty(Style.TRG_COLOR, ArgbColor.green());
		assertEquals(0xFF00FF00, d.couleur);
		assertSame(ArgbColor.green(), t.getProperty(Style.TRG_COLOR));
		t.reset();
		assertTrue(d.libere);
		assertEquals(Boolean.FALSE, new FrameStyle().getProperty(Style.HAS_FRAME));
	}
}
