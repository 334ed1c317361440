/*
 * A single shared instance, reached only through getInstance, stands for the WL Null value: it
 * reports null, reports not allocated, and prints as empty text.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Valeur Null du WL.
 */
public final class WDNull extends WDObjet {
	private static final WDNull instance = new WDNull();

	private WDNull() {
	}

	public static WDNull getInstance() {
		return instance;
	}

	@Override
	public boolean isNull() {
		return true;
	}

	@Override
	public boolean isAlloue() {
		return false;
	}

	@Override
	public String toString() {
		return "";
	}
}
