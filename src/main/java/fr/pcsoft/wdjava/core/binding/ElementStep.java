/*
 * Resolves one path step by asking the incoming object for the element named by the stored key;
 * clear drops the key.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;

final class ElementStep implements PathStep {
    private String key;

    ElementStep(String elementName) {
        this.key = elementName;
    }

    @Override
    public WDObjet resolve(WDObjet object) {
        return object.getElement(this.key);
    }

    @Override
    public void clear() {
        this.key = null;
    }
}
