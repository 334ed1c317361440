/*
 * Tests the colour helpers. ColorUtils converts the WL's BGR codes to displayed ARGB ints and
 * back, and does HSL arithmetic, blending, brightness changes, palette colours by index, hex
 * formatting and parsing. ArgbColor.of and SystemColor build colour objects from codes or names.
 * ThemeColorStateList picks between two colours by view state.
 */
package fr.pcsoft.wdjava.ui.couleur;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.base.FatalException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouleurTest {

	@Test
	public void conversions() {
		// codes BGR du WL -> couleurs ARGB affichées
		assertEquals(0xFFFF0000, ColorUtils.toDisplayInt(0x0000FF));
		// The red and blue bytes swap and full alpha is added: 0x123456 gives 0xFF563412.
		assertEquals(0xFF563412, ColorUtils.toDisplayInt(0x123456));
		// 0xFFFFFFFF maps to fully transparent 0, not to white.
		assertEquals(0x00000000, ColorUtils.toDisplayInt(0xFFFFFFFF));
		assertEquals(0x563412, ColorUtils.toBgr(new ArgbColor(0xFF123456)));
		// hslToRgb takes hue, lightness, saturation (0, 50, 100 is pure red), while rgbToHsl
		// returns hue, saturation, lightness: green gives {120, 100, 50}.
		assertEquals(0xFFFF0000, ColorUtils.hslToRgb(0, 50, 100));
		assertArrayEquals(new int[] {120, 100, 50}, ColorUtils.rgbToHsl(0xFF00FF00));
		assertEquals(0x80, ColorUtils.getAlpha(0x80123456));
		assertEquals(0xFFEFDFCF, ColorUtils.invert(0xFF102030));
		// At 50 percent each channel gets 255 * 50 / 100 = 127.5, truncated to 0x7F.
		assertEquals(0xFF7F007F, ColorUtils.blend(0xFFFF0000, 0xFF0000FF, 50).getValue());
		assertEquals(0xFF404040, ColorUtils.darken(0xFF808080).getValue());
		assertEquals(0xFFC0C0C0, ColorUtils.lighten(0xFF808080).getValue());
		// lighten hands back the same instance for equal input.
		assertSame(ColorUtils.lighten(0xFF808080), ColorUtils.lighten(0xFF808080));
		// Brightness 10 adds 10 percent of 255 to each channel: 25.5 truncated to 25 = 0x19.
		assertEquals(0xFF191919, ColorUtils.adjustBrightness(0xFF000000, 10));
		// teinte 120 - 180 : 300 (magenta), pas 0
		assertEquals(0xFFFF00FF, ColorUtils.adjustHsl(0xFF00FF00, -180, 0, 0));
		assertEquals("#00ff80", ColorUtils.toHexString(0xFF00FF80));
		// Mid grey 0x80 already counts as dark.
		assertTrue(ColorUtils.isDark(0xFF808080));
	}

	@Test
	public void paletteLightensThenDarkensEachCycle() {
		int[] palette = {0xFFFF0000, 0xFF0000FF};
		// Index 1 gives the second palette colour unchanged. Index 2 wraps to the first colour on
		// a second cycle, which is lighter.
		assertEquals(0xFF0000FF, ColorUtils.getGradientColor(palette, 1, false));
		// 2nd cycle: lightness 50 -> 54
		assertEquals(ColorUtils.hslToRgb(0, 54, 100), ColorUtils.getGradientColor(palette, 2, false));
		// gradient: lightness kept in [80, 99]
		assertEquals(ColorUtils.hslToRgb(240, 80, 100), ColorUtils.getGradientColor(palette, 1, true));
	}

	@Test
	public void parseColor() {
		// A three-digit code doubles each digit: #0F8 becomes 00 FF 88 with full alpha.
		assertEquals(0xFF00FF88, ColorUtils.parseColor("#0F8"));
		assertEquals(0xFFFF8000, ColorUtils.parseColor("#ff8000"));
		try {
			// A code of any other length throws FatalException.
			ColorUtils.parseColor("#12");
			fail();
		} catch (FatalException e) {
			// code inconnu : erreur WL
		}
	}

	@Test
	public void argbAndSystemColors() {
		ArgbColor legende = ArgbColor.of(0xF5000000);
		// An alpha byte of 0xF5 gives a fixed colour that reports isDefault.
		assertEquals(0xFF0A246A, legende.getValue());
		assertTrue(legende.isDefault());
		// 0x00FF0000 reads as the BGR code of blue with full alpha added, 0xFFFFFFFF is
		// transparent, and 0x123456 yields null.
		assertEquals(0xFF0000FF, ArgbColor.of(0x00FF0000).getValue());
		assertTrue(ArgbColor.of(0xFFFFFFFF).isTransparent());
		assertNull(ArgbColor.of(0x123456));
		assertEquals(0x34, new ArgbColor(0xFF123456).getGreen());

		// getSystemColorByName parses "#RRGGBB" into a colour with no alpha byte. A code too short
		// for that yields null.
		assertEquals(0xFF8000, SystemColor.getSystemColorByName("#FF8000").getColor());
		assertNull(SystemColor.getSystemColorByName("#1"));
	}

	@Test
	public void themeColorStateList() {
		ThemeColorStateList l = new ThemeColorStateList(0xFF336699, 0xFF112233);
		int enabled = android.R.attr.state_enabled;
		// The pressed state gets the second colour, enabled alone gets the first, and an empty
		// state set, meaning not enabled, gets ArgbColor.GRAY.
		assertEquals(0xFF112233, l.getColorForState(new int[] {android.R.attr.state_pressed, enabled}, 0));
		assertEquals(0xFF336699, l.getColorForState(new int[] {enabled}, 0));
		assertEquals(ArgbColor.GRAY, l.getColorForState(new int[] {}, 0));
	}
}
