/*
 * Holds the two end points of a line as lengths; any other length attribute goes on to the parent
 * class.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Elément line : de (x1, y1) à (x2, y2).
 */
final class SvgLineElement extends TransformableBase {
	/**
	 * Each stays null until its attribute is parsed.
	 */
	SvgLength x1 = null, y1 = null, x2 = null, y2 = null;

	@Override
	public void setAttributeLength(SvgAttribute att, SvgLength length) throws SvgParseException {
		switch (att) {
			case x1: x1 = length; break;
			case y1: y1 = length; break;
			case x2: x2 = length; break;
			case y2: y2 = length; break;
			default: super.setAttributeLength(att, length); break;
		}
	}
}
