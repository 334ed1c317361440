package fr.pcsoft.wdjava.database.hf.connection;

/**
 * Contexte HF partagé par les sessions qui s'y rattachent : chaque session le prend à sa création
 * (acquire) et le rend à sa fermeture (detach puis release). Une copie de session le partage sans
 * le reprendre : un release de trop est sans effet.
 */
public class HFContext {
	private int nbReference = 0;
	private int nbAttache = 0;

	public synchronized void acquire() {
		nbReference++;
		nbAttache++;
	}

	public synchronized void detach() {
		if (nbAttache > 0)
			nbAttache--;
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
