/*
 * Supplies an empty input source for every external entity the parser asks for, whatever the
 * public and system ids. As a result, no outside content is read during parsing.
 */
package fr.pcsoft.wdjava.xml;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Résout toute entité externe en contenu vide.
 */
final class EmptyEntityResolver implements EntityResolver {
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
        return new InputSource(new StringReader(""));
    }
}
