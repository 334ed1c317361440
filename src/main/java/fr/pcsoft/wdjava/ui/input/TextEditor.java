package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * Interface de formatage d'éditeur de texte
 */
public interface TextEditor
{
   /**
    * Obtient le début de la sélection à poser après la saisie
    *
    * @return début de la sélection
    */
   int getSelectionStart();

   /**
    * Applique le formattage
    *
    * @param aChamp     champ
    * @param aStr       texte saisi/collé
    * @param aStartPos  position de la saisie
    * @param aAcceptLen longueur du texte saisi à indiquer
    * @param aThe       the
    * @return retourner null ou le texte formatté
    */
   String formatText(TextChamp aChamp, String aStr, int aStartPos, int aAcceptLen, TextEditor aThe);

   /**
    * Applique le formattage
    *
    * @param aChamp      champ
    * @param aStr        texte saisi
    * @param aStartPos   position de la saisie
    * @param aAcceptLen  longueur du texte saisi à indiquer
    * @param aIsAppending indique si le formatage ajoute le texte en fin
    * @param aIsHasCaret indique si le controle possède le caret
    * @param aThe        the
    * @return retourner null ou le texte formatté
    */
   String formatTextWithFlags(TextChamp aChamp, String aStr, int aStartPos, int aAcceptLen, boolean aIsAppending, boolean aIsHasCaret, TextEditor aThe);

   /**
    * Definit le texte
    *
    * @param aStr texte
    */
   void setText(String aStr);

   /**
    * Obtient la fin de la sélection à poser après la saisie
    *
    * @return entier
    */
   int getSelectionEnd();

   /**
    * Vide le controle
    */
   void clear();

   /**
    * Retourne vrai si le controle est lecture seule
    *
    * @return booléen
    */
   boolean isReadOnly();
}
