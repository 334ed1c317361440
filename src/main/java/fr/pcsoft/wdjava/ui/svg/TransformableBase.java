/*
 * Stores a transformation matrix that callers set and read back for an SVG element, and clears it
 * on release after the parent release runs.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

/**
 * Super classe d'un élément transformé. 
 */
abstract class TransformableBase extends SvgElement implements Transformable {
  /**
   * La matrice de transformation.
   */
  private Matrix matrix;

  @Override
  public void release() {
    super.release();
    matrix=null;
  }
  
  @Override
  public void setMatrix(Matrix F_matrix) {
    // Keeps the caller's Matrix object itself, so changes the caller makes to it later show
    // through getMatrix.
    matrix = F_matrix;
  }
  
  @Override
  public Matrix getMatrix() {
    return matrix;
  }
}
