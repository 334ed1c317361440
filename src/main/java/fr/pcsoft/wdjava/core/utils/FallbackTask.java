package fr.pcsoft.wdjava.core.utils;

/**
 * Tâche qui, si son traitement échoue (exception ou manque de mémoire), exécute son traitement de repli.
 */
public abstract class FallbackTask<V> implements Runnable {

	public abstract V call() throws Exception;

	protected abstract void runFallback();

	@Override
	public void run() {
		try {
			call();
		} catch (Exception | OutOfMemoryError e) {
			runFallback();
		}
	}
}
