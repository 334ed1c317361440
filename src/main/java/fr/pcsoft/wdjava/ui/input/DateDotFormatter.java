/*
 * Reformats typed text by keeping only its digits and regrouping them in pairs joined by dots. An
 * odd leading digit stands alone as the first group. The caret position and field arguments are
 * not consulted.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * Formatteur de saisie : chiffres groupés par deux, séparés par des points
 */
class DateDotFormatter implements Formatter
{
   private final MaskFilter filter;

   /**
    * Constructeur
    * @param aFilter filtre
    */
   DateDotFormatter(final MaskFilter aFilter)
   {
      this.filter = aFilter;
   }

   @Override
   public String format(String aStr, int aPos, final TextChamp aChamp)
   {
      String str = aStr;
      // Empty input is returned as is.
      if(!str.equals(""))
      {
         //---------------------------------------
         // Suppression de tous les caractères non numériques
         //---------------------------------------
         StringBuffer sb = new StringBuffer();
         char c;
         int l = str.length();
         StringBuffer digits = new StringBuffer();
         for( int i = 0; i < l; i++ )
         {
            c = str.charAt(i);
            if( Character.isDigit(c) )
            {
               digits.append(c);
            }
         }
         //---------------------------------------
         // format des chiffres restants
         //---------------------------------------
         l = digits.length();
         int i = 0;
         // With an odd digit count the first digit forms its own group: "12/345" gives digits
         // "12345", so "1." then "23.45", giving "1.23.45".
         if( l % 2 != 0 )
         {
            sb.append(digits.charAt(0));
            i = 1;
            if( l > 1 )
            {
               sb.append('.');
            }
         }

         // i starts at 0 or 1, so the digits left are even in number and i + 1 stays in range.
         for( ; i < l; i += 2 )
         {
            sb.append(digits.charAt(i));
            sb.append(digits.charAt(i + 1));
            // No dot after the last pair.
            if( i + 2 < l )
            {
               sb.append('.');
            }
         }
         str = sb.toString();
      }
      return str;
   }

}
