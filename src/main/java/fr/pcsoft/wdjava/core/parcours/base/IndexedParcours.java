/*
 * Walks a source by position: startForward and startBackward put index on the first or last
 * element, hasNext and hasPrevious move it one step, and afterAdvance copies the element at index
 * into the current object.
 */
package fr.pcsoft.wdjava.core.parcours.base;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours des éléments d'une source par leur position : l'objet courant reçoit chaque élément.
 */
public abstract class IndexedParcours extends BaseParcours {

	/**
	 * -1 means no element has been reached yet, and initialize and resetState put it back there.
	 */
	protected int index = -1;

	protected IndexedParcours(WDObjet startObject, WDObjet currentObject, WDObjet endObject, WDObjet stepObject, boolean forward, boolean cyclic) {
		super(startObject, currentObject, endObject, stepObject, forward, cyclic);
	}

	public abstract WDObjet getItem(int index);

	public abstract WDObjet getSource();

	public abstract int count();

	@Override
	protected void initialize() {
		index = -1;
	}

	@Override
	protected void resetState() {
		index = -1;
	}

	@Override
	protected boolean startForward() {
		index = 0;
		return index < count();
	}

	@Override
	protected boolean startBackward() {
		index = count() - 1;
		return index >= 0;
	}

	@Override
	protected boolean hasNext() {
		if (++index < count())
			return true;
		// A cyclic walk wraps from the end back to index 0. With count 0, wrapping would leave
		// index outside the source, so even a cyclic walk stops.
		if (!cyclic || count() == 0)
			return false;
		index = 0;
		return true;
	}

	@Override
	protected boolean hasPrevious() {
		if (--index >= 0)
			return true;
		if (!cyclic || count() == 0)
			return false;
		index = count() - 1;
		return true;
	}

	@Override
	protected void afterAdvance() {
		if (currentObject != null)
			currentObject.setValeur(getItem(index));
	}
}
