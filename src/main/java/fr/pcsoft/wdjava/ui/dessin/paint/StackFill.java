/*
 * Flood fill that replaces the 4-connected region of pixels exactly matching the seed pixel's
 * colour. It uses an explicit stack of packed coordinates instead of recursion, and each popped
 * point fills its whole row run.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.LongStack;

class StackFill extends FillAlgorithm {
	private StackFill() {
	}

	StackFill(FillTask task) {
		this();
	}

	@Override
	public void fill(Bitmap bitmap,int x,int y,int newColor,int borderColor) {
		int oldColor = bitmap.getPixel(x,y);
		// Nothing is done when the seed already has the new colour; otherwise filled pixels would
		// still match and the loop would never end.
		if(oldColor != newColor) {
			int iLargeur = bitmap.getWidth();
			int iHauteur = bitmap.getHeight();
			// Les coordonnées sont empilées dans un long : x dans les 32 bits de poids fort, y dans ceux de poids faible
			LongStack stack = new LongStack(1000);
			// For example, x=3 and y=5 are pushed as 0x0000000300000005.
			stack.push(((long)x << 32) | (y & 0xffffffffL));
			while(stack.size()>0) {
				long iCurrentXY = stack.pop();
				int iCurrentX = (int)(iCurrentXY >> 32);
				int iCurrentY = (int)(iCurrentXY & 0xffffffffL);
				// The same pixel can be pushed several times, so entries already filled by an
				// earlier run are skipped here.
				if(bitmap.getPixel(iCurrentX,iCurrentY)==oldColor) {
					// Remplissage à gauche
					int iX = iCurrentX + 1;
					while(iCurrentX>=0 && bitmap.getPixel(iCurrentX,iCurrentY)==oldColor) {
						bitmap.setPixel(iCurrentX,iCurrentY,newColor);
						// au-dessus
						if(iCurrentY>0 && bitmap.getPixel(iCurrentX,iCurrentY-1)==oldColor) {
							stack.push(((long)iCurrentX << 32) | ((iCurrentY - 1) & 0xffffffffL));
						}
						// en-dessous
						if(iCurrentY<iHauteur - 1 && bitmap.getPixel(iCurrentX,iCurrentY + 1)==oldColor) {
							stack.push(((long)iCurrentX << 32) | ((iCurrentY + 1) & 0xffffffffL));
						}
						iCurrentX--;
					}
					// Remplissage à droite
					while(iX<iLargeur && bitmap.getPixel(iX,iCurrentY)==oldColor) {
						bitmap.setPixel(iX,iCurrentY,newColor);
						// au-dessus
						if(iCurrentY>0 && bitmap.getPixel(iX,iCurrentY - 1)==oldColor) {
							stack.push(((long)iX << 32) | ((iCurrentY - 1) & 0xffffffffL));
						}
						// en-dessous
						if(iCurrentY<iHauteur - 1 && bitmap.getPixel(iX,iCurrentY + 1)==oldColor) {
							stack.push(((long)iX << 32) | ((iCurrentY + 1) & 0xffffffffL));
						}
						iX++;
					}
				}
			}
		}
	}
}
