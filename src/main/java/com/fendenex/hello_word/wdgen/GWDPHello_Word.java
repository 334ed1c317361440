/*
 * Describes a single-window Android application to its runtime through one shared project
 * instance. The instance is created when the class loads, configured in the static block, and gets
 * its window registered in the constructor. The nested launcher's init passes null arguments to
 * GWDPHello_Word_InitProjet, and its run starts that same instance through lancerProjet. The
 * overridden getters return fixed answers about naming, resources, display and behaviour.
 * declarerRessources links source image paths to Android resource ids, and
 * GWDPHello_Word_TermineProjet drops the shared instance.
 */
package com.fendenex.hello_word.wdgen;

import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;

public class GWDPHello_Word extends WDProjet {
   /**
    * Both methods act on the static ms_Project, which already exists and is configured once the
    * enclosing class has loaded.
    */
   public static class WDLanceur extends WDAbstractLanceur {

      @Override
      public void init() {
         GWDPHello_Word.GWDPHello_Word_InitProjet(null);
      }

      @Override
      public void run() {
         ms_Project.lancerProjet();
      }
   }

   /**
    * Declared before the static block, so the block already sees a created instance, because Java
    * runs static initializers in textual order.
    */
   public static GWDPHello_Word ms_Project = new GWDPHello_Word();

   /**
    * Instance field initializers run before the constructor body, so this window object already
    * exists when the constructor registers it.
    */
   public GWDFFEN_Hello mWD_FEN_Hello = new GWDFFEN_Hello();

   static {
      ms_Project.setLangueProjet(new int[] {
            1
      }, new int[] {
            0x0
      }, 1, false);
      ms_Project.setNomAnalyseProjet("hello_word");
      ms_Project.setModeGestionFichier(true);
      ms_Project.setCreationAutomatiqueFichierDonnees(true);

      // Passing a zero-length array names no procedure collections.
      ms_Project.setNomCollectionProcedure(new String[0]);
   }

   public GWDPHello_Word() {
      super();
      // Hands the window field to ajouterFenetre under the key "FEN_Hello".
      ajouterFenetre("FEN_Hello", mWD_FEN_Hello);
   }

   public GWDFFEN_Hello getFEN_Hello() {
      // Runs verifierOuverte before the window is returned, so every caller of this getter goes
      // through that check.
      mWD_FEN_Hello.verifierOuverte();
      return mWD_FEN_Hello;
   }

   @Override
   public String getVersionApplication() {
      return "0.0.11.0";
   }

   @Override
   public String getNomSociete() {
      return "Société Exemple";
   }

   @Override
   public String getNomAPK() {
      return "Coin du style";
   }

   @Override
   public int getIdNomApplication() {
      return com.fendenex.hello_word.R.string.app_name;
   }

   @Override
   public boolean isModeAnsi() {
      return false;
   }

   @Override
   public boolean isAffectationTableauParCopie() {
      return true;
   }

   @Override
   public boolean isAssistanceAutoHFActive() {
      return true;
   }

   @Override
   public String getPackageRacine() {
      return "com.fendenex.hello_word";
   }

   @Override
   public int getIdIconeApplication() {
      return com.fendenex.hello_word.R.drawable.coindustyle4_2;
   }

   @Override
   public int getInfoPlateforme(EWDInfoPlateforme nIdentifiantElement) {
      // Any identifier without a case keeps the default of 0. For example, LARGEUR_ECRAN yields
      // 320, and HAUTEUR_BARRE_TITRE shares its branch with HAUTEUR_BARRE_SYSTEME, so both give
      // 25.
      int code = 0;
      switch (nIdentifiantElement) {
         case HAUTEUR_BARRE_BAS: {
            code = 0;
            break;
         }
         case HAUTEUR_BARRE_SYSTEME:
         case HAUTEUR_BARRE_TITRE: {
            code = 25;
            break;
         }
         case HAUTEUR_ACTION_BAR:
            code = 48;
            break;
         case LARGEUR_ECRAN:
            code = 320;
            break;
         case HAUTEUR_ECRAN:
            code = 480;
            break;
         case DPI_ECRAN:
            code = 160;
            break;
      }

      return code;
   }

   @Override
   public boolean isActiveThemeMaterialDesign() {
      return true;
   }

   @Override
   public String getAdresseEmail() {
      return "";
   }

   @Override
   public boolean isIgnoreErreurCertificatHTTPS() {
      return false;
   }

   @Override
   public boolean isUniteAffichageLogique() {
      return false;
   }

   @Override
   public String getFichierWDM() {
      return null;
   }

   @Override
   protected void declarerRessources() {
      // Each call pairs a source path, passed with its query-style suffix as written, with an
      // Android resource id.
      super
            .ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\HELLO_WORD\\IMG-CHARGEMENT-25.SVG",
                  com.fendenex.hello_word.R.raw.img_chargement_25_8 , "");
      super
            .ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\HELLO_WORD\\GABARITS\\WM\\220 YUWAA\\YUWAA_PICT_DETAIL_16_5.PNG?E5",
                  com.fendenex.hello_word.R.drawable.yuwaa_pict_detail_16_5_7_selector , "");
      super
            .ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\HELLO_WORD\\GABARITS\\WM\\220 YUWAA\\YUWAA_BTN_STD.PNG?E5_3NP_10_10_10_10",
                  com.fendenex.hello_word.R.drawable.yuwaa_btn_std_6_np3_10_10_10_10_selector , "");
      super
            .ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\HELLO_WORD\\GABARITS\\WM\\220 YUWAA\\YUWAA_BTN_BRW.PNG?E5_3NP_8_8_8_8",
                  com.fendenex.hello_word.R.drawable.yuwaa_btn_brw_5_np3_8_8_8_8_selector , "");
      super
            .ajouterFichierAssocie("C:\\MES PROJETS MOBILE\\HELLO_WORD\\BANNER01.JPG",
                  com.fendenex.hello_word.R.drawable.banner01_4 , "");
   }

   static void GWDPHello_Word_InitProjet(String[] pArguments) {
      // Passes a fixed project name and description along with the launcher's arguments, which are
      // null when this is called from WDLanceur.init.
      ms_Project.initialiserProjet("Hello_Word", "Application Android", pArguments);
   }

   protected static void GWDPHello_Word_TermineProjet() {
      // After this call, any code reading ms_Project gets null.
      ms_Project = null;
   }
}
