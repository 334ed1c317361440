/*
 * Input formatter that upper-cases the first character of the text, only when the cursor position
 * is 0; any other position, a null text or an empty text returns the text as given.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.TextChamp;

class CapitalizeFilter implements Formatter
{

  @Override
  public String format(String oldText, int cursorPosition, TextChamp champ)
  {

    return cursorPosition == 0 && oldText != null && !oldText.equals("") ? Character.toUpperCase(oldText.charAt(0)) + oldText.substring(1) : oldText;
  }

  CapitalizeFilter(MaskFilter pMaskFilter)
  {
    maskFilter = pMaskFilter;
  }

  private final MaskFilter maskFilter;
}
