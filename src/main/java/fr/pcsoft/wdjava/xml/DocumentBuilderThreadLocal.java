/*
 * Gives each thread its own DocumentBuilder, created on that thread's first get() by
 * XmlHelper.createDocumentBuilder().
 */
package fr.pcsoft.wdjava.xml;

import javax.xml.parsers.DocumentBuilder;

/**
 * Cache par thread du DocumentBuilder.
 */
final class DocumentBuilderThreadLocal extends ThreadLocal<DocumentBuilder> {
    @Override
    protected DocumentBuilder initialValue() {
        return XmlHelper.createDocumentBuilder();
    }
}
