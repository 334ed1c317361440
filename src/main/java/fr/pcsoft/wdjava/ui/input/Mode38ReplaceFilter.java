/*
 * Formatter that gives the typed text to StringUtils.replaceChars together with two strings
 * decoded once at class load; the cursor position and the field do not affect the result.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

class Mode38ReplaceFilter implements Formatter
{
  /**
   * Each entry is built by prepareKey, then decrypt, in that order.
   */
  private final static String[] encoded=
          {
            decrypt(prepareKey("")),
            decrypt(prepareKey(""))
          };
  @Override
  public String format(String newText, int cursorPosition, TextChamp champ)
  {
    return StringUtils.replaceChars(newText,encoded[0],encoded[1]);
  }

  Mode38ReplaceFilter(MaskFilter pMaskFilter)
  {
    maskFilter = pMaskFilter;
  }

  /**
   * XORs every char in place with one of five keys chosen by index modulo five, then interns the
   * result.
   */
  private static String decrypt(char[] key)
  {
    int longueurKey= key.length;
    char []data= key;
    int mod;
    for (int i=0;longueurKey>i;i++)
    {
      switch(i%5)
      {
        case 0:
          mod=57;
          break;
        case 1:
          mod=108^38;
          break;
        case 2:
          mod=75;
          break;
        case 3:
          mod=108^89;
          break;
        default:
          mod=0x6c^0;
          break;
      }
      data[i]^= mod;
    }
    return (new String(data)).intern();
  }

  /**
   * Only a one-character string gets an extra XOR, with the same value decrypt uses at its fifth
   * position.
   */
  private static char[] prepareKey(String phrase)
  {
    char [] key=phrase.toCharArray();
    if (key.length==1)
    {
      key[0]^=108;
    }

    return key;
  }
  private final MaskFilter maskFilter;
}
