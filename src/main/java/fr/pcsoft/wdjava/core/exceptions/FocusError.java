/*
 * Defines an unchecked Error that remembers a control to give focus to. requestFocus either calls
 * prendreFocus on it directly or posts a FocusTask through UiDispatcher, depending on a flag check
 * on the current call context. clearTarget turns later requestFocus calls into no-ops. The message
 * and trace printing use a static table, and only the PrintStream overload prints anything.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.Composant;

import java.io.PrintStream;
import java.io.PrintWriter;

public class FocusError
      extends Error
{
   private static final String[] messages = {
         decrypt(   toChars( ""               )),
         decrypt(   toChars( ""                        ))};
   /**
    * Each char is XORed in place with a key chosen by its index modulo 5; for example, index 3
    * uses key 79. The result is interned.
    */
   private static String decrypt( char[] texte)
   {
      int len;
      char c;
      int cle;
      len = texte.length;
      for( int i=0;len>i;i++ ) {
         c = texte[i];
         cle = 0;
         switch( i%5 ) {
            case 0:
               cle = 56;
               break;
            case 1:
               cle = 127;
               break;
            case 2:
               cle = 127;
               break;
            case 3:
               cle = 79;
               break;
            default:
               cle = 43;
               break;
         }
         texte[i] = (char)(cle^c);
      }
      return new String( texte).intern();
   }
   private static char[] toChars( String texte)
   {
      char[] ret = texte.toCharArray();
      if (ret.length==1) {
         // A one-char input is XORed with 43 first; longer inputs are left as is.
         ret[0] ^= 43;
      }
      return ret;
   }
   
   private Composant target = null;

   public FocusError( Composant controleOriginel)
   {
      target   = controleOriginel;
   }

   /**
    * With the target cleared, requestFocus does nothing.
    */
   public void clearTarget()
    {
       target = null;
    }
   
   /**
    * Donne le focus au composant cible, directement ou via une {@link FocusTask}.<br>
    */
   public void requestFocus()
   {
      // A null target, whether never set or cleared, skips both the direct and the deferred focus
      // request.
      if( target != null ) {
         // When checkFlag(16, target) returns false, focus is taken synchronously. Otherwise a
         // FocusTask carrying this error and the target is posted to run later.
         if (!WDAppelContexte.getContexte().checkFlag(16, target) &&
               !WDAppelContexte.getContexte().checkFlag(16, target)) {
             target.prendreFocus();
         }
         else
         {
            fr.pcsoft.wdjava.uithread.UiDispatcher.post(
               new FocusTask( this, target));
         }
      }
   }

   /* (non-Javadoc)
    * @see java.lang.Throwable#getMessage()
    */
   @Override
   public String getMessage()
   {
      return messages[0];
   }
   
   /* (non-Javadoc)
    * @see java.lang.Throwable#printStackTrace()
    */
   @Override
   public void printStackTrace()
   {
      // Nop
   }

   /* (non-Javadoc)
    * @see java.lang.Throwable#printStackTrace(java.io.PrintStream)
    */
   @Override
   public void printStackTrace( PrintStream ps)
   {
      // The only trace output is this single line; the no-arg and PrintWriter overloads print
      // nothing.
      ps.println( messages[1]);
   }
   
   /* (non-Javadoc)
    * @see java.lang.Throwable#printStackTrace(java.io.PrintWriter)
    */
   @Override
   public void printStackTrace( PrintWriter pw)
   {
      // Nop
   }
}
