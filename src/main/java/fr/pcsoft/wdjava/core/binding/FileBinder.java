/*
 * Declares a single callback receiving an HFFile and a boolean flag.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.database.hf.HFFile;

public interface FileBinder {
	public void binderFichier(HFFile p0, boolean p1);
}
