package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

/**
 * Elément text : conteneur de textes et de tspan, avec sa {@link Matrix}.
 */
final class SvgTextElement extends SvgTextContentElement implements Transformable {
  /**
   * La {@link Matrix} associée au conteneur.<br>
   */
  private Matrix matrix = null;
  
  @Override
  public void release() {
    super.release();
    
    matrix = null;
  }
  
  @Override
  public void setMatrix(Matrix F_matrix) {
    matrix = F_matrix;
  }
  
  @Override
  public Matrix getMatrix() {
    return matrix;
  }
}
