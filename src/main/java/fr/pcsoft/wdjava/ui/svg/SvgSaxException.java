package fr.pcsoft.wdjava.ui.svg;

import org.xml.sax.SAXException;

/**
 * Anomalie produite lors d'un parsing d'un fichier SVG xml : <code>SAXException</code>.
 */
public final class SvgSaxException extends SAXException {
}
