package fr.pcsoft.wdjava.ui.svg;

/**
 * Element SVG de type tspan.<br>
 */
final class SvgTspanElement extends SvgTextContentElement implements SvgTextChild {
  /**
   * Chaine encodée.
   */
  private final static String encodedName        = decrypt(toKeyChars(""));
  
  /**
   * Le {@link SvgTextElement} dont fait partie l'élément.
   */
  private SvgTextElement textElement = null;
  
  /**
   * Conversion d'une chaine encodée en tableau de caractères.<br>
   * 
   * @param F_keyValue La chaine encodée.
   * @return Les caractères de la chaine.
   */
  private static char[] toKeyChars(String F_keyValue) {
    char[] L_keyPass = F_keyValue.toCharArray();
    
    if (L_keyPass.length == 1) {
      L_keyPass[0] ^= '\u0069';
    }
    return L_keyPass;
  }
  
  /**
   * Decryptage d'une chaine encryptée.
   * 
   * @param F_encrypted La chaine encryptée.
   * @return La chaine originale.
   */
  private static String decrypt(char[] F_encrypted) {
    int L_nLen = F_encrypted.length;
    
    for (int i = 0; i < L_nLen; ++i) {
      switch (i % 5) {
        case 0:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 112);
          break;
        case 1:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 125);
          break;
        case 2:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 109);
          break;
        case 3:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 107);
          break;
        default:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 105);
          break;
      } // fin du switch
    }
    // Décodage de la chaine
    return new String(F_encrypted).intern();
  }
  
  @Override
  public void release() {
    super.release();
    
    textElement = null;
  }
  
  @Override
  public void setParent(SvgNodeContainer F_parent) throws SvgParseException {
    super.setParent(F_parent);
    // On accepte que des conteneurs
    if (!(F_parent instanceof SvgTextContentElement)) {
      throw new SvgParseException(encodedName);
    }
    
    if (F_parent instanceof SvgTextElement) {
      setTextElement((SvgTextElement) F_parent);
    } else {
      setTextElement(((SvgTextChild) F_parent).getTextElement());
    }
  }
  
  @Override
  public void setTextElement(SvgTextElement F_textElement) {
    textElement = F_textElement;
  }
  
  @Override
  public SvgTextElement getTextElement() {
    return textElement;
  }
}
