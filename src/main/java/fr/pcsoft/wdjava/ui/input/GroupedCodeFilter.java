/*
 * Upper-cases typed text and, for a single digit or space, appends a space once the stripped text
 * reaches a group boundary, counting the displayed text without its spaces.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

class GroupedCodeFilter implements Formatter
{

  @Override
  public String format(String newText_param, int cursorPosition, TextChamp champ) {
    String newText = newText_param.toUpperCase();
    if(newText.length() != 1)
      return newText;
    char newChar = newText.charAt(0);
    if (!Character.isDigit(newChar)&&newChar!=' ')
        return newText;
    String oldText = champ.getTexteAffiche();
    String oldStrippedText = StringUtils.replace(oldText, " ", "");
    // Old stripped lengths 4, 9 and 20 make the typed character the 5th, 10th or 21st, giving
    // groups of 5, 5 and 11; e.g. old "1234" turns "5" into "5 ".
    if (oldStrippedText.length() == 4 || oldStrippedText.length() == 9 || oldStrippedText.length() == 20)
    {
        newText += " ";
        // Old length + 2 puts the cursor after the typed character and the added space.
        MaskFilter.range[0] = oldText.length() + 2;
        MaskFilter.range[1] = oldText.length() + 2;
    }
    return newText;
  }

  GroupedCodeFilter(MaskFilter pMaskFilter)
  {
    maskFilter = pMaskFilter;
  }

  private final MaskFilter maskFilter;
}
