/*
 * Tests FocusNavigator moving the focus among three text fields of a window in a Robolectric
 * activity. Field B is disabled, so next and previous pass over it and wrap from C back to A and
 * from A back to C. The navigator refuses to move when it has no container or when it is disabled.
 */
package fr.pcsoft.wdjava.ui.focus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.TextChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusTest {

	/**
	 * Builds a TextChamp in the window and adds its view to the parent, so fields sit in the
	 * layout in the order they are created.
	 */
	static Champ champ(String nom, FenetreBase fenetre, LinearLayout parent) {
		Champ champ = new TextChamp(nom, fenetre, parent.getContext());
		parent.addView(champ.getVue());
		return champ;
	}

	@Test
	public void nextAndPreviousNavigableControlOfTheWindow() {
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout racine = new LinearLayout(activite);
		activite.setContentView(racine);
		WDFenetre fenetre = new WDFenetre("FEN_Focus");
		Champ a = champ("A", fenetre, racine), b = champ("B", fenetre, racine), c = champ("C", fenetre, racine);
		// Disabling B's view is what makes the moves below skip it: next from A lands on C.
		b.getVue().setEnabled(false);

		FocusNavigator nav = FocusNavigator.getInstance();
		// With no container set, focusNext returns false.
		nav.setContainer(null);
		assertFalse(nav.focusNext());
		nav.setContainer(a);
		a.prendreFocus();
		assertTrue(nav.focusNext());
		assertTrue(c.getVue().isFocused());
		// From C, next wraps around to A, and previous then wraps back to C.
		assertTrue(nav.focusNext());
		assertTrue(a.getVue().isFocused());
		assertTrue(nav.focusPrevious());
		assertTrue(c.getVue().isFocused());
		nav.setContainer(fenetre);
		nav.setEnabled(false);
		assertFalse(nav.focusPrevious());
		// Re-enables the navigator so the instance from getInstance is not left disabled.
		nav.setEnabled(true);
	}
}
