package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

/**
 * Interface pour les éléments disposant de transformation.
 */
interface Transformable extends SvgNode {
  /**
   * Définition d'une {@link android.graphics.Matrix}.
   * 
   * @param F_matrix La {@link android.graphics.Matrix}.
   */
  void setMatrix(Matrix F_matrix);
  
  /**
   * Récupération de la matrice de transformation.
   * 
   * @return Le {@link android.graphics.Matrix} renseigné.
   */
  Matrix getMatrix();
}
