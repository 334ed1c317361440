/*
 * Runs a link's callback when posted. If the callback takes any parameters, the link text is
 * passed as the first; any further slots stay null.
 */
package fr.pcsoft.wdjava.ui.markup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

class CallbackTask implements Runnable {
   final LinkSpan linkSpan;

   CallbackTask(LinkSpan span) {
      this.linkSpan = span;
   }

   @Override
   public void run() {
      WDObjet[] wdobjets = new WDObjet[this.linkSpan.callback.getParameterCount()];
      if (wdobjets.length > 0) {
         wdobjets[0] = new WDChaine(this.linkSpan.text);
      }

      this.linkSpan.callback.execute(wdobjets);
   }
}
