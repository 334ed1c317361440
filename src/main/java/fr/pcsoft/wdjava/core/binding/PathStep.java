/*
 * One navigation step: resolve maps an object onward; clear drops held state.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

interface PathStep {
	WDObjet resolve(WDObjet object);

	void clear();
}
