package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Class de base des éléments text et tspan.
 */
abstract class SvgTextContentElement extends SvgContainer {
  /**
   * Chaines encodées.
   */
  private static final String[] encodedStrings = {
      decodeString(toCharArray("")),
      decodeString(toCharArray(""))
  };
  /**
   * Liste des {@link SvgLength} représentant {@link SvgAttribute#x}. Create on demand.
   */
  public List<SvgLength> x;
  /**
   * Liste des {@link SvgLength} représentant {@link SvgAttribute#y}. Create on demand.
   */
  public List<SvgLength> y;
  /**
   * Liste des {@link SvgLength} représentant {@link SvgAttribute#dx}. Create on demand.
   */
  public List<SvgLength> dx;
  /**
   * Liste des {@link SvgLength} représentant {@link SvgAttribute#dy}. Create on demand.
   */
  public List<SvgLength> dy;
  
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
          F_encrypted[i] = (char) (F_encrypted[i] ^ 25);
          break;
        case 1:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 34);
          break;
        case 2:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 113);
          break;
        case 3:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 41);
          break;
        default:
          F_encrypted[i] = (char) (F_encrypted[i] ^ 56);
          break;
      } // fin du switch
    }
    return new String(F_encrypted).intern();
  }
  
  /**
   * Conversion d'une chaine encodée en tableau de caractères.
   * 
   * @param F_keyValue La chaine encodée.
   * @return Les caractères de la chaine.
   */
  private static char[] toCharArray(String F_keyValue) {
    char[] L_keyPass = F_keyValue.toCharArray();
    
    if (L_keyPass.length == 1) {
      L_keyPass[0] ^= '\u0038';
    }
    return L_keyPass;
  }
  
  @Override
  public void release() {
    super.release();
    
    if (x != null) {
      Iterator<SvgLength> L_it = x.iterator();
      while (L_it.hasNext()) {
        L_it.next().clearUnit();
      }
      x.clear();
      x = null;
    }
    if (y != null) {
      Iterator<SvgLength> L_it = y.iterator();
      while (L_it.hasNext()) {
        L_it.next().clearUnit();
      }
      y.clear();
      y = null;
    }
    if (dx != null) {
      Iterator<SvgLength> L_it = dx.iterator();
      while (L_it.hasNext()) {
        L_it.next().clearUnit();
      }
      dx.clear();
      dx = null;
    }
    if (dy != null) {
      Iterator<SvgLength> L_it = dy.iterator();
      while (L_it.hasNext()) {
        L_it.next().clearUnit();
      }
      dy.clear();
      dy = null;
    }
  }
  
  @Override
  public void setAttributeLength(SvgAttribute F_nameEnum, SvgLength F_length) throws SvgParseException {
    switch (F_nameEnum) {
      case x:
        if (x == null) {
          x = new LinkedList<SvgLength>();
        }
        x.add(F_length);
        break;
      case y:
        if (y == null) {
          y = new LinkedList<SvgLength>();
        }
        y.add(F_length);
        break;
      case dx:
        if (dx == null) {
          dx = new LinkedList<SvgLength>();
        }
        dx.add(F_length);
        break;
      case dy:
        if (dy == null) {
          dy = new LinkedList<SvgLength>();
        }
        dy.add(F_length);
        break;
      default:
        DebugLog.log(encodedStrings[0] + F_nameEnum.name());
        break;
    } // fin du switch
  }
  
  /**
   * Ajout d'un élément Svg fils.
   * 
   * @param F_svgBase L'élément à rajouter. Doit être une instance de {@link SvgTextChild}.
   * @throws SvgParseException Toute anomalie produite lors de l'insertion de l'élément.
   */
  @Override
  public void addChild(SvgItem F_svgBase) throws SvgParseException {
    if (!(F_svgBase instanceof SvgTextChild)) {
      throw new SvgParseException(encodedStrings[1]);
    }
    super.addChild(F_svgBase);
  }
}
