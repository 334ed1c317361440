/*
 * Tests how WDHF_Manager opens an analysis into the session held by WDHF_Contexte. One test starts
 * the project's launcher activity and checks that the session then reports the project analysis,
 * lists no files and shows no error. The other writes a small text analysis to a temporary file.
 * It checks that data files are created only when asked, that reopening keeps existing records,
 * and that a missing analysis file fails with ERREUR_INCONNU.
 */
package fr.pcsoft.wdjava.database.hf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendenex.hello_word.wdgen.GWDPHello_Word;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.database.hf.connection.HFRecordBlock;
import fr.pcsoft.wdjava.database.hf.connection.HfDatabaseAccess;
import fr.pcsoft.wdjava.database.hf.connection.HfHandle;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The project's HF settings reach the session at start: its analysis is opened, its data files created if missing.
 */
@RunWith(RobolectricTestRunner.class)
public class WDHF_ManagerTest {

   @Test
   public void appStartOpensTheProjectAnalysis() throws Exception {
      // setup drives the launcher through create, start and resume, so its start-up code runs
      // before the session is read.
      Robolectric.buildActivity(GWDPHello_Word.WDLanceur.class).setup();
      HfDatabaseAccess session = WDHF_Contexte.getInstance().getSession();
      assertEquals("hello_word", session.hInfoAnalyse("", ""));
      assertEquals("", session.hListeFichier("hello_word", 0));
      assertEquals(0, session.hErreur(0));
   }

   @Test
   public void dataFilesCreatedOnlyIfMissing() throws Exception {
      File analyse = File.createTempFile("analyse", ".txt");
      analyse.deleteOnExit();
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      // Each FICHIER line starts a file and the RUBRIQUE lines below it add items; REF is declared
      // as PRODUIT's unique key.
      Files.write(analyse.toPath(), "FICHIER PRODUIT\nRUBRIQUE REF 2 CLE_UNIQUE\nFICHIER STOCK\nRUBRIQUE QTE 24\n".getBytes("UTF-8"));
      HfDatabaseAccess session = WDHF_Contexte.getInstance().getSession();

      // With false, the analysis opens but no data file is created.
      assertTrue(WDHF_Manager.ouvrirAnalyse(analyse.getPath(), false));
      assertFalse(session.hFichierExiste(0, "PRODUIT"));
      assertTrue(WDHF_Manager.ouvrirAnalyse(analyse.getPath(), true));
      assertTrue(session.hFichierExiste(0, "PRODUIT"));
      assertTrue(session.hFichierExiste(0, "STOCK"));

      HfHandle ref = new HfHandle(-1);
      ref.setName("REF");
      long produit = session.openAccess("PRODUIT", new HfHandle[] { ref });
      HFRecordBlock rec = new HFRecordBlock();
      rec.setValues(new Object[] { "A1" });
      assertTrue(session.hAjoute(rec, produit, 0));
      // Reopening with creation on keeps the record added before, because only missing files are
      // created.
      assertTrue(WDHF_Manager.ouvrirAnalyse(analyse.getPath(), true));
      assertEquals(1, session.hNbEnr(produit, 0));

      // A missing analysis file returns false and leaves ERREUR_INCONNU as the session's last
      // error.
      assertFalse(WDHF_Manager.ouvrirAnalyse(analyse.getPath() + ".absente", true));
      assertEquals(WDHF.ERREUR_INCONNU, session.hErreur(0));
   }
}
