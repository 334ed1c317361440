package fr.pcsoft.wdjava.ui.svg;

/**
 * Encapsulation d'un fils avec son nom.
 */
final class NamedEntry implements SvgColor {
  /**
   * Le nom de l'item.
   */
  private String             name;
  /**
   * L'item encapsulé.
   */
  private SvgPaint child;
  
  /**
   * Le constructeur.
   * 
   * @param F_id Le nom de l'item.
   * @param F_child L'item encapsulé.
   */
  public NamedEntry(String F_id, SvgPaint F_child) {
    name = F_id;
    child = F_child;
  }
  
  @Override
  public void reset() {
    name=null;
    if (child!=null){
      child.reset();
      child=null;
    }
  }
  
  /**
   * Récupération de l'item encapsulé.
   * 
   * @return L'item encapsulé.
   */
  public final SvgPaint getChild() {
    return child;
  }
  
  /**
   * Récupération du nom de l'item.
   * 
   * @return Le nom de l'item.
   */
  public final String getName() {
    return name;
  }
}
