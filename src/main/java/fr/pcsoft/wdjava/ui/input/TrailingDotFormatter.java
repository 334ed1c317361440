package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * Formatteur de saisie : ajout d'un point après un chiffre saisi en fin de texte
 */
class TrailingDotFormatter implements Formatter
{
   private final MaskFilter filter;

   /**
    * Constructeur
    * @param aFilter filtre
    */
   TrailingDotFormatter(final MaskFilter aFilter)
   {
      this.filter = aFilter;
   }

   /**
    * Méthode de formattage de la saisie
    *
    * Si un chiffre est saisi en fin de texte, sans sélection, après un chiffre,
    * et que le texte reste court (moins de 14 caractères), un point est ajouté
    * @param aStr texte à formatter
    * @param aPos caret position
    * @param aChamp champ saisi
    * @return texte formatté
    */
   @Override
   public String format(String aStr, final int aPos, final TextChamp aChamp)
   {
      String str = aStr;
      if( str.length() == 1 )
      {
         char c = str.charAt(0);
         String txt = aChamp.getTexteAffiche();
         if( aChamp.getDebutSelection() == aChamp.getFinSelection()
               && aPos >= 1 && aPos == txt.length() // à la fin
               && Character.isDigit(txt.charAt(aPos - 1))
               && Character.isDigit(c) && txt.length() + 1 < 14 )
         {
            str += '.';

            // On positionne le curseur au bon endroit
            int startPos = aChamp.getDebutSelection() + 2;
            MaskFilter.range[0] = startPos;
            MaskFilter.range[1] = startPos;
         }
      }
      return str;
   }

}
