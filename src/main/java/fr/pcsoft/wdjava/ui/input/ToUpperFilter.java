/*
 * Input formatter that upper-cases the whole text using the default locale; a null text is
 * returned as null.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.TextChamp;

class ToUpperFilter implements Formatter
{

  @Override
  public String format(String oldText, int cursorPosition, TextChamp champ)
  {
    return oldText != null? oldText.toUpperCase() : oldText;
  }

  ToUpperFilter(MaskFilter pMaskFilter)
  {
    maskFilter = pMaskFilter;
  }

  private final MaskFilter maskFilter;
}
