/*
 * Supplies the startup splash screen's fixed settings as Android resource ids and literal values.
 * These cover the background image and its display mode, the title, version and loading-message
 * strings, and a loading animation flag, with no gradient object.
 */
package com.fendenex.hello_word.wdgen;

import com.fendenex.hello_word.R;

import fr.pcsoft.wdjava.core.application.IWDSplashScreen;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

public class WDSplashScreenGen implements IWDSplashScreen {
   @Override
   public int getIdImageFond() {
      return R.drawable.s_p_l_a_s_c_r_e_e_n________3 ;
   }

   @Override
   public int getModeAffichageImageFond() {
      return 8;
   }

   @Override
   public int getIdNomApplication() {
      return R.string.splashscreen_title;
   }

   @Override
   public int getIdInfoVersion() {
      return R.string.splashscreen_version;
   }

   @Override
   public int getIdLogo() {
      return 0;
   }

   @Override
   public boolean isAvecAnimationChargement() {
      return true;
   }

   @Override
   public int getIdMessageChargement() {
      return R.string.splashscreen_message;
   }

   @Override
   public int getCouleurLibelle() {
      // The label colour and the background colour return the same value, 0xFFFFFF.
      return 0xFFFFFF;
   }

   @Override
   public IWDDegrade getFondDegrade() {
      return null;
   }

   @Override
   public int getCouleurFond() {
      return 0xFFFFFF;
   }
}
