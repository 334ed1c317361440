/*
 * Input formatter that drops a '.' typed with the caret at the end of a field whose displayed text
 * already ends with '.', so two dots cannot follow each other there.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.TextChamp;

class DecimalFilter implements Formatter
{

  @Override
  public String format(String newText, int cursorPosition, TextChamp champ)
  {
    String updatedText = newText;
    if(updatedText.length() != 1)
      return updatedText;
    char newChar = updatedText.charAt(0);
    if (!Character.isDigit(newChar) && newChar != '.')
        return updatedText;
    String oldText = champ.getTexteAffiche();
    int oldTextLength = oldText.length();
    if(newChar=='.' && oldTextLength > 0 && oldText.charAt(oldTextLength - 1) == '.')
    {
      // A selection, or a caret anywhere but the end, lets the dot through; e.g. "3." with caret
      // and selection both at 2 drops the new '.'.
      if(champ.getDebutSelection() != champ.getFinSelection() || champ.getFinSelection() != oldTextLength)
        return updatedText;
      updatedText = "";
    }
    return updatedText;
  }

  DecimalFilter(MaskFilter pMaskFilter)
  {
    maskFilter = pMaskFilter;
  }

  private final MaskFilter maskFilter;
}
