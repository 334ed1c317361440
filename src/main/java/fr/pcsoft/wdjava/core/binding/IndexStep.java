/*
 * Resolves one path step by taking the element at a fixed integer index; clear leaves the index
 * unchanged.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

final class IndexStep implements PathStep {
	private int index;

	IndexStep(int index) {
		this.index = index;
	}

	@Override
	public WDObjet resolve(WDObjet object) {
		return object.get(this.index);
	}

	@Override
	public void clear() {
	}
}
