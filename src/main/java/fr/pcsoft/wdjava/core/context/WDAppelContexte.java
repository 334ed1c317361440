/*
 * Hands each thread its own WDContexte, created on that thread's first getContexte call and
 * returned again by its later calls.
 */
package fr.pcsoft.wdjava.core.context;

/**
 * Donne le contexte d'exécution du thread courant.
 */
public final class WDAppelContexte {
	private static final ThreadLocal<WDContexte> contextes = new ThreadLocal<WDContexte>() {
		@Override
		protected WDContexte initialValue() {
			return new WDContexte();
		}
	};

	public static WDContexte getContexte() {
		return contextes.get();
	}
}
