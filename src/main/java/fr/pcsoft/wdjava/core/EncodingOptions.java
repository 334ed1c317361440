package fr.pcsoft.wdjava.core;

/**
 * Options d'encodage d'un fichier : reçoit le jeu de caractères trouvé à son ouverture.
 */
public class EncodingOptions<T> {
	private T valeur;

	/**
	 * @return Ce qui a été trouvé, ou null.
	 */
	public T get() {
		return valeur;
	}

	public void set(T valeur) {
		this.valeur = valeur;
	}
}
