package fr.pcsoft.wdjava.core.poo;

/**
 * Objet alloué dynamiquement, qui peut ne pas l'être encore.
 */
public interface AllocatableObject {

	boolean isAlloue();

	/**
	 * Alloue l'objet.
	 */
	void allocate();
}
