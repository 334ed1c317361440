/*
 * Formatter that applies StringUtils.formatWithMask to the typed text with two strings decoded
 * once when the class loads; the caret position and the field play no part in the result.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * Formatteur par masque
 */
class Mode37Formatter implements Formatter
{
   /**
    * Both entries go through toChars, then decode, in that order.
    */
   private static final String[] strings = {decode(toChars("")), decode(toChars(""))};
   private final MaskFilter filter;

   /**
    * Constructeur
    * @param aFilter filtre
    */
   Mode37Formatter(final MaskFilter aFilter)
   {
      this.filter = aFilter;
   }

   // Décodage XOR d'une chaîne
   private static String decode(char[] aChars)
   {
      // Each char is XORed in place with one of five keys picked by index modulo five, and the
      // result is interned.
      for (int i = 0, len = aChars.length; i < len; i++)
      {
         char c = aChars[i];
         int key;
         switch (i % 5)
         {
            case 0:
               key = 0x32;
               break;
            case 1:
               key = 0x2D;
               break;
            case 2:
               key = 0x02;
               break;
            case 3:
               key = 0x31;
               break;
            default:
               key = 0x40;
               break;
         }
         c ^= key;
         aChars[i] = c;
      }
      return new String(aChars).intern();
   }

   /**
    * Only a one-character string is XORed beforehand, with the key decode uses at its fifth
    * position.
    */
   private static char[] toChars(final String aStr)
   {
      char[] cs = aStr.toCharArray();
      if (cs.length == 1)
         cs[0] ^= 0x40;
      return cs;
   }

   /**
    * Méthode de formattage
    *
    * @param aStr texte à formatter
    * @param aPos caret position
    * @param aChamp champ saisi
    * @return texte formatté
    */
   @Override
   public String format(final String aStr, final int aPos, final TextChamp aChamp)
   {
      // The second decoded string is passed before the first.
      return StringUtils.formatWithMask(aStr, strings[1], strings[0]);
   }


}
