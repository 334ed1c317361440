/*
 * Covers the exceptions package on real Android views built by Robolectric. FocusError moves the
 * focus to its control unless its target was cleared, and ControlError keeps its control. The
 * silent errors print a single line break and no stack. The tests also build ObjetException
 * messages for a window, a plain object and null, and read the code and detail carried by the
 * coded exceptions.
 */
package fr.pcsoft.wdjava.core.exceptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.error.CodedError;
import fr.pcsoft.wdjava.errors.MessageException;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.TextChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExceptionsTest {

	@Test
	public void focusErrorGivesTheFocusBackToItsControl() {
		// A started activity is needed for its views to take focus.
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout racine = new LinearLayout(activite);
		final EditText a = new EditText(activite);
		Champ champ = new TextChamp("B", new WDFenetre("FEN"), activite);
		racine.addView(a);
		racine.addView(champ.getVue());
		activite.setContentView(racine);
		// The focus starts on the plain EditText, so a move to the control is visible.
		a.requestFocus();
		FocusError e = new FocusError(champ);
		// With its target cleared, requestFocus leaves the focus where it was.
		e.clearTarget();
		e.requestFocus();
		assertTrue(a.isFocused());
		// A fresh FocusError keeps its control as target and moves the focus onto the control's
		// view.
		new FocusError(champ).requestFocus();
		assertTrue(champ.getVue().isFocused());

		ControlError c = new ControlError(champ);
		assertSame(champ, c.getTarget());
		// ce sont des erreurs silencieuses : une ligne de message, pas de pile
		ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		new SilentError().printStackTrace(new PrintStream(sortie, true));
		c.printStackTrace(new PrintStream(sortie, true));
		// Each of the two errors writes exactly one line separator, so the stream holds two of
		// them and nothing else.
		assertEquals(System.lineSeparator() + System.lineSeparator(), sortie.toString());
	}

	@Test
	public void objetExceptionMessageForObjectsAndControls() {
		WDFenetre fenetre = new WDFenetre("FEN");
		assertTrue(fenetre.isObjetAPCode());
		assertEquals("FEN", fenetre.getName());
		// les textes des messages sont vides dans cette copie des sources
		assertEquals("", new ObjetException(fenetre).buildMessage(1001));
		assertEquals("", new ObjetException(fenetre).buildMessage(1999));
		// An empty anonymous subclass is not an object with code, which covers the plain-object
		// case.
		WDObjet objet = new WDObjet() {
		};
		assertFalse(objet.isObjetAPCode());
		assertEquals("", new ObjetException(objet).buildMessage(1004));
		// A null object is accepted by the constructor and still gives a message.
		assertEquals("", new ObjetException(null).buildMessage(1000));
	}

	@Test
	public void codedExceptions() {
		assertEquals(42, new CodedException("m", 42).getIntValue());
		assertEquals("d", new CodedException("m", "d").getDetail());
		// A null message comes back from getMessage as an empty text.
		assertEquals("", new SimpleException(null).getMessage());
		assertEquals(7, new CodedError(7, "x").getIntValue());
		assertEquals("boom", new MessageException("boom").getMessage());
	}
}
