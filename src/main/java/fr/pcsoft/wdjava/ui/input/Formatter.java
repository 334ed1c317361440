package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * Formatteur de champ de texte
 */
interface Formatter
{
   /**
    * Reformate le texte saisi.
    *
    * @param aStr    texte à formatter
    * @param aPos caret position
    * @param aChamp champ saisie
    * @return texte formatté
    */
   String format(final String aStr, final int aPos, final TextChamp aChamp);
}
