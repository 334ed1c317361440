package fr.pcsoft.wdjava.ui.svg;

import java.util.ArrayList;
import java.util.List;

/**
 * Elément polyline : les coordonnées x, y de l'attribut points, à la suite.
 */
class SvgPolylineElement extends TransformableBase {
	final List<Float> points = new ArrayList<Float>();

	@Override
	public void setAttributeNumber(SvgAttribute att, float value) throws SvgParseException {
		if (att == SvgAttribute.points) {
			points.add(value);
		} else {
			super.setAttributeNumber(att, value);
		}
	}
}
