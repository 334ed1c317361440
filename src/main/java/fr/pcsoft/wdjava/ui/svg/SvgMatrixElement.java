/*
 * Container that carries one transform matrix, set and read through Transformable. release drops
 * the matrix after the children are released.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

class SvgMatrixElement extends SvgContainer implements Transformable {

    private Matrix matrix=null;

	/**
	 * {@inheritDoc}
	 */
	@Override
  	public void release() {
  		super.release();
    	matrix=null;
  	}

    /**
     * {@inheritDoc}
     */
	@Override
	public void setMatrix( Matrix mtx ) {
		matrix = mtx;
	}
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Matrix getMatrix() {
		return matrix;
	}

}
