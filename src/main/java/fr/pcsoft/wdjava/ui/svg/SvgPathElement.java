/*
 * Holds the parsed path and its pathLength number; other numeric attributes go on to the parent
 * class.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;

/**
 * Elément path : le tracé de l'attribut d.
 */
final class SvgPathElement extends TransformableBase {
	Path path = null;
	float pathLength = 0;

	@Override
	public void setAttributePath(SvgAttribute att, Path path) throws SvgParseException {
		// The attribute is not checked, so any path attribute replaces the stored path.
		this.path = path;
	}

	@Override
	public void setAttributeNumber(SvgAttribute att, float value) throws SvgParseException {
		if (att == SvgAttribute.pathLength) {
			pathLength = value;
		} else {
			super.setAttributeNumber(att, value);
		}
	}
}
