package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Collection dont les éléments sont accessibles par leur position (de 0 à getSize()-1).
 */
public interface IndexedCollection {

	WDObjet getElement(int index);

	long getSize();
}
