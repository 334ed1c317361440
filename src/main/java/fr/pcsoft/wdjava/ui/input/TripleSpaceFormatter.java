package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * Formatteur de saisie : groupes de 3 caractères séparés par un espace
 */
class TripleSpaceFormatter implements Formatter
{
   private final MaskFilter filter;

   /**
    * Constructeur
    * @param aFilter filtre
    */
   TripleSpaceFormatter(final MaskFilter aFilter)
   {
      this.filter = aFilter;
   }

   /**
    * Insère un espace tous les 3 caractères
    *
    * @param aStr    texte à formater
    * @param aPos caret position
    * @param aChamp champ saisie
    * @return texte formaté
    */
   @Override
   public String format(String aStr, int aPos, final TextChamp aChamp)
   {
      String str = aStr;
      int l = str.length();
      StringBuffer sb = new StringBuffer(l + 2);
      int i = 0, j = 0;
      while (i < l)
      {
         char c = str.charAt(i);
         if (j > 0 && j % 3 == 0)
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
