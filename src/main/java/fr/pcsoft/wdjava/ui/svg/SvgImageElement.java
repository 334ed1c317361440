/*
 * Stores the position, size and href of an image element as they are parsed; any other length or
 * string value goes on to the parent class handlers.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Elément image : x, y, width, height et la référence href de l'image.
 */
final class SvgImageElement extends TransformableBase {
	SvgLength x = null, y = null, width = null, height = null;
	String href = null;

	@Override
	public void setAttributeLength(SvgAttribute att, SvgLength length) throws SvgParseException {
		switch (att) {
			case x: x = length; break;
			case y: y = length; break;
			case width: width = length; break;
			case height: height = length; break;
			default: super.setAttributeLength(att, length); break;
		}
	}

	@Override
	public void setAttributeValue(SvgAttribute att, String value) throws SvgParseException {
		// Only href is kept as a plain string here.
		if (att == SvgAttribute.href) {
			href = value;
		} else {
			super.setAttributeValue(att, value);
		}
	}
}
