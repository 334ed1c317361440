package fr.pcsoft.wdjava.core;

/**
 * Opérations sur les bits d'un entier.
 */
public final class BitUtils {

	/**
	 * @return La valeur avec le bit de rang <code>bit</code> mis à 1 ou à 0.
	 */
	public static int setBit(int valeur, int bit, boolean etat) {
		return etat ? valeur | (1 << bit) : valeur & ~(1 << bit);
	}

	/**
	 * @return Si le bit de rang <code>bit</code> est à 1.
	 */
	public static boolean isBitSet(int valeur, int bit) {
		return (valeur & (1 << bit)) != 0;
	}

	/**
	 * @return Si tous les bits du masque sont à 1.
	 */
	public static boolean isFlagSet(int valeur, int masque) {
		return (valeur & masque) == masque;
	}
}
