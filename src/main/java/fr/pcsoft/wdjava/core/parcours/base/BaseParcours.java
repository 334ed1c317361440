/*
 * Base for a walk over the values of an object, forward or backward and possibly cyclic.
 * Subclasses supply the start, step and reset hooks, and testParcours drives them. The first call
 * to testParcours starts the walk with startForward or startBackward, and later calls use hasNext
 * or hasPrevious. Each success adds one to position and calls afterAdvance.
 */
package fr.pcsoft.wdjava.core.parcours.base;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Flux de lecture de valeurs d'un WDObjet spécifique
 */
public abstract class BaseParcours implements IWDParcours {

	protected WDObjet startObject = null;

	protected WDObjet currentObject = null;

	protected WDObjet stepObject = null;

	protected WDObjet endObject = null;

	protected long position = 0;

	protected boolean forward = true;

	/**
	 * Private, so only reset can clear it and make the next testParcours call start again.
	 */
	private boolean started = false;

	protected boolean cyclic = false;

	protected BaseParcours(WDObjet startObject, WDObjet currentObject, WDObjet endObject, WDObjet stepObject, boolean forward, boolean cyclic) {
		this.startObject = startObject;
		this.currentObject = currentObject;

		this.endObject = endObject;
		this.forward = forward;
		this.cyclic = cyclic;
		this.stepObject = stepObject;
		// These run from the superclass constructor, so a subclass's own fields are not yet
		// assigned when its overrides run.
		initialize();
		resetState();
	}

	protected abstract void initialize();

	protected abstract void resetState();

	protected abstract boolean hasNext();

	protected abstract void afterAdvance();

	protected abstract boolean startForward();

	protected abstract boolean startBackward();

	protected abstract boolean hasPrevious();

	@Override
	public int getIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void release() {
		startObject = null;
		currentObject = null;
		endObject = null;
	}

	@Override
	public void reset() {
		position = 0;
		started = false;
		resetState();
	}

	@Override
	public boolean testParcours() {
		boolean bResult = false;

		if (!started) {
			started = true;
			if (forward) {
				bResult = startForward();
			} else {
				bResult = startBackward();
			}
		} else {
			if (forward) {
				bResult = hasNext();
			} else {
				bResult = hasPrevious();
			}
		}
		// On a successful first call, position goes from 0 to 1.
		if (bResult) {
			++position;
			afterAdvance();
		}

		return bResult;
	}

}
