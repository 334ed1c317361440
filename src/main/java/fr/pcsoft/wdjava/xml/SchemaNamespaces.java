/*
 * Shared string constants: XML Schema namespace URIs for three schema revisions, the W3C root URI,
 * and three empty-string entries.
 */
package fr.pcsoft.wdjava.xml;

public interface SchemaNamespaces {

    public final static String EMPTY_NS_A = "";

    // URIs des schémas XML
    public final static String NS_XSD_1999  = "http://www.w3.org/1999/XMLSchema";
    public final static String NS_XSD_2001  = "http://www.w3.org/2001/XMLSchema";
    public final static String EMPTY_NS_D   = "";
    /**
     * Prefix shared by each schema URI in this interface.
     */
    public final static String NS_W3C_ROOT  = "http://www.w3.org";
    public final static String EMPTY_NS_F   = "";

    public final static String NS_XSD_2000_10 = "http://www.w3.org/2000/10/XMLSchema";
}
