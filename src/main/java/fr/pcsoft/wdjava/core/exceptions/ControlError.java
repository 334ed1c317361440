/*
 * Defines an unchecked Error that keeps the control it concerns. Its message comes from a
 * two-entry static table built at class load. Of the three trace-printing overloads, only the
 * PrintStream one prints, writing the table's second entry.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.ui.Composant;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ControlError
      extends Error
{
   /**
    * Both entries are built once at class initialization, each literal going through toChars and
    * then decrypt.
    */
   private static final String[] messages = {
         decrypt(   toChars( ""               )),
         decrypt(   toChars( ""                        ))};
   /**
    * Rewrites the array in place, XORing each char with a key chosen by its index modulo 5, then
    * interns the result; for example, index 7 gives 7%5=2, so key 104.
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
               cle = 109;
               break;
            case 1:
               cle = 103;
               break;
            case 2:
               cle = 104;
               break;
            case 3:
               cle = 12;
               break;
            default:
               cle = 105;
               break;
         }
         texte[i] = (char)(cle^c);
      }
      return new String( texte).intern();
   }
   private static char[] toChars( String texte)
   {
      char[] ret = texte.toCharArray();
      // Only a one-char input gets this extra XOR with 105 before decrypt; longer inputs pass
      // through unchanged.
      if (ret.length==1) {
         ret[0]=(char)(ret[0]^105);
      }
      return ret;
   }
   
   private Composant target = null;

   public ControlError( Composant controleOriginel)
   {
      target   = controleOriginel;
   }
   
   /**
    * 
    * @return the target
    */
   public final Composant getTarget()
   {
      return target;
   }
   
   /* (non-Javadoc)
    * @see java.lang.Throwable#getMessage()
    */
   @Override
   public String getMessage()
   {
      // No message is passed to the superclass constructor, so this override alone supplies the
      // text.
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
