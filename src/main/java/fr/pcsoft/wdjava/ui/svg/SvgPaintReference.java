package fr.pcsoft.wdjava.ui.svg;

/**
 * Référence à un serveur de paint par son nom, avec sa couleur de repli.
 */
final class SvgPaintReference implements SvgColor {
  /**
   * Le nom de l'item.
   */
  private String             name;
  /**
   * L'item encapsulé.
   */
  private SvgPaint fallback;
  
  /**
   * Le constructeur.
   * 
   * @param F_id Le nom de l'item.
   * @param F_fallback La couleur de repli.
   */
  public SvgPaintReference(String F_id, SvgPaint F_fallback) {
    name = F_id;
    fallback = F_fallback;
  }
  
  @Override
  public void reset() {
    name=null;
    if (fallback!=null){
      fallback.reset();
      fallback=null;
    }
  }
  
  /**
   * Récupération de l'item encapsulé.
   * 
   * @return L'item encapsulé.
   */
  public final SvgPaint getFallback() {
    return fallback;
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
