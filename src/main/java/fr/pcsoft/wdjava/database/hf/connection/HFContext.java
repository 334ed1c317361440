package fr.pcsoft.wdjava.database.hf.connection;

/**
 * Contexte HF partagé par les sessions qui s'y rattachent : chaque session le prend à sa création
 * (acquire) et le rend à sa fermeture (detach puis release). Une copie de session le partage sans
 * le reprendre : un release de trop est sans effet.
 */
public class HFContext {
	private int nbReference = 0;

	public synchronized void acquire() {
		nbReference++;
	}

	/**
	 * Détache la session du contexte : sans effet ici, le compte est celui de release.
	 */
	public synchronized void detach() {
	}

	public synchronized void release() {
		if (nbReference > 0)
			nbReference--;
	}

	/**
	 * @return Si une session tient encore le contexte.
	 */
	public synchronized boolean isUtilise() {
		return nbReference > 0;
	}
}
