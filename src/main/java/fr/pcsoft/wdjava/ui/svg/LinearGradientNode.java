package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Element transformable défini par les attributs cx, cy et r.
 */
final class LinearGradientNode extends TransformableBase {
  SvgLength startOffset = null;
  SvgLength endOffset   = null;
  SvgLength radius      = null;
  
  /**
   * Chaines encodées.
   */
  private final static String[] encodedStrings = {
      decodeString(toCharArray("")),
      decodeString(toCharArray(""))
                                                       };
  
  /**
   * Conversion d'une chaine encodée en tableau de caractères.<br>
   * 
   * @param F_keyValue La chaine encodée.
   * @return Les caractères de la chaine.
   */
  private static char[] toCharArray(String F_keyValue) {
    char[] L_keyPass = F_keyValue.toCharArray();
    
    if (L_keyPass.length == 1) {
      L_keyPass[0] ^= '\u006C';
    }
    return L_keyPass;
  }
  
  /**
   * Decryptage d'une chaine encryptée.
   * 
   * @param F_encrypted La chaine encryptée.
   * @return La chaine originale.
   */
  
  private static String decodeString(char[] F_encrypted) {
    int L_nLen = F_encrypted.length;
    
    for (int i = 0; i < L_nLen; ++i) {
      switch (i % 5) {
        case 0:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 55);
          break;
        case 1:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 14);
          break;
        case 2:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 65);
          break;
        case 3:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 5);
          break;
        default:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 108);
          break;
      } // fin du switch
    }
    // Décodage de la chaine
    return new String(F_encrypted).intern();
  }
  
  @Override
  public void release() {
    super.release();
    
    if (startOffset!=null){
      startOffset.clearUnit();
      startOffset=null;
    }
    if (endOffset!=null){
      endOffset.clearUnit();
      endOffset=null;
    }
    if (radius!=null){
      radius.clearUnit();
      radius=null;
    }
  }
  
  @Override
  public void setAttributeLength(SvgAttribute F_name, SvgLength F_value) throws SvgParseException {
    try {
      switch (F_name) {
        case cx:
          startOffset = F_value;
          break;
        case cy:
          endOffset = F_value;
          break;
        case r:
          radius = F_value;
          if (F_value.getValue() < 0) {
            throw new SvgParseException(encodedStrings[0]);
          }
          break;
        default:
          DebugLog.log(encodedStrings[1] + F_name.name());
          break;
      } // fin du switch
    } catch (SvgParseException e) {
      throw e;
    } // fin du catch
  }
  
}
