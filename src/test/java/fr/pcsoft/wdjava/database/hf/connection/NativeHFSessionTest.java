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
   static final String ANALYSE = "FICHIER CLIENT\n"
         + "RUBRIQUE IDCLIENT 24 CLE_UNIQUE AUTO\nRUBRIQUE NOM 2 CLE\nRUBRIQUE SOLDE 41\nRUBRIQUE ACTIF 37\nRUBRIQUE NOTE 28\n"
         + "FICHIER COMMANDE\nRUBRIQUE IDCOMMANDE 24 CLE_UNIQUE AUTO\nRUBRIQUE IDCLIENT 24 CLE\nRUBRIQUE MONTANT 7\n"
         + "LIAISON CLIENT_COMMANDE CLIENT.IDCLIENT COMMANDE.IDCLIENT\n";
   static final int NOM = 1;

   HFContext context;
   NativeHFSession s;
   long client;
   long commande;

   static File analyse(String texte) throws Exception {
      File f = File.createTempFile("analyse", ".txt");
      f.deleteOnExit();
      Files.write(f.toPath(), texte.getBytes("UTF-8"));
      return f;
   }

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
      assertTrue(s.checkStringQuadA(analyse(ANALYSE).getPath(), "", null, null, null));
      client = s.computeLongFromHandles("CLIENT", new HfHandle[] { item("IDCLIENT", 24, 0), item("NOM", 2, 1),
            item("SOLDE", 41, 2), item("ACTIF", 37, 3), item("NOTE", 28, 4) });
      commande = s.getLongByNameD("COMMANDE");
      s.getHandleArrayD(commande);
      assertTrue(s.checkNameTripleIntC(client, "", "", "", 0));
      assertTrue(s.checkNameTripleIntC(commande, "", "", "", 0));
   }

   HFRecordBlock enr(Object... valeurs) {
      HFRecordBlock rec = new HFRecordBlock();
      rec.setValues(valeurs);
      return rec;
   }

   boolean ajouter(String nom) throws Exception {
      return s.checkHandleLongInt(enr(0L, nom, new BigDecimal("1.50"), true, new WDChaine("")), client, 0);
   }

   void clients(String... noms) throws Exception {
      for (String nom : noms)
         assertTrue(ajouter(nom));
   }

   /** The names read along NOM from the first record on. */
   String parcours() throws Exception {
      StringBuilder sb = new StringBuilder();
      for (HFRecordBlock r = s.openHandleByFlagB(true, client, NOM, 0); !r.isOut(); r = s.openHandleByFlag(true, client, NOM, 0))
         sb.append(r.getValues()[NOM]).append(' ');
      return sb.toString().trim();
   }

   @Test
   public void sessionCreatedClonedAndReleased() throws Exception {
      assertTrue(s.getLongX() > 0);
      HfDatabaseAccess copie = s.getFlagHandleB(false);
      assertNotSame(s, copie);
      assertNotEquals(s.getLongX(), copie.getLongX());
      assertTrue(copie.checkNameI(0, "CLIENT"));
      s.resetS();
      assertFalse(context.isUtilise());
      copie.resetS();
      assertFalse(context.isUtilise());
   }

   @Test
   public void analysisOpenedAndAliases() throws Exception {
      assertEquals("CLIENT\r\nCOMMANDE", s.getStringIntG("", 0));
      assertFalse(s.checkStringPairJ("pas_d_analyse", null));
      assertEquals(WDHF.ERREUR_INCONNU, s.getIntD(0));
      clients("Martin");
      assertTrue(s.checkNameW(client, "CLIENT2"));
      long alias = s.computeLongFromHandles("CLIENT2", new HfHandle[] { item("IDCLIENT", 24, 0), item("NOM", 2, 1) });
      assertEquals(1, s.getLongLongIntJ(alias, 0));
      assertTrue(s.checkStringE("CLIENT2"));
      assertFalse(s.checkStringE("CLIENT2"));
   }

   @Test
   public void dataFilesCreatedOpenedClosedDeleted() throws Exception {
      clients("Martin");
      assertTrue(s.checkNameTripleIntB(client, "", "", "", 0));
      assertEquals(1, s.getLongLongIntJ(client, 0));
      assertTrue(s.checkNamedInt(client, "", 0));
      assertTrue(s.checkRecordP(client));
      assertTrue(s.checkNameIntB(client, "", 0));
      assertFalse(s.checkRecordS(client));
      assertFalse(s.checkNameI(0, "CLIENT"));
      assertFalse(s.checkNamedInt(client, "", 0));
      assertEquals(WDHF.ERREUR_FICHIER_INEXISTANT, s.getIntD(0));
      assertTrue(s.checkNameTripleIntB(client, "", "", "", 0));
      assertTrue(s.checkRecordS(client));
      assertEquals(0, s.getLongLongIntJ(client, 0));
   }

   @Test
   public void recordBufferReadAndWrittenByType() throws Exception {
      HFRecordBlock raz = s.getFieldObjectH(client);
      assertTrue(raz.getResult());
      assertEquals(0L, raz.getValues()[0]);
      assertEquals("", raz.getValues()[1]);
      assertEquals(BigDecimal.ZERO, raz.getValues()[2]);
      assertEquals(Boolean.FALSE, raz.getValues()[3]);
      assertTrue(s.checkHandleLongInt(enr(0L, "Martin", new BigDecimal("12.50"), true, new WDChaine(new byte[] { 1, (byte) 200 })), client, 0));
      HFRecordBlock r = s.openHandleByFlagB(true, client, NOM, 0);
      assertEquals(1L, r.getValues()[0]);
      assertEquals(new BigDecimal("12.50"), r.getValues()[2]);
      assertEquals(Boolean.TRUE, r.getValues()[3]);
      assertArrayEquals(new byte[] { 1, (byte) 200 }, ((WDChaine) r.getValues()[4]).getDonneeBinaire());
      // one item reset: a one-value record, whatever the item's position
      HFRecordBlock nom = s.getHandleLongIntI(client, NOM);
      assertArrayEquals(new Object[] { "" }, nom.getValues());
      long h = s.computeLongFromIntFlag(client, 2, false);
      s.moveRecordM(client, h);
      assertTrue(s.checkLinkR(client, h));
      assertEquals(BigDecimal.ZERO, s.getFieldObjectH(client).getValues()[2]);
   }

   @Test
   public void browseAlongAKeyWithCountsAndStates() throws Exception {
      clients("Martin", "Durand", "Bernard");
      assertEquals("Bernard Durand Martin", parcours());
      HFRecordBlock r = s.openHandleByFlagB(false, client, NOM, 0);
      assertEquals("Martin", r.getValues()[NOM]);
      assertTrue(r.isFound());
      assertEquals("Durand", s.openHandleByFlag(false, client, NOM, 0).getValues()[NOM]);
      assertEquals(2, s.getRecordKeyB(client));
      int position = s.getIntLongE(client, s.computeLongFromIntFlag(client, NOM, false));
      assertEquals("Martin", s.openHandleByFlagRange(true, client, NOM, 1, 0).getValues()[NOM]);
      HFRecordBlock dehors = s.openHandleByFlag(true, client, NOM, 0);
      assertTrue(dehors.isOut());
      assertFalse(dehors.isFound());
      assertTrue(s.getHandleIntIntC(client, position, 0).getResult());
      assertEquals(2, s.getRecordKeyB(client));
      assertEquals("Bernard", s.getHandleLongLongIntK(client, 3, 0).getValues()[NOM]);
      assertTrue(s.getHandleByFlagD(true, client, 0, 0).getResult());
      assertEquals(1, s.getRecordKeyB(client));
      assertEquals(3, s.getLongLongIntJ(client, 0));
      assertEquals(WDHF.ETAT_ACTIF, s.computeLongPair(client, 1));
      assertTrue(s.isFlagSetA(position));
   }

   @Test
   public void positionSavedOnAnotherKeyIsRestoredOnThatKey() throws Exception {
      clients("Vis", "Agrafe", "Ecrou", "Clou");
      s.openHandleByFlagB(true, client, 0, 0);
      assertEquals("Agrafe", s.openHandleByFlag(true, client, 0, 0).getValues()[NOM]);
      int position = s.getIntLongE(client, s.computeLongFromIntFlag(client, NOM, false));
      s.openHandleByFlagB(false, client, 0, 0);
      assertTrue(s.getHandleIntIntC(client, position, 0).getResult());
      assertEquals(2, s.getRecordKeyB(client));
      assertEquals("Clou", s.openHandleByFlag(true, client, NOM, 0).getValues()[NOM]);
   }

   @Test
   public void searchByKeyExactAndGeneric() throws Exception {
      clients("Martin", "Martinez", "Durand");
      HFRecordBlock r = s.openHandleByText(true, client, NOM, "Mart", 0);
      assertTrue(r.isFound());
      assertEquals("Martin", r.getValues()[NOM]);
      assertTrue(s.openHandleByFlag(true, client, NOM, 0).isFound());
      assertFalse(s.openHandleByText(true, client, NOM, "Mart", WDHF.HIDENTIQUE).isFound());
      r = s.openHandleByText(false, client, NOM, "Martin", WDHF.HIDENTIQUE);
      assertEquals("Martin", r.getValues()[NOM]);
      HFRecordBlock suivant = s.openHandleByFlag(true, client, NOM, 0);
      assertFalse(suivant.isFound());
      assertFalse(suivant.isOut());
      assertTrue(s.checkLinkN(client, 0));
      assertTrue(s.openHandleByFlag(false, client, NOM, 0).isFound());
      HFRecordBlock position = s.openHandleByTextB(true, client, 0, "3", 0);
      assertTrue(position.isFound());
      assertNull(position.getValues());
      assertEquals(3, s.getRecordKeyB(client));
      assertTrue(s.openHandleByBytes(true, client, NOM, "Dur".getBytes("ISO-8859-1"), 0).isFound());
   }

   @Test
   public void addModifyDeleteWithDuplicateAndIntegrityErrors() throws Exception {
      clients("Martin", "Durand");
      HFRecordBlock id = s.openHandleB(enr(0L, "Petit", BigDecimal.ONE, false, new WDChaine("")), 0, client, 0);
      assertArrayEquals(new Object[] { 3L }, id.getValues());
      s.getHandleLongLongIntK(client, 2, 0);
      assertFalse(s.checkHandleLongLongInt(enr(1L, "Durand", BigDecimal.ONE, true, new WDChaine("")), client, 2, 0));
      assertTrue(s.isOpenD());
      assertEquals(WDHF.ERREUR_DOUBLON, s.getIntD(0));
      assertTrue(s.checkHandleLongIntB(enr(2L, "Dupont", BigDecimal.ONE, true, new WDChaine("")), client, 0));
      assertEquals("Dupont Martin Petit", parcours());

      HfHandle[] c = s.getHandleArrayD(commande);
      assertFalse(s.checkHandleLongInt(enr(0L, 9L, 10.0), commande, 0));
      assertTrue(s.isOpenG());
      assertTrue(s.checkHandleLongInt(enr(0L, 2L, 10.0), commande, 0));
      assertEquals(3, c.length);
      assertFalse(s.checkLinkIntM(client, 2, 0));
      assertTrue(s.isOpenG());
      assertTrue(s.checkStringLongIntBoolean("CLIENT_COMMANDE", client, 0, false));
      assertTrue(s.checkLinkIntM(client, 2, 0));
      assertEquals(WDHF.ETAT_SUPPRIME, s.computeLongPair(client, 2));
      assertTrue(s.checkLinkIntI(client, 1, 0));
      assertEquals("Petit", parcours());
      assertTrue(s.checkLinkBoolean(client, 0, false));
      assertTrue(s.checkHandleLongInt(enr(0L, "Petit", BigDecimal.ONE, false, new WDChaine("")), client, 0));
   }

   @Test
   public void filtersLocksAndTransactions() throws Exception {
      clients("Martin", "Durand", "Bernard");
      long nom = s.computeLongFromIntFlag(client, NOM, false);
      assertEquals("NOM", s.getStringFromStrings(client, nom, "C", "N", ""));
      assertEquals("Durand Martin", parcours());
      assertTrue(s.checkRecordK(client));
      assertEquals("Bernard Durand Martin", parcours());
      assertTrue(s.isRecordLocked(client));
      assertEquals("Durand Martin", parcours());
      assertEquals("NOM", s.getStringArrayB(client, nom, new String[] { "Ber" }));
      assertEquals("Bernard", parcours());
      assertNull(s.getStringNameN(client, "NOM>'C'"));
      assertTrue(s.checkRecordK(client));

      HfDatabaseAccess autre = s.getFlagHandleB(false);
      long client2 = autre.computeLongFromHandles("CLIENT", new HfHandle[] { item("IDCLIENT", 24, 0), item("NOM", 2, 1),
            item("SOLDE", 41, 2), item("ACTIF", 37, 3), item("NOTE", 28, 4) });
      assertTrue(s.checkLinkIntH(client, 1, 0));
      assertFalse(autre.checkHandleLongLongInt(enr(1L, "X", BigDecimal.ONE, true, new WDChaine("")), client2, 1, 0));
      assertTrue(autre.isOpenV());
      assertFalse(autre.checkRecordIntE(client2, 0));
      assertTrue(s.checkLinkS(client, 1));
      assertTrue(autre.checkRecordIntE(client2, 0));
      assertFalse(ajouter("Zoe"));
      assertTrue(s.isOpenV());
      assertTrue(autre.isRecordDeletedD(client2));

      assertTrue(s.checkStringPairA("", ""));
      clients("Zoe");
      assertTrue(s.checkLinkIntM(client, 1, 0));
      assertEquals(3, s.getLongLongIntJ(client, 0));
      assertTrue(s.checkStringK(""));
      assertEquals("Bernard Durand Martin", parcours());
      assertTrue(s.checkStringPairA("", ""));
      clients("Zoe");
      assertTrue(s.isOpenM());
      assertFalse(s.checkStringK(""));
      assertEquals(4, s.getLongLongIntJ(client, 0));
   }

   @Test
   public void descriptionErrorsStatisticsAndReindexing() throws Exception {
      assertEquals("IDCLIENT\r\nNOM\r\nSOLDE\r\nACTIF\r\nNOTE", s.getStringNamePairIntC(client, "", "", 0));
      assertEquals("IDCOMMANDE\r\nIDCLIENT", s.getStringNamePairIntD(-1, "COMMANDE", "", 0));
      clients("Martin", "Durand", "Martin");
      long nom = s.computeLongFromIntFlag(client, NOM, false);
      assertEquals(3, s.getLongLongO(client, nom));
      assertEquals(1, s.getLongLongQ(client, nom));
      assertTrue(s.checkRecordWithGaugeAndIndex(client, 0, null, 0));
      assertFalse(s.isFieldSetI(0));
      assertEquals(WDHF.ERREUR_PAS_DE_SERVEUR, s.getIntD(0));
      assertTrue(s.getStringByIndexE(0).contains("server"));
      assertTrue(s.checkNameIntB(client, "", 0));
      assertFalse(s.checkRecordWithGaugeAndIndex(client, 0, null, 0));
      assertEquals(WDHF.ERREUR_FICHIER_INEXISTANT, s.getIntD(0));
   }

   @Test
   public void itemHandlesReadBackFromAnObjectStream() throws Exception {
      NamedHfHandle nom = s.getHandleArrayD(client)[NOM];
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
