/*
 * Checks how ThemeManager classifies themes once the application context is set: Android's
 * Material Light theme and the Material dialog theme id count as Material, the Holo theme id does
 * not, and the theme named "Theme" is allowed for the project's Hello window.
 */
package fr.pcsoft.wdjava.ui.theme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendenex.hello_word.wdgen.GWDPHello_Word;

import fr.pcsoft.wdjava.core.application.WDAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

	@Test
	public void materialThemesAndAllowedThemes() {
		WDAppManager.setContext(RuntimeEnvironment.getApplication());
		// l'application ne déclare pas ses propres thèmes : ceux d'Android
		assertTrue(ThemeManager.isMaterialTheme(android.R.style.Theme_Material_Light));
		assertTrue(ThemeManager.isMaterialTheme(ThemeIds.materialDialogTheme));
		assertFalse(ThemeManager.isMaterialTheme(HoloThemeIds.holoTheme));
		assertTrue(ThemeManager.isThemeAllowed("Theme", GWDPHello_Word.ms_Project.mWD_FEN_Hello));
	}
}
