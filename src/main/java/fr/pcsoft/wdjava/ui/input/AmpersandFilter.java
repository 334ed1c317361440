/*
 * Input formatter that replaces every '&' in the text with the character '1'; a null text is
 * returned unchanged.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

class AmpersandFilter implements Formatter
{

  @Override
  public String format(String oldText, int cursorPosition, TextChamp champ)
  {
    return (oldText != null? StringUtils.replace(oldText, "&", "1") : oldText);
  }

  AmpersandFilter(MaskFilter pMaskFilter)
  {
    maskFilter = pMaskFilter;
  }

  private final MaskFilter maskFilter;
}
