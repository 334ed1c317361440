/*
 * Exercises DefaultPathExpression and PathParser against a window registered under the name
 * FEN_Test, which holds two text controls. Setup builds the window, registers it through a new
 * project object and creates the controls on it. Teardown writes GWDPHello_Word.ms_Project back
 * into WDProjet's static instance field by reflection. The tests cover reading a path into a bound
 * control and writing the control back, case-insensitive matching of leading path segments,
 * indexed elements, and the offsets that parse errors report.
 */
package fr.pcsoft.wdjava.core.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fendenex.hello_word.wdgen.GWDPHello_Word;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.TextChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.text.ParseException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Controls bound to a variable path: a control of a window of the project.
 */
@RunWith(RobolectricTestRunner.class)
public class PathExpressionTest {
   WDFenetre fenetre;
   TextChamp nom;
   TextChamp copie;

   /**
    * Creates a text control with the given name on the current window, so setup must assign
    * fenetre before calling it.
    */
   TextChamp champ(String nomChamp) {
      return new TextChamp(nomChamp, fenetre, RuntimeEnvironment.getApplication());
   }

   @Before
   public void projet() {
      fenetre = new WDFenetre("FEN_Test");
      // The window is registered under the name that the paths below begin with; a path starting
      // with an unregistered window name binds nothing.
      new GWDPHello_Word().ajouterFenetre("FEN_Test", fenetre);
      nom = champ("SAI_Nom");
      copie = champ("SAI_Copie");
   }

   @After
   public void projetDeLApplication() {
      ReflectionHelpers.setStaticField(WDProjet.class, "instance", GWDPHello_Word.ms_Project);
   }

   @Test
   public void controlBoundToAVariablePath() {
      nom.setValeur("Dupont");
      DefaultPathExpression e = new DefaultPathExpression("FEN_Test.SAI_Nom");
      // Binding copies the value found at the path into the target control, and writeBack copies
      // the control's value back to the path's control.
      e.bindTo(copie);
      assertEquals("Dupont", copie.getTexteAffiche());
      assertTrue(e.isLoaded());
      copie.setValeur("Durand");
      e.writeBack(copie);
      assertEquals("Durand", nom.getString());
      new DefaultPathExpression("FEN_Test.SAI_Nom..Valeur\tValeur").bindTo(copie);
      assertEquals("Durand", copie.getTexteAffiche());
      assertEquals("###", e.getValue().getString());
      // matchesPath ignores case and accepts whole leading segments, so the partial segment FEN_Te
      // does not match.
      assertTrue(e.matchesPath("fen_test"));
      assertTrue(e.matchesPath("FEN_TEST.sai_nom"));
      assertFalse(e.matchesPath("FEN_Te"));
      assertFalse(e.matchesPath("FEN_Autre"));
   }

   @Test
   public void indexedElementIsIndexedAfterItIsFound() {
      nom.setValeur("Dupont");
      // Constructing the anonymous control registers SAI_Liste on the window; its get returns the
      // name control for index 2 and null for any other index, so [2] is resolved through get once
      // the element name is found.
      new TextChamp("SAI_Liste", fenetre, RuntimeEnvironment.getApplication()) {
         @Override
         public WDObjet get(int indice) {
            return indice == 2 ? nom : null;
         }
      };
      new DefaultPathExpression("FEN_Test.SAI_Liste[2]").bindTo(copie);
      assertEquals("Dupont", copie.getTexteAffiche());
   }

   /**
    * Returns the offset carried by the ParseException, or fails the test if the path parses; fail
    * throws, so -1 is never returned.
    */
   static int erreur(String chemin) {
      try {
         new PathParser(new PathNode(""), null).parse(chemin);
      } catch (ParseException e) {
         return e.getErrorOffset();
      }
      fail(chemin);
      return -1;
   }

   @Test
   public void parseErrors() {
      // Worked offsets: FEN_Test.SAI_Nom is 16 characters, so a bad index or the tab is reported
      // at offset 16; Inconnu (7) and FEN_Test..Inconnue (18) are reported at their ends; a
      // leading dot fails at 0.
      assertEquals(16, erreur("FEN_Test.SAI_Nom[1"));
      assertEquals(16, erreur("FEN_Test.SAI_Nom[x]"));
      assertEquals(7, erreur("Inconnu"));
      assertEquals(18, erreur("FEN_Test..Inconnue"));
      assertEquals(16, erreur("FEN_Test.SAI_Nom\tInconnue"));
      assertEquals(0, erreur(".SAI_Nom"));
      // a path that does not parse binds nothing
      copie.setValeur("X");
      new DefaultPathExpression("FEN_Inconnue.SAI_Nom").bindTo(copie);
      assertEquals("X", copie.getTexteAffiche());
   }
}
