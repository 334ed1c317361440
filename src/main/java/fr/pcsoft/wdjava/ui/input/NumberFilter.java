package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * Formatteur du texte entier : groupes de 4 caractères séparés par un espace,
 * comme les forme la saisie (SpacedGroupFilter)
 */
class NumberFilter implements Formatter
{
   private final MaskFilter filter;

   /**
    * Constructeur
    * @param aFilter filtre
    */
   NumberFilter(final MaskFilter aFilter)
   {
      this.filter = aFilter;
   }

   /**
    * Retire les espaces, met en majuscules et insère un espace tous les 4 caractères
    *
    * @param aStr    texte à formater
    * @param aPos caret position
    * @param aChamp champ saisie
    * @return texte formaté
    */
   @Override
   public String format(String aStr, int aPos, final TextChamp aChamp)
   {
      String str = StringUtils.replace(aStr, " ", "").toUpperCase();
      int l = str.length();
      StringBuffer sb = new StringBuffer(l + l / 4);
      for (int i = 0; i < l; i++)
      {
         if (i > 0 && i % 4 == 0)
         {
            sb.append(' ');
         }
         sb.append(str.charAt(i));
      }
      return sb.toString();
   }
}
