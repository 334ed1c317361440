/*
 * Resolves one path step by reading a fixed property of the incoming object; PathParser creates it
 * for names after '..'.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

class PropertyStep implements PathStep {
	private EWDPropriete property;

	PropertyStep(EWDPropriete property) {
		this.property = property;
	}

	@Override
	public WDObjet resolve(WDObjet object) {
		return object.getProp(this.property);
	}

	@Override
	public void clear() {
		this.property = null;
	}
}
