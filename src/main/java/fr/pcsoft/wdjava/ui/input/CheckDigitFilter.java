/*
 * Input formatter for a dash-separated number that inserts dashes and a computed check digit as
 * single characters are typed. It splits the field's displayed text on dashes and uses the part
 * count and the last part's length to drop the keystroke, append a dash, or append a dash plus
 * check digit. After an append it moves the shared MaskFilter.range cursor bounds past the
 * inserted text. Multi-character input, and characters other than digits or '-', pass through
 * untouched.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

class CheckDigitFilter implements Formatter
{
  @Override
  public String format(String newText, int cursorPosition, TextChamp champ)
  {
    if(newText.length() != 1)
      return newText;

    char newChar=newText.charAt(0);

    if (!Character.isDigit(newChar) && newChar != '-')
        return newText;

    String oldText = champ.getTexteAffiche();
    // Limit -1 keeps a trailing empty part, so "12345-" gives two parts and the active part is the
    // empty one after the dash.
    String[] oldTextParts = oldText.split("-", -1);
    int oldActivePartIndex = oldTextParts.length - 1;
    int oldActivePartLength = oldTextParts[oldActivePartIndex].length();


    switch (oldActivePartIndex)
    {
      // A fifth or later part is left as typed.
      default:
        break;

      case 0:
        // The first group holds at most 5 digits: once 5 are there, a non-dash key is dropped, and
        // typing the fifth (old length 4) appends a dash.
        if (oldActivePartLength == 5 && newChar != '-')
        {
          newText = "";
        }
        else if (Character.isDigit(newChar) && oldActivePartLength == 4)
        {
          newText += "-";
          // Old length + 2 puts the cursor after the typed digit and the added dash, e.g. old
          // "1234" gives 6.
          MaskFilter.range[0] = oldText.length() + 2;
          MaskFilter.range[1] = oldText.length() + 2;
        }
        break;

      case 1:
        // The first two groups together hold at most 8 digits; a new digit at combined length 7
        // closes the second group with a dash.
        if ((oldActivePartLength == 8 - oldTextParts[0].length()) && newChar != '-')
        {
          newText = "";
        }
        else if (Character.isDigit(newChar) && oldActivePartLength == 7 - oldTextParts[0].length())
        {
          newText += "-";
          MaskFilter.range[0] = oldText.length() + 2;
          MaskFilter.range[1] = oldText.length() + 2;
        }
        break;

      case 2:
        // The first three groups together hold at most 9 digits; typing the ninth appends a dash
        // and the check digit.
        if ((oldActivePartLength == 9 - (oldTextParts[0].length() + oldTextParts[1].length())) && newChar != '-')
        {
          newText = "";
        }
        else if (Character.isDigit(newChar) && oldActivePartLength == 8 - (oldTextParts[0].length() + oldTextParts[1].length()))
        {
          newText += "-";

          // Ajoute le chiffre de contrôle (somme pondérée modulo 11)
          String digits = oldText.substring(0, cursorPosition) + newText + oldText.substring(cursorPosition);
          // digits is the text as it will be after this keystroke, with the typed digit and dash
          // spliced in at the cursor; removing the dashes leaves the nine digits.
          digits = StringUtils.replace(digits, "-", "");

          int l = digits.length();
          int cs = 0;

          for (int i = 0; i < l; i++)
          {
            // Weights run 10 down to 2 over the nine digits, e.g. 0,3,0,6,4,0,6,1,5 gives
            // 0+27+0+42+24+0+24+3+10 = 130.
            cs += (10 - i) * Character.digit(digits.charAt(i), 10);
          }

          // With 130, 130 % 11 is 9, so the digit is 2; a remainder of 0 gives 11, which is mapped
          // to 0 below.
          cs = 11 - (cs % 11);

          if (cs == 11)
          {
            cs = 0;
          }

          // A result of 10 appends nothing, leaving that position for the user to type in the
          // fourth part.
          newText += cs != 10 ? cs : "";
          // The cursor goes after everything inserted: the old length plus the typed digit, the
          // dash and any check digit.
          MaskFilter.range[0] = oldText.length() + newText.length();
          MaskFilter.range[1] = oldText.length() + newText.length();
        }
        break;

      case 3:
        // In the fourth part a '-' is dropped and digits pass.
        if(!Character.isDigit(newChar) && newChar != 'X')
        {
          newText = "";
        }
        break;
    }
    return newText;
  }

  CheckDigitFilter(MaskFilter pMaskFilter)
  {
    maskFilter = pMaskFilter;
  }

  private final MaskFilter maskFilter;
}
