/*
 * Input formatter that passes the text to StringUtils.replaceChars with two strings built once at
 * class load, the second array entry given before the first.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

class StringReverseReplaceFilter implements Formatter
{
  /**
   * Both entries come from decrypt over prepareKey and are computed when the class loads.
   */
  private static final String[] encoded =
          {
            decrypt(prepareKey("")),
            decrypt(prepareKey(""))
          };

  @Override
  public String format(String oldText, int cursorPosition, TextChamp champ)
  {
    return StringUtils.replaceChars(oldText, encoded[1], encoded[0]);
  }

  StringReverseReplaceFilter(MaskFilter pMaskFilter)
  {
    maskFilter = pMaskFilter;
  }

  /**
   * Each char is XORed in place with one of five values picked by its index modulo 5; the same
   * array is then returned as an interned string.
   */
  private static String decrypt(char []key)
  {
    int longueurKey= key.length;
    char []data= key;
    int mod;
    for (int i=0;longueurKey>i;i++)
    {
      switch(i%5)
      {
        case 0:
          mod=100^49;
          break;
        case 1:
          mod=100^22;
          break;
        case 2:
          mod=68;
          break;
        case 3:
          mod=100^109;
          break;
        default:
          mod=0x64^0;
          break;
      }
      data[i]^= mod;
    }
    return (new String(data)).intern();
  }

  private static char[] prepareKey(String phrase)
  {
    // A one-character phrase gets an extra XOR with 100 before decrypt; other lengths are returned
    // as they are.
    char [] key=phrase.toCharArray();
    if (key.length==1)
    {
      key[0]^=100;
    }

    return key;
  }
  private final MaskFilter maskFilter;
}
