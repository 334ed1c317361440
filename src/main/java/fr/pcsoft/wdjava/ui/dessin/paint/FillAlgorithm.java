/*
 * Base for flood fill algorithms that recolour a region of a bitmap starting from a seed point.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import android.graphics.Bitmap;

public abstract class FillAlgorithm {
	public FillAlgorithm() {
	}

	abstract public void fill(Bitmap bitmap,int x,int y,int newColor,int borderColor);

}
