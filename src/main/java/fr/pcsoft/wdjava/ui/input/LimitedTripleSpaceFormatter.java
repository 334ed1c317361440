package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * Formatteur de saisie : 999 999 999 999...
 */
class LimitedTripleSpaceFormatter implements Formatter
{
   private final MaskFilter filter;

   /**
    * Constructeur
    * @param aFilter filtre
    */
   LimitedTripleSpaceFormatter(final MaskFilter aFilter)
   {
      this.filter = aFilter;
   }

   /**
    * Méthode de formattage de la saisie
    *
    * Insère un espace tous les 3 caractères, au plus après le 9e caractère
    * @param aStr texte à formatter
    * @param aPos caret position
    * @param aChamp champ saisi
    * @return texte formatté
    */
   @Override
   public String format(final String aStr, final int aPos, final TextChamp aChamp)
   {
      String str = aStr;
      int l = str.length();
      StringBuffer sb = new StringBuffer(l + 3);
      int i = 0, j = 0;
      while (i < l)
      {
         char c = str.charAt(i);
         if (j > 0 && j % 3 == 0 && j <= 9)
         {
            sb.append(' ');
         }
         sb.append(c);
         i++;
         j++;
      }
      return sb.toString();
   }
}
