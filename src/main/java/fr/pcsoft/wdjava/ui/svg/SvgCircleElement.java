package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Element transformable défini par les attributs cx, cy et r.
 */
final class SvgCircleElement extends TransformableBase {
  SvgLength cx = null;
  SvgLength cy = null;
  SvgLength r = null;
  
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
    
    if (cx!=null){
      cx.clearUnit();
      cx=null;
    }
    if (cy!=null){
      cy.clearUnit();
      cy=null;
    }
    if (r!=null){
      r.clearUnit();
      r=null;
    }
  }
  
  @Override
  public void setAttributeLength(SvgAttribute F_name, SvgLength F_value) throws SvgParseException {
    switch (F_name) {
      case cx:
        cx = F_value;
        break;
      case cy:
        cy = F_value;
        break;
      case r:
        r = F_value;
        if (F_value.getValue() < 0) {
          throw new SvgParseException(encodedStrings[0]);
        }
        break;
      default:
        DebugLog.log(encodedStrings[1] + F_name.name());
        break;
    } // fin du switch
  }
  
}
