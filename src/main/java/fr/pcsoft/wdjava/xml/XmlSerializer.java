/*
 * Turns a DOM node into a string using a JAXP Transformer. serialize sets three fixed output
 * properties and copies the DOCTYPE public and system ids from the owning document when they are
 * present. It then picks one of two values for another property from bOption, optionally applies a
 * caller-given value, and writes into an in-memory writer. Property keys and values are read by
 * index from the strings table, which is built once at class load. A TransformerException comes
 * back as an XmlException carrying its message.
 */
package fr.pcsoft.wdjava.xml;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;

public class XmlSerializer {
    /**
     * Each entry goes through toPaddedCharArray and then decodeChars while the class loads, and
     * serialize reads the entries only by index.
     */
    private final static String[] strings = {
            decodeChars(toPaddedCharArray("")),
            decodeChars(toPaddedCharArray("")),
            decodeChars(toPaddedCharArray("")),
            decodeChars(toPaddedCharArray("")),
            decodeChars(toPaddedCharArray("")),
            decodeChars(toPaddedCharArray("")),
            decodeChars(toPaddedCharArray("")),
            decodeChars(toPaddedCharArray("")),
            decodeChars(toPaddedCharArray("")),
            decodeChars(toPaddedCharArray("")),
            decodeChars(toPaddedCharArray(""))

    };

    /**
     * Sérialise un noeud XML en chaîne via un Transformer.
     *
     * @param xmlDoc Document dont le DOCTYPE est repris
     * @param xmlRoot Noeud à sérialiser
     * @param bOption Choix de la valeur de propriété de sortie appliquée
     * @param strOutputValue Valeur de propriété de sortie optionnelle (ignorée si NULL ou vide)
     * @return String
     * @throws XmlException
     */
    public static String serialize(Document xmlDoc, Node xmlRoot, boolean bOption, String strOutputValue) throws XmlException {
        String strResult = null;
        StringWriter sw = new StringWriter();

        try {
            // Only xmlRoot is transformed; xmlDoc is read only for its DOCTYPE, so the node passed
            // may be any subtree.
            DOMSource domSource = new DOMSource(xmlRoot);
            StreamResult sResult = new StreamResult(sw);
            TransformerFactory tf = TransformerFactory.newInstance();
            // A Transformer made without a stylesheet copies the source tree to the result as is,
            // shaped only by the output properties set below.
            Transformer transformer = tf.newTransformer();

            transformer.setOutputProperty(strings[5], strings[7]);
            transformer.setOutputProperty(strings[10], strings[8]);
            transformer.setOutputProperty(strings[4], strings[9]);

            // On reprend le PublicId et le SystemId du DOCTYPE pour la transformation
            DocumentType dtDocType = xmlDoc.getDoctype();
            // Each id is set only when non-null, because a document type can carry a public id
            // without a system id, or the reverse.
            if (dtDocType != null) {
                if (xmlDoc.getDoctype().getPublicId() != null) {
                    transformer.setOutputProperty(strings[0], xmlDoc.getDoctype().getPublicId());
                }
                if (xmlDoc.getDoctype().getSystemId() != null) {
                    transformer.setOutputProperty(strings[6], xmlDoc.getDoctype().getSystemId());
                }
            }

            if (!bOption) {
                transformer.setOutputProperty(strings[3], strings[7]);
            }
            else {
                transformer.setOutputProperty(strings[3], strings[2]);
            }

            // An empty string is treated like null, so the property keeps the transformer's
            // default.
            if (strOutputValue != null && !strOutputValue.equals("")) {
                transformer.setOutputProperty(strings[1], strOutputValue);
            }
            transformer.transform(domSource, sResult);
            strResult = sw.toString();
        }
        catch (TransformerException e) {
            // Only TransformerException is wrapped; an IllegalArgumentException thrown by
            // setOutputProperty propagates unchanged.
            throw new XmlException(e.getMessage());
        }
        finally {
            try {
                if (sw != null) {
                    sw.close();
                }
            }
            catch (IOException e) {
                // Erreur d'E/S lors de la fermeture d'un flux : ignorée.
            }
        }
        return strResult;
    }

    /**
     * Each char is XORed with a key chosen by position i % 5, and the array is changed in place.
     * The result is interned, so equal entries share one instance.
     */
    private static String decodeChars(char[] tcc) {
        int length = tcc.length;
        for (int i = 0; length > i; i++) {
            char c = tcc[i];
            int localchar = 0;
            switch (i % 5) {
                case 0:
                    localchar = 119;
                break;
                case 1:
                    localchar = 72;
                break;
                case 2:
                    localchar = 2;
                break;
                case 3:
                    localchar = 80;
                break;
                default:
                    localchar = 47;
                break;
            }
            tcc[i] = (char) (localchar ^ c);
        }
        return new String(tcc).intern();
    }

    /**
     * A one-char input is XORed with 47 here, and decodeChars then XORs position 0 with 119, so c
     * ends up as c ^ 88. Inputs of any other length pass through untouched.
     */
    private static char[] toPaddedCharArray(String val) {
        char[] cs = val.toCharArray();
        if (cs.length == 1) {
            cs[0] = (char) (cs[0] ^ 47);
        }
        return cs;
    }

}
