/*
 * Input formatter that passes the text through StringUtils.normalize and upper-cases the result; a
 * null text is returned as null.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

class UpperCaseOnlyFilter implements Formatter
{

  private final MaskFilter maskFilter;

  @Override
  public String format(String oldText, int cursorPosition, TextChamp champ)
  {
    return (oldText != null? StringUtils.normalize(oldText).toUpperCase() : oldText);
  }

  UpperCaseOnlyFilter(MaskFilter pMaskFilter)
  {
    maskFilter = pMaskFilter;
  }
}
