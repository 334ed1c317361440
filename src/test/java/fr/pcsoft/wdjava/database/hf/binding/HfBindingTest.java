/*
 * Tests the HF binding classes against a text analysis of three files, PERSONNE, VENTE and PAYS,
 * which declares one link from PERSONNE to VENTE on IDPERSONNE. Setup opens the analysis with file
 * creation on, empties the files and adds fixed records, so each test starts from the same data.
 * BaseBinding reads and writes one item of a file's current record. RelatedBinding follows a key
 * value into another file, and ChainedBinding follows two such hops. Unknown files, items or key
 * values give the text ###, while an empty key gives an empty text, and lookups through other
 * files leave those files on their previous records.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.TableDef;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.connection.HFRecordBlock;
import fr.pcsoft.wdjava.database.hf.connection.HfDatabaseAccess;
import fr.pcsoft.wdjava.ui.champs.TextChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Bindings of controls to HF items, on the context's session and an analysis of linked files.
 */
@RunWith(RobolectricTestRunner.class)
public class HfBindingTest {
   /**
    * PERSONNE carries IDPAYS as a key, but the only declared link is PERSONNE_VENTE.
    */
   static final String ANALYSE = "FICHIER PERSONNE\nRUBRIQUE IDPERSONNE 24 CLE_UNIQUE\nRUBRIQUE NOM 2 CLE\nRUBRIQUE IDPAYS 24 CLE\n"
         + "FICHIER VENTE\nRUBRIQUE IDVENTE 24 CLE_UNIQUE\nRUBRIQUE IDPERSONNE 24 CLE\n"
         + "FICHIER PAYS\nRUBRIQUE IDPAYS 24 CLE_UNIQUE\nRUBRIQUE LIBELLE 2\n"
         + "LIAISON PERSONNE_VENTE PERSONNE.IDPERSONNE VENTE.IDPERSONNE\n";

   /**
    * Session of the shared context, taken once the analysis is open.
    */
   HfDatabaseAccess s;

   @Before
   public void ouvrir() throws Exception {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      File f = File.createTempFile("analyse", ".txt");
      f.deleteOnExit();
      Files.write(f.toPath(), ANALYSE.getBytes("UTF-8"));
      assertTrue(WDHF_Manager.ouvrirAnalyse(f.getPath(), true));
      s = WDHF_Contexte.getInstance().getSession();
      // After emptying, the data is: country 33, person 1 in country 33, person 2 in country 0,
      // and sale 10 made by person 1.
      vider("VENTE");
      vider("PERSONNE");
      vider("PAYS");
      ajouter("PAYS", 33L, "France");
      ajouter("PERSONNE", 1L, "Dupont", 33L);
      ajouter("PERSONNE", 2L, "Martin", 0L);
      ajouter("VENTE", 10L, 1L);
   }

   /**
    * Looks the table up in the context, then deletes all its records through a new access to the
    * file.
    */
   void vider(String fichier) throws Exception {
      WDHF_Contexte.getInstance().findTable(fichier);
      assertTrue(s.hSupprimeTout(s.openAccess(fichier)));
   }

   /**
    * Values are given in the order of the file's items in the analysis.
    */
   void ajouter(String fichier, Object... valeurs) throws Exception {
      HFRecordBlock rec = new HFRecordBlock();
      rec.setValues(valeurs);
      assertTrue(s.hAjoute(rec, s.openAccess(fichier), 0));
   }

   /**
    * Positions the file on the first record whose item begins with valeur, so a prefix of the
    * stored text is enough, and reports whether a record was found; the file stays on that record
    * for the bindings.
    */
   static boolean lire(String fichier, String rubrique, String valeur) {
      TableDef t = WDHF_Contexte.getInstance().getTable(fichier, false);
      return t.seek((ColumnDef) t.getField(rubrique), new WDChaine(valeur), true, true, 0) && t.isFound();
   }

   @Test
   public void controlBoundToAnItem() throws Exception {
      TextChamp saisie = new TextChamp("SAI_Nom", new WDFenetre("FEN_Test"), RuntimeEnvironment.getApplication());
      // File and item names are given in lower case and matched regardless of case.
      BaseBinding b = new BaseBinding("personne", "nom");
      assertTrue(lire("PERSONNE", "NOM", "Mart"));
      b.bindTo(saisie);
      assertEquals("Martin", saisie.getTexteAffiche());
      // writeBack stores into the current record's item, and getValue reads the new value back.
      b.writeBack(new WDChaine("Martinez"));
      assertEquals("Martinez", b.getValue().getString());
      assertTrue(b.matchesDatabase("Personne"));
      assertFalse(b.matchesDatabase("VENTE"));
      // An unknown file or an unknown item gives ###.
      assertEquals("###", new BaseBinding("inconnu", "nom").getValue().getString());
      assertEquals("###", new BaseBinding("personne", "inconnue").getValue().getString());
      // WDIndirection with a dotted name and the argument 6 resolves to the item's ColumnDef.
      assertEquals("NOM", ((ColumnDef) WDIndirection.get("PERSONNE.NOM", 6)).getName());

      // an alias of the file
      assertTrue(s.hAlias(s.openAccess("PERSONNE"), "ACHETEUR"));
      assertNull(WDHF_Contexte.getInstance().findTable("ACHETEUR"));
      assertNull(WDHF_Contexte.getInstance().findTableAlias("PERSONNE"));
      // Seeking and binding through the alias both reach the PERSONNE records.
      assertTrue(lire("ACHETEUR", "NOM", "Dup"));
      assertEquals("Dupont", new BaseBinding("acheteur", "nom").getValue().getString());
   }

   @Test
   public void lookupsThroughLinkedFilesRestoreTheirPosition() {
      // Both files are positioned first, so the lookups below are checked to restore these
      // positions.
      assertTrue(lire("PERSONNE", "NOM", "Martin"));
      assertTrue(lire("VENTE", "IDVENTE", "10"));
      // Arguments: source file and item, target file and key item, then the item read in the
      // target; sale 10's person 1 gives that person's name.
      RelatedBinding r = new RelatedBinding("vente", "idpersonne", "personne", "idpersonne", "nom");
      assertEquals("Dupont", r.getValue().getString());
      // Two hops: the sale's person, then that person's IDPAYS into PAYS, ending at LIBELLE.
      ChainedBinding c = new ChainedBinding("vente", "idpersonne", "personne", "idpersonne", "idpays", "pays", "idpays", "libelle");
      assertEquals("France", c.getValue().getString());
      // the link file is back on its record
      assertEquals("Martin", new BaseBinding("personne", "nom").getValue().getString());
      // A binding through another file cannot be written back.
      assertTrue(r.isReadOnly());

      BaseBinding source = new BaseBinding("vente", "idpersonne");
      // Writing 7, a person that does not exist, makes both lookups give ###, while an empty key
      // then gives an empty text instead.
      source.writeBack(new WDChaine("7"));
      assertEquals("###", r.getValue().getString());
      assertEquals("###", c.getValue().getString());
      source.writeBack(new WDChaine(""));
      assertEquals("", r.getValue().getString());
      assertEquals("", c.getValue().getString());
      // An unknown target file also gives ###.
      assertEquals("###", new RelatedBinding("vente", "idpersonne", "inconnu", "idpersonne", "nom").getValue().getString());
   }

   @Test
   public void namesSplitOnTheBlankSeparator() {
      // the separator is blank: a name is cut into single characters
      assertEquals("p", new BaseBinding("personne.nom").getDatabaseName());
      // With names cut into single characters, the two- and three-name forms take their file from
      // the first character and set no item.
      RelatedBinding r = new RelatedBinding("ab", "cd");
      assertEquals("a", r.getDatabaseName());
      assertNull(r.getFieldName());
      ChainedBinding c = new ChainedBinding("ab", "cde", "fg");
      assertEquals("c", c.linkDatabaseName);
      assertNull(c.getFieldName());
   }

   @Test
   public void itemSetOnAnUnknownFileLeavesTheBindingNotLoaded() {
      // setFieldName switches the item; the binding counts as loaded only while its file, and each
      // file of a link or chain, is known.
      BaseBinding b = new BaseBinding("personne", "idpersonne");
      b.setFieldName("NOM");
      assertTrue(b.isLoaded());
      b = new BaseBinding("inconnu", "nom");
      b.setFieldName("NOM");
      assertFalse(b.isLoaded());
      RelatedBinding r = new RelatedBinding("vente", "idpersonne", "inconnu", "idpersonne", "nom");
      r.setFieldName("NOM");
      assertFalse(r.isLoaded());
      ChainedBinding c = new ChainedBinding("vente", "idpersonne", "personne", "idpersonne", "idpays", "inconnu", "idpays", "libelle");
      c.setFieldName("LIBELLE");
      assertFalse(c.isLoaded());
   }
}
