package fr.pcsoft.wdjava.ui.svg;

/**
 * Elément rect : x, y, width, height et les rayons rx, ry des coins.
 */
final class SvgRectElement extends TransformableBase {
	SvgLength x = null, y = null, width = null, height = null, rx = null, ry = null;

	@Override
	public void setAttributeLength(SvgAttribute att, SvgLength length) throws SvgParseException {
		switch (att) {
			case x: x = length; break;
			case y: y = length; break;
			case width: width = length; break;
			case height: height = length; break;
			case rx: rx = length; break;
			case ry: ry = length; break;
			default: super.setAttributeLength(att, length); break;
		}
	}
}
