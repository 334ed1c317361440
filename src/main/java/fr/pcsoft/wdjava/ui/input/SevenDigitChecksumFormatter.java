package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * Contrôle de saisie : 7 chiffres + suffixe calculé
 */
class SevenDigitChecksumFormatter implements Formatter
{
   private final MaskFilter filter;

   /**
    * Constructeur
    * @param aFilter filtre
    */
   SevenDigitChecksumFormatter(final MaskFilter aFilter)
   {
      this.filter = aFilter;
   }

   /**
    * Ajoute le suffixe calculé lors de la saisie du 8e chiffre
    *
    * @param aStr    texte à formatter
    * @param aPos caret position
    * @param aChamp champ saisi
    * @return texte formatté
    */
   @Override
   public String format(final String aStr, final int aPos, final TextChamp aChamp)
   {
      String str = aStr;
      if( str.length() == 1 )
      {
         char car = str.charAt(0);
         if( Character.isDigit(car) )
         {
            String txt = aChamp.getTexteAffiche();
            if( txt.length() == 7 && car > '/' && car < ':' )
            {
               str += StringUtils.computeSuffix(txt + str);

               // On positionne la sélection à la fin de la saisie
               MaskFilter.range[0] = 8;
               MaskFilter.range[1] = 9;
            }
         }
      }
      return str;
   }
}
