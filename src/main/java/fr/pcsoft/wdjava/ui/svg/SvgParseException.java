package fr.pcsoft.wdjava.ui.svg;

import org.xml.sax.SAXException;

/**
 * Exception lors du parsing du document
 */
final public class SvgParseException extends SAXException {

	public SvgParseException(String message) {
		super(message);
	}

}
