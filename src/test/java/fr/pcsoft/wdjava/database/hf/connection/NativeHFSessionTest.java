/*
 * Exercises NativeHFSession through its public calls under Robolectric. Before each test the
 * session opens an analysis written to a temporary text file that describes CLIENT and COMMANDE,
 * linked on IDCLIENT, opens an access to each file and creates both data files empty. Helpers
 * build item handles and record blocks, add one client row, and walk the NOM key into a
 * space-separated string that the assertions compare. The fields client and commande hold the
 * access handles from openAccess, and every later call names a file through them.
 */
package fr.pcsoft.wdjava.database.hf.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.WDHF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The session's jobs, each from its public call, on the stand-in engine and an analysis of two linked files.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeHFSessionTest {
   /**
    * Analysis text read by hOuvreAnalyse: each FICHIER line opens a file description, its RUBRIQUE
    * lines give an item name, a numeric code and optional key flags, and the LIAISON line names
    * the CLIENT_COMMANDE link that hGereIntegrite switches off later.
    */
   static final String ANALYSE = "FICHIER CLIENT\n"
         + "RUBRIQUE IDCLIENT 24 CLE_UNIQUE AUTO\nRUBRIQUE NOM 2 CLE\nRUBRIQUE SOLDE 41\nRUBRIQUE ACTIF 37\nRUBRIQUE NOTE 28\n"
         + "FICHIER COMMANDE\nRUBRIQUE IDCOMMANDE 24 CLE_UNIQUE AUTO\nRUBRIQUE IDCLIENT 24 CLE\nRUBRIQUE MONTANT 7\n"
         + "LIAISON CLIENT_COMMANDE CLIENT.IDCLIENT COMMANDE.IDCLIENT\n";
   /**
    * NOM is the second RUBRIQUE of CLIENT, so 1 serves both as the key item passed to reads and as
    * the slot of the name in a record's values array.
    */
   static final int NOM = 1;

   HFContext context;
   NativeHFSession s;
   /**
    * Reassigned by ouvrir before every test, so a handle never outlives one test.
    */
   long client;
   long commande;

   /**
    * hOuvreAnalyse takes a path, so the text is written in UTF-8 to a fresh temp file that is
    * deleted when the JVM exits.
    */
   static File analyse(String texte) throws Exception {
      File f = File.createTempFile("analyse", ".txt");
      f.deleteOnExit();
      Files.write(f.toPath(), texte.getBytes("UTF-8"));
      return f;
   }

   /**
    * Item description with handle -1 and the given name, flags and position; openAccess and the
    * stream test take it as built.
    */
   static HfHandle item(String nom, int type, int position) {
      HfHandle h = new HfHandle(-1);
      h.setName(nom);
      h.setFlags(type);
      h.setPosition(position);
      return h;
   }

   @Before
   public void ouvrir() throws Exception {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      context = new HFContext();
      s = new NativeHFSession(context);
      assertTrue(s.hOuvreAnalyse(analyse(ANALYSE).getPath(), "", null, null, null));
      // CLIENT gets an explicit item list whose positions match the value arrays built by enr;
      // COMMANDE is opened without one and its handles are fetched on the next line.
      client = s.openAccess("CLIENT", new HfHandle[] { item("IDCLIENT", 24, 0), item("NOM", 2, 1),
            item("SOLDE", 41, 2), item("ACTIF", 37, 3), item("NOTE", 28, 4) });
      commande = s.openAccess("COMMANDE");
      s.getFieldHandles(commande);
      // Both files are created here, so every test starts on empty data files.
      assertTrue(s.hCreation(client, "", "", "", 0));
      assertTrue(s.hCreation(commande, "", "", "", 0));
   }

   /**
    * Values go in item position order, IDCLIENT first; 0L lets the engine number the row, as the
    * add test shows when the third add returns id 3.
    */
   HFRecordBlock enr(Object... valeurs) {
      HFRecordBlock rec = new HFRecordBlock();
      rec.setValues(valeurs);
      return rec;
   }

   boolean ajouter(String nom) throws Exception {
      // Adds a row with id 0, the given name, balance 1.50, active and an empty note, and returns
      // the success flag so a test can assert a lock failure.
      return s.hAjoute(enr(0L, nom, new BigDecimal("1.50"), true, new WDChaine("")), client, 0);
   }

   void clients(String... noms) throws Exception {
      for (String nom : noms)
         assertTrue(ajouter(nom));
   }

   /** The names read along NOM from the first record on. */
   String parcours() throws Exception {
      StringBuilder sb = new StringBuilder();
      // First along NOM, then next until isOut, so the string follows key order and respects any
      // active filter.
      for (HFRecordBlock r = s.hLitPremierOuDernier(true, client, NOM, 0); !r.isOut(); r = s.hLitSuivantOuPrecedent(true, client, NOM, 0))
         sb.append(r.getValues()[NOM]).append(' ');
      return sb.toString().trim();
   }

   @Test
   public void sessionCreatedClonedAndReleased() throws Exception {
      assertTrue(s.getLongX() > 0);
      HfDatabaseAccess copie = s.duplicate(false);
      assertNotSame(s, copie);
      // The duplicate is a separate session with its own identifier, yet it already sees CLIENT
      // without reopening the analysis.
      assertNotEquals(s.getLongX(), copie.getLongX());
      assertTrue(copie.hFichierExiste(0, "CLIENT"));
      s.release();
      // Releasing either session leaves the context unused.
      assertFalse(context.isUtilise());
      copie.release();
      assertFalse(context.isUtilise());
   }

   @Test
   public void analysisOpenedAndAliases() throws Exception {
      // Files come in analysis order, joined by CRLF with no trailing separator.
      assertEquals("CLIENT\r\nCOMMANDE", s.hListeFichier("", 0));
      // A missing analysis fails and sets ERREUR_INCONNU as the last error.
      assertFalse(s.hOuvreAnalyse("pas_d_analyse", null));
      assertEquals(WDHF.ERREUR_INCONNU, s.hErreur(0));
      clients("Martin");
      assertTrue(s.hAlias(client, "CLIENT2"));
      // The alias reads the same data: the one row added through CLIENT counts as one through
      // CLIENT2.
      long alias = s.openAccess("CLIENT2", new HfHandle[] { item("IDCLIENT", 24, 0), item("NOM", 2, 1) });
      assertEquals(1, s.hNbEnr(alias, 0));
      assertTrue(s.hAnnuleAlias("CLIENT2"));
      // A second cancel of the same alias fails.
      assertFalse(s.hAnnuleAlias("CLIENT2"));
   }

   @Test
   public void dataFilesCreatedOpenedClosedDeleted() throws Exception {
      clients("Martin");
      // On an existing file this call keeps the rows, so the count stays 1.
      assertTrue(s.hCreationSiInexistant(client, "", "", "", 0));
      assertEquals(1, s.hNbEnr(client, 0));
      assertTrue(s.hOuvre(client, "", 0));
      assertTrue(s.hFerme(client));
      // After deletion the file is missing both by handle and by name, and opening it fails with
      // ERREUR_FICHIER_INEXISTANT.
      assertTrue(s.hSupprimeFichier(client, "", 0));
      assertFalse(s.hFichierExiste(client));
      assertFalse(s.hFichierExiste(0, "CLIENT"));
      assertFalse(s.hOuvre(client, "", 0));
      assertEquals(WDHF.ERREUR_FICHIER_INEXISTANT, s.hErreur(0));
      // Recreating after deletion gives an empty file.
      assertTrue(s.hCreationSiInexistant(client, "", "", "", 0));
      assertTrue(s.hFichierExiste(client));
      assertEquals(0, s.hNbEnr(client, 0));
   }

   @Test
   public void recordBufferReadAndWrittenByType() throws Exception {
      // The reset record gives by position 0L, an empty string, a zero decimal and false.
      HFRecordBlock raz = s.hRazTous(client);
      assertTrue(raz.getResult());
      assertEquals(0L, raz.getValues()[0]);
      assertEquals("", raz.getValues()[1]);
      assertEquals(BigDecimal.ZERO, raz.getValues()[2]);
      assertEquals(Boolean.FALSE, raz.getValues()[3]);
      // The note holds bytes 1 and 200, so a byte above 127 must come back unchanged.
      assertTrue(s.hAjoute(enr(0L, "Martin", new BigDecimal("12.50"), true, new WDChaine(new byte[] { 1, (byte) 200 })), client, 0));
      HFRecordBlock r = s.hLitPremierOuDernier(true, client, NOM, 0);
      // The 0L sent for IDCLIENT is read back as 1, the first automatic id.
      assertEquals(1L, r.getValues()[0]);
      assertEquals(new BigDecimal("12.50"), r.getValues()[2]);
      assertEquals(Boolean.TRUE, r.getValues()[3]);
      assertArrayEquals(new byte[] { 1, (byte) 200 }, ((WDChaine) r.getValues()[4]).getDonneeBinaire());
      // one item reset: a one-value record, whatever the item's position
      HFRecordBlock nom = s.hRaz(client, NOM);
      assertArrayEquals(new Object[] { "" }, nom.getValues());
      // Item index 2 is SOLDE; after it is set to null, isNull reports it, while a later hRazTous
      // still gives zero for it.
      long h = s.getItemHandle(client, 2, false);
      s.setValeurNull(client, h);
      assertTrue(s.isNull(client, h));
      assertEquals(BigDecimal.ZERO, s.hRazTous(client).getValues()[2]);
   }

   @Test
   public void browseAlongAKeyWithCountsAndStates() throws Exception {
      clients("Martin", "Durand", "Bernard");
      // Three names added out of order come back sorted along NOM.
      assertEquals("Bernard Durand Martin", parcours());
      HFRecordBlock r = s.hLitPremierOuDernier(false, client, NOM, 0);
      assertEquals("Martin", r.getValues()[NOM]);
      assertTrue(r.isFound());
      assertEquals("Durand", s.hLitSuivantOuPrecedent(false, client, NOM, 0).getValues()[NOM]);
      // Going back one from the last name lands on the second row added, record number 2.
      assertEquals(2, s.hNumEnr(client));
      int position = s.hSauvePosition(client, s.getItemHandle(client, NOM, false));
      // One step forward reaches the last name; one more next read is out and not found.
      assertEquals("Martin", s.hAvanceOuRecule(true, client, NOM, 1, 0).getValues()[NOM]);
      HFRecordBlock dehors = s.hLitSuivantOuPrecedent(true, client, NOM, 0);
      assertTrue(dehors.isOut());
      assertFalse(dehors.isFound());
      assertTrue(s.hRetourPosition(client, position, 0).getResult());
      assertEquals(2, s.hNumEnr(client));
      // hLit reads by record number, 3 being the third row added.
      assertEquals("Bernard", s.hLit(client, 3, 0).getValues()[NOM]);
      // Key 0 is IDCLIENT, so its first record is record 1.
      assertTrue(s.hPremierOuDernier(true, client, 0, 0).getResult());
      assertEquals(1, s.hNumEnr(client));
      assertEquals(3, s.hNbEnr(client, 0));
      assertEquals(WDHF.ETAT_ACTIF, s.hEtat(client, 1));
      assertTrue(s.hLiberePosition(position));
   }

   @Test
   public void positionSavedOnAnotherKeyIsRestoredOnThatKey() throws Exception {
      // Added so that record order and name order differ: along key 0 the second read is Agrafe,
      // record 2.
      clients("Vis", "Agrafe", "Ecrou", "Clou");
      s.hLitPremierOuDernier(true, client, 0, 0);
      assertEquals("Agrafe", s.hLitSuivantOuPrecedent(true, client, 0, 0).getValues()[NOM]);
      // The position is saved with NOM's handle while browsing key 0; returning after moving to
      // the last on key 0 gives record 2 back, and the next read on NOM gives Clou, the name after
      // Agrafe in NOM order.
      int position = s.hSauvePosition(client, s.getItemHandle(client, NOM, false));
      s.hLitPremierOuDernier(false, client, 0, 0);
      assertTrue(s.hRetourPosition(client, position, 0).getResult());
      assertEquals(2, s.hNumEnr(client));
      assertEquals("Clou", s.hLitSuivantOuPrecedent(true, client, NOM, 0).getValues()[NOM]);
   }

   @Test
   public void searchByKeyExactAndGeneric() throws Exception {
      clients("Martin", "Martinez", "Durand");
      // Without HIDENTIQUE the search is generic: the prefix Mart finds the first name starting
      // with it, and the next read still finds the second match.
      HFRecordBlock r = s.hLitRecherchePremierOuDernier(true, client, NOM, "Mart", 0);
      assertTrue(r.isFound());
      assertEquals("Martin", r.getValues()[NOM]);
      assertTrue(s.hLitSuivantOuPrecedent(true, client, NOM, 0).isFound());
      // With HIDENTIQUE the same prefix matches nothing.
      assertFalse(s.hLitRecherchePremierOuDernier(true, client, NOM, "Mart", WDHF.HIDENTIQUE).isFound());
      r = s.hLitRecherchePremierOuDernier(false, client, NOM, "Martin", WDHF.HIDENTIQUE);
      assertEquals("Martin", r.getValues()[NOM]);
      // After an exact search the next read is not found but not out either, because the search
      // still bounds the browse until hAnnuleRecherche lifts it.
      HFRecordBlock suivant = s.hLitSuivantOuPrecedent(true, client, NOM, 0);
      assertFalse(suivant.isFound());
      assertFalse(suivant.isOut());
      assertTrue(s.hAnnuleRecherche(client, 0));
      assertTrue(s.hLitSuivantOuPrecedent(false, client, NOM, 0).isFound());
      // hRecherchePremierOuDernier only positions: on key 0 with text 3 it finds record 3 but
      // returns no values.
      HFRecordBlock position = s.hRecherchePremierOuDernier(true, client, 0, "3", 0);
      assertTrue(position.isFound());
      assertNull(position.getValues());
      assertEquals(3, s.hNumEnr(client));
      // The binary search takes the prefix as ISO-8859-1 bytes and matches like the text search.
      assertTrue(s.hLitRecherchePremierOuDernierBin(true, client, NOM, "Dur".getBytes("ISO-8859-1"), 0).isFound());
   }

   @Test
   public void addModifyDeleteWithDuplicateAndIntegrityErrors() throws Exception {
      clients("Martin", "Durand");
      // The overload with the extra 0 returns only the new id, 3 after two adds.
      HFRecordBlock id = s.hAjoute(enr(0L, "Petit", BigDecimal.ONE, false, new WDChaine("")), 0, client, 0);
      assertArrayEquals(new Object[] { 3L }, id.getValues());
      s.hLit(client, 2, 0);
      // Giving record 2 the IDCLIENT 1 that record 1 holds breaks the unique key, so the update
      // fails with a duplicate error.
      assertFalse(s.hModifie(enr(1L, "Durand", BigDecimal.ONE, true, new WDChaine("")), client, 2, 0));
      assertTrue(s.hErreurDoublon());
      assertEquals(WDHF.ERREUR_DOUBLON, s.hErreur(0));
      // Without a record number the current record, 2, is rewritten, and its new name sorts first
      // in the walk.
      assertTrue(s.hModifie(enr(2L, "Dupont", BigDecimal.ONE, true, new WDChaine("")), client, 0));
      assertEquals("Dupont Martin Petit", parcours());

      HfHandle[] c = s.getFieldHandles(commande);
      // An order pointing to IDCLIENT 9, which no client has, fails integrity; IDCLIENT 2 is
      // accepted.
      assertFalse(s.hAjoute(enr(0L, 9L, 10.0), commande, 0));
      assertTrue(s.hErreurIntegrite());
      assertTrue(s.hAjoute(enr(0L, 2L, 10.0), commande, 0));
      assertEquals(3, c.length);
      // Client 2 now has an order, so deleting it fails until hGereIntegrite turns the link check
      // off.
      assertFalse(s.hSupprime(client, 2, 0));
      assertTrue(s.hErreurIntegrite());
      assertTrue(s.hGereIntegrite("CLIENT_COMMANDE", client, 0, false));
      assertTrue(s.hSupprime(client, 2, 0));
      assertEquals(WDHF.ETAT_SUPPRIME, s.hEtat(client, 2));
      // Crossing out record 1 also drops it from the walk, leaving only the third row added.
      assertTrue(s.hRaye(client, 1, 0));
      assertEquals("Petit", parcours());
      // With duplicate checking off, another row with the same name is accepted.
      assertTrue(s.hGereDoublon(client, 0, false));
      assertTrue(s.hAjoute(enr(0L, "Petit", BigDecimal.ONE, false, new WDChaine("")), client, 0));
   }

   @Test
   public void filtersLocksAndTransactions() throws Exception {
      clients("Martin", "Durand", "Bernard");
      long nom = s.getItemHandle(client, NOM, false);
      // The range C to N on NOM returns the filtered item name and hides the name starting with B.
      assertEquals("NOM", s.hFiltreStringString(client, nom, "C", "N", ""));
      assertEquals("Durand Martin", parcours());
      // Deactivating shows all rows; reactivating brings the same filter back.
      assertTrue(s.hDesactiveFiltre(client));
      assertEquals("Bernard Durand Martin", parcours());
      assertTrue(s.hActiveFiltre(client));
      assertEquals("Durand Martin", parcours());
      // A starts-with filter replaces the range, leaving the one name beginning with Ber.
      assertEquals("NOM", s.hFiltreCommencePar(client, nom, new String[] { "Ber" }));
      assertEquals("Bernard", parcours());
      // The condition-text form returns null here.
      assertNull(s.hFiltreStringString(client, "NOM>'C'"));
      assertTrue(s.hDesactiveFiltre(client));

      // A second session on the same data, so locks can be seen across sessions.
      HfDatabaseAccess autre = s.duplicate(false);
      long client2 = autre.openAccess("CLIENT", new HfHandle[] { item("IDCLIENT", 24, 0), item("NOM", 2, 1),
            item("SOLDE", 41, 2), item("ACTIF", 37, 3), item("NOTE", 28, 4) });
      // A record lock in s makes the other session's update and file lock fail with a lock error;
      // unlocking lets the file lock through, and then s cannot add.
      assertTrue(s.hBloqueNumEnr(client, 1, 0));
      assertFalse(autre.hModifie(enr(1L, "X", BigDecimal.ONE, true, new WDChaine("")), client2, 1, 0));
      assertTrue(autre.hErreurBlocage());
      assertFalse(autre.hBloqueFichier(client2, 0));
      assertTrue(s.hDebloqueNumEnr(client, 1));
      assertTrue(autre.hBloqueFichier(client2, 0));
      assertFalse(ajouter("Zoe"));
      assertTrue(s.hErreurBlocage());
      assertTrue(autre.hDebloqueFichier(client2));

      assertTrue(s.hTransactionDebut("", ""));
      clients("Zoe");
      assertTrue(s.hSupprime(client, 1, 0));
      // Inside the transaction one add and one delete leave the count at 3, and cancelling
      // restores all three original names.
      assertEquals(3, s.hNbEnr(client, 0));
      assertTrue(s.hTransactionAnnule(""));
      assertEquals("Bernard Durand Martin", parcours());
      assertTrue(s.hTransactionDebut("", ""));
      clients("Zoe");
      // Once committed there is nothing to cancel, and the added row stays, giving 4.
      assertTrue(s.hTransactionFin());
      assertFalse(s.hTransactionAnnule(""));
      assertEquals(4, s.hNbEnr(client, 0));
   }

   @Test
   public void descriptionErrorsStatisticsAndReindexing() throws Exception {
      // Item names in analysis order, CRLF-joined.
      assertEquals("IDCLIENT\r\nNOM\r\nSOLDE\r\nACTIF\r\nNOTE", s.hListeRubrique(client, "", "", 0));
      // With handle -1 the file is named by text; COMMANDE's keys are its two key items.
      assertEquals("IDCOMMANDE\r\nIDCLIENT", s.hListeCle(-1, "COMMANDE", "", 0));
      clients("Martin", "Durand", "Martin");
      long nom = s.getItemHandle(client, NOM, false);
      // With one name repeated, the key holds 3 entries of which 1 is a duplicate.
      assertEquals(3, s.hStatNbEnr(client, nom));
      assertEquals(1, s.hStatNbDoublon(client, nom));
      assertTrue(s.hReindexe(client, 0, null, 0));
      // Adding a user fails with ERREUR_PAS_DE_SERVEUR, and the error text mentions a server.
      assertFalse(s.hAjouteUtilisateur(0));
      assertEquals(WDHF.ERREUR_PAS_DE_SERVEUR, s.hErreur(0));
      assertTrue(s.hErreurInfo(0).contains("server"));
      assertTrue(s.hSupprimeFichier(client, "", 0));
      // Reindexing a deleted file fails with ERREUR_FICHIER_INEXISTANT.
      assertFalse(s.hReindexe(client, 0, null, 0));
      assertEquals(WDHF.ERREUR_FICHIER_INEXISTANT, s.hErreur(0));
   }

   @Test
   public void itemHandlesReadBackFromAnObjectStream() throws Exception {
      // The handle and label survive Java serialization, as does a plain HfHandle's position
      // written after it.
      NamedHfHandle nom = s.getFieldHandles(client)[NOM];
      nom.setLabel("Nom");
      ByteArrayOutputStream octets = new ByteArrayOutputStream();
      ObjectOutputStream sortie = new ObjectOutputStream(octets);
      sortie.writeObject(nom);
      sortie.writeObject(item("SOLDE", 41, 2));
      sortie.close();
      ObjectInputStream entree = new ObjectInputStream(new ByteArrayInputStream(octets.toByteArray()));
      NamedHfHandle lu = (NamedHfHandle) entree.readObject();
      assertEquals("NOM", lu.getName());
      assertEquals("Nom", lu.getLabel());
      assertEquals(nom.getHandle(), lu.getHandle());
      assertEquals(2, ((HfHandle) entree.readObject()).getPosition());
   }
}
