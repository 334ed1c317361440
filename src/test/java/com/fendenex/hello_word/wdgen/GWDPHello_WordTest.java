/*
 * Checks the generated project's start-up. The launcher activity shows a splash screen with a
 * white background, a name and a version in white. It then finishes and opens the FEN_Hello window
 * in a WDActivite. Once that activity is destroyed, asking the project for FEN_Hello throws a
 * FatalException whose message names it.
 */
package com.fendenex.hello_word.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendenex.hello_word.R;

import fr.pcsoft.wdjava.base.FatalException;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GWDPHello_WordTest {

   @Test
   public void launcherShowsTheSplashScreenThenOpensFEN_Hello() {
      GWDPHello_Word.WDLanceur lanceur = Robolectric.buildActivity(GWDPHello_Word.WDLanceur.class).setup().get();
      // Building the launcher must have made the generated project the WDProjet singleton.
      assertSame(GWDPHello_Word.ms_Project, WDProjet.getInstance());
      // The image file name must resolve to its packaged drawable resource id.
      assertEquals(R.drawable.banner01_4, ResourceHelper.findResourceId("BANNER01.JPG"));

      ViewGroup splash = lanceur.findViewById(android.R.id.content);
      // The splash root is the first child of the content view; its second child is the layout
      // holding the name and version texts.
      ViewGroup racine = (ViewGroup) splash.getChildAt(0);
      assertEquals(0xFFFFFFFF, ((ColorDrawable) racine.getBackground()).getColor());
      LinearLayout contenu = (LinearLayout) racine.getChildAt(1);
      assertEquals("Coin du style", ((TextView) contenu.getChildAt(0)).getText().toString());
      assertEquals("0.0.11.0", ((TextView) contenu.getChildAt(1)).getText().toString());
      assertEquals(0xFFFFFFFF, ((TextView) contenu.getChildAt(1)).getCurrentTextColor());

      // Idling the main looper runs the posted tasks that finish the launcher and start the
      // window's activity.
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue(lanceur.isFinishing());
      Intent fenetre = shadowOf(lanceur).getNextStartedActivity();
      assertEquals(WDActivite.class.getName(), fenetre.getComponent().getClassName());
      // The window runs in a WDActivite built from the intent the launcher started, and its title
      // is the window name.
      ActivityController<WDActivite> controller = Robolectric.buildActivity(WDActivite.class, fenetre).setup();
      assertEquals("FEN_Hello", controller.get().getTitle().toString());
      assertSame(GWDPHello_Word.ms_Project.mWD_FEN_Hello, GWDPHello_Word.ms_Project.getFEN_Hello());

      // Destroying the activity closes the window, so the project getter must refuse it
      // afterwards.
      controller.destroy();
      try {
         GWDPHello_Word.ms_Project.getFEN_Hello();
         fail("FEN_Hello is closed");
      } catch (FatalException e) {
         assertTrue(e.getMessage().contains("FEN_Hello"));
      }
   }
}
