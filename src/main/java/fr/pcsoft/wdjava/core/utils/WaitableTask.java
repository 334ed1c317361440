package fr.pcsoft.wdjava.core.utils;

/**
 * Tâche dont on peut attendre la fin (<code>wait</code> sur la tâche) puis lire le résultat.
 */
public abstract class WaitableTask<T> implements Runnable {
	private T result = null;
	private Exception error = null;

	public abstract T call() throws Exception;

	@Override
	public void run() {
		try {
			result = call();
		} catch (Exception e) {
			error = e;
		} finally {
			onComplete();
		}
	}

	protected void onComplete() {
		synchronized (this) {
			notifyAll();
		}
	}

	public T getResult() throws Exception {
		if (error != null)
			throw error;
		return result;
	}
}
