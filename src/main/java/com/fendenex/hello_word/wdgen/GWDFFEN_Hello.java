/*
 * Declares window FEN_Hello, whose name goes to the WDFenetre constructor.
 */
package com.fendenex.hello_word.wdgen;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Fenêtre FEN_Hello.
 */
public class GWDFFEN_Hello extends WDFenetre {

   public GWDFFEN_Hello() {
      super("FEN_Hello");
   }
}
