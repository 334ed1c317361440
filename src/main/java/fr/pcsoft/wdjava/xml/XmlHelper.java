package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.ByteOrderMark;
import fr.pcsoft.wdjava.file.EncodingInputStream;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlHelper {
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

    private static final String commentName    = decodeChars(toPaddedCharArray(""));
    private static ThreadLocal<DocumentBuilder> documentBuilderCache = null;

    /**
     * Crée un DocumentBuilder (namespaces gérés, sans validation ni expansion des entités).
     *
     * @return DocumentBuilder créé, ou NULL en cas d'erreur de configuration.
     */
    static final DocumentBuilder createDocumentBuilder() {
        DocumentBuilder oBuilder = null;

        DocumentBuilderFactory factory;
        try {
            factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            factory.setIgnoringComments(false);
            factory.setNamespaceAware(true);
            factory.setValidating(false);

            oBuilder = factory.newDocumentBuilder();
            oBuilder.setEntityResolver(new EmptyEntityResolver());
        } catch (ParserConfigurationException e) {
            WDErreurManager.reportError(e.getMessage(), new String[] { MessageBundle.getMessage(strings[8]) });
        }
        return oBuilder;
    }

    /**
     * Charge un document XML.
     *
     * @param docBuilder DocumentBuilder à utiliser pour charger et parser le document.
     * @param xmlObject Objet (fichier ou chaîne) à convertir en document XML.
     * @param strFileEncoding Jeu de caractères à utiliser pour interpréter les données BINAIRES (mais utilisé
     *                        uniquement si la BOM ne spécifie pas le jeu de caractères à utiliser).
     * @return Document Document XML correspondant au contenu de l'objet.
     * @throws XmlException
     */
    public static Document parseDocument(DocumentBuilder docBuilder, WDObjet xmlObject, String strFileEncoding) throws XmlException {
        Document xmlDoc = null;

        try {
            if (!xmlObject.isMemoBinaire()) {
                String strText = xmlObject.getString();
                strText = strText == null ? "" : strText.trim();
                if (!strText.equals("")) {
                    StringReader reader = null;
                    try {
                        reader = new StringReader(strText);
                        xmlDoc = docBuilder.parse(new InputSource(reader));
                    }
                    finally {
                        if (reader != null) {
                            reader.close();
                        }
                    }
                }
                else {
                    // Chaîne à parser vide, on renvoie un doc XML vide
                    xmlDoc = docBuilder.newDocument();
                }
            }
            else {
                byte[] data = xmlObject.getDonneeBinaire();
                ByteOrderMark bom = FileHelper.detectBom(data);
                String strEncoding = null;
                if (bom != null) {
                    strEncoding = bom.getEncoding();
                }
                else {
                    if (xmlObject.isUnicode()) {
                        strEncoding = strings[9];
                    }
                    else {
                        strEncoding = strFileEncoding;
                    }
                }
                // Jeu de caractères non supporté : on se rabat sur celui donné par une propriété système
                if (strEncoding != null && !Charset.isSupported(strEncoding)) {
                    strEncoding = System.getProperty(strings[10]);
                }
                if (data != null && data.length > 0) {
                    ByteArrayInputStream stream = null;
                    try {
                        stream = new ByteArrayInputStream(data);
                        if (bom != null) {
                            stream.read(new byte[bom.getLength()]); // On saute les X premiers octets du BOM
                        }
                        InputSource source = new InputSource(stream);
                        if (strEncoding != null) {
                            source.setEncoding(strEncoding);
                        }
                        xmlDoc = docBuilder.parse(source);
                    }
                    finally {
                        if (stream != null) {
                            stream.close();
                        }
                    }
                }
                else {
                    // Données à parser vides, on renvoie un doc XML vide
                    xmlDoc = docBuilder.newDocument();
                }
            }

        }
        catch (Exception e) {
            throw new XmlException(MessageBundle.getMessage(strings[0]), e.getMessage());
        }
        return xmlDoc;
    }

    /**
     * Charge un document XML à partir d'une ressource ou d'une URL.
     *
     * @param docBuilder DocumentBuilder à utiliser pour charger et parser le document.
     * @param strUrl URL du document à charger.
     * @return Document Document XML correspondant à l'url.
     * @throws XmlException
     */
    public static Document loadDocumentFromUrl(DocumentBuilder docBuilder, String strUrl) throws XmlException {
        Document xmlDoc = null;

        InputStream is = ResourceHelper.openResource(strUrl);
        if (is == null) {
            try {
                URL xmlUrl = FileHelper.toUrl(strUrl, null);
                if (xmlUrl == null) {
                    throw new XmlException(strings[5]);
                }
                is = xmlUrl.openStream();
            }
            catch (IOException ioe) {
                throw new XmlException(ioe.getMessage());
            }
        }
        EncodingInputStream eis = null;
        try {
            eis = new EncodingInputStream(is);
            eis.readBom();

            InputSource source = new InputSource(eis);
            source.setSystemId(strUrl);
            if (eis.getBom() != null) {
                source.setEncoding(eis.getBom().getEncoding());
            }
            xmlDoc = docBuilder.parse(source);
        }
        catch (IOException ioe) {
            throw new XmlException(ioe.getMessage());
        }
        catch (SAXException saxe) {
            throw new XmlException(MessageBundle.getMessage(strings[0]), saxe.getMessage());
        }
        finally {
            try {
                if (eis != null) {
                    eis.close();
                }
                else if (is != null) {
                    is.close();
                }
            }
            catch (IOException ioe) {
                // Erreur d'E/S lors de la fermeture d'un flux : ignorée.
            }
        }
        return xmlDoc;
    }

    /**
     * Charge un document XML à partir d'un fichier.
     * @param docBuilder DocumentBuilder à utiliser pour charger et parser le contenu du fichier.
     * @param strFileName Nom du fichier à charger
     * @return Document Document XML correspondant au contenu du fichier
     * @throws XmlException Exception applicative (message d'erreur à afficher)
     * @throws WDFileException
     */
    public static Document loadDocumentFromFile(DocumentBuilder docBuilder, String strFileName) throws XmlException, WDFileException {
        Document xmlDoc = null;
        EncodingInputStream eis = null;
        try {
            File oFichier = FileUtils.getFile(strFileName);
            if (!oFichier.exists()) {
                throw new WDFileException(MessageBundle.formatMessage(strings[1], strFileName));
            }
            eis = new EncodingInputStream(new FileInputStream(oFichier));
            eis.readBom();

            InputSource source = new InputSource(eis);
            if (eis.getBom() != null) {
                source.setEncoding(eis.getBom().getEncoding());
            }

            xmlDoc = docBuilder.parse(source);
        }
        catch (WDFileException e) {
            throw e;
        }
        catch (Exception e) {
            throw new XmlException(MessageBundle.getMessage(strings[0]), e.getMessage());
        }
        finally {
            try {
                if (eis != null) {
                    eis.close();
                }
            }
            catch (IOException ioe) {
                // Erreur d'E/S lors de la fermeture d'un flux : ignorée.
            }
        }

        return xmlDoc;
    }

    /**
     * Crée un document XML vide.
     *
     * @return Document Document XML vide.
     */
    public static Document createEmptyDocument() {
        return createDocumentBuilder().newDocument();
    }

    /**
     * Compte le nombre de noeud enfants d'un noeud.
     *
     * @param parent Noeud à traiter.
     * @param ignorePIAndComments TRUE pour ne pas compter les commentaires.
     * @return int Nombre de noeud.
     */
    public static int countChildren(Node parent, boolean ignorePIAndComments) {
        int nResult = 0;
        Node child = parent.getFirstChild();
        while (child != null) {
            if (!ignorePIAndComments || child.getNodeType() != Node.COMMENT_NODE) {
                nResult++;
            }
            child = child.getNextSibling();
        }
        return nResult;
    }

    /**
     * Retourne le noeud situé à la position X dans la liste des enfants de ce noeud.
     *
     * @param parent Noeud parent.
     * @param childIndex Position du noeud à récupérer (0 = premier enfant du parent).
     * @param ignorePICDATAandComments TRUE pour ne pas tenir compte des commentaires.
     * @return Node Noeud situé à cette position, ou NULL s'il n'y en a pas.
     */
    public static Node getChildAt(Node parent, int childIndex, boolean ignorePICDATAandComments) {
        Node result = null;
        int nCpt = 0;
        Node child = parent.getFirstChild();
        while (child != null) {
            if (!ignorePICDATAandComments || child.getNodeType() != Node.COMMENT_NODE) {
                if (nCpt == childIndex) {
                    result = child;
                    break;
                }
                nCpt++;
            }
            child = child.getNextSibling();
        }
        return result;
    }

    /**
     * Renvoie le premier enfant du noeud qui est une instance du type demandé.
     *
     * @param parent Noeud parent.
     * @param type Type de noeud recherché.
     * @return Premier enfant de ce type, ou NULL s'il n'y en a pas.
     */
    public static final <T extends Node> T getFirstChildOfType(Node parent, Class<T> type) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    /**
     * Renvoie le premier frère suivant du noeud qui est une instance du type demandé.
     *
     * @param xmlNode Noeud de départ.
     * @param type Type de noeud recherché.
     * @return Premier frère suivant de ce type, ou NULL s'il n'y en a pas.
     */
    public static final <T extends Node> T getNextSiblingOfType(Node xmlNode, Class<T> type) {
        for (Node sibling = xmlNode.getNextSibling(); sibling != null; sibling = sibling.getNextSibling()) {
            if (type.isInstance(sibling)) {
                return type.cast(sibling);
            }
        }
        return null;
    }

    /**
     * Sur les versions antérieures à Honeycomb, force à TRUE un champ interne du noeud (par réflexion).
     *
     * @param xmlNode Noeud à traiter.
     * @return Le noeud passé en paramètre.
     */
    public static final <T extends Node> T applyCompatibilityFlag(T xmlNode) {
        if (!WDProjet.getInstance().isVersionCompatible(AndroidVersion.HONEYCOMB.getNumero())) {
            try {
                Field field = xmlNode.getClass().getDeclaredField(strings[7]);
                field.setAccessible(true);
                field.set(xmlNode, Boolean.TRUE);
            }
            catch (Exception e) {
                DebugLog.log(strings[6], e);
            }
        }
        return xmlNode;
    }

    /**
     * Lit un attribut dont la valeur est un nom qualifié (prefixe:nom) et résout le namespace de ce nom.
     *
     * @param xmlElem Elément contenant l'attribut
     * @param atQName Nom de l'attribut
     * @param elemNamespace Namespace à utiliser si la valeur n'a pas de préfixe
     * @param xmlNS Namespace de l'attribut (NULL pour l'ignorer)
     * @return Le nom qualifié, ou NULL si l'attribut est absent ou si le namespace n'est pas trouvé.
     */
    public static final XmlQName getAttributeQName(Element xmlElem, String atQName, String elemNamespace, String xmlNS) {
        XmlQName result = null;
        String value = getAttributeValue(atQName, xmlNS, xmlElem);
        String atPrefix, atName, atNS;
        if (value != null) {
            atName = value;
            atPrefix = null;
            int pos = value.indexOf(':');
            if (pos != -1) {
                atPrefix = value.substring(0, pos);
                pos++;
                atName = value.substring(pos);
            }
            atNS = elemNamespace;
            if (atPrefix != null || atNS == null) {
                atNS = findInheritedAttribute(xmlElem, atPrefix);
            }
            if (atNS != null) {
                result = new XmlQName(atNS, atName);
            }
        }
        return result;
    }

    /**
     * Renvoie le nom qualifié (namespace + nom local) d'un noeud.
     *
     * @param xmlNode
     * @return
     */
    public static final XmlQName getNodeQName(Node xmlNode) {
        // L'Item représentant le nom qualifié de ce noeud XML
        return new XmlQName(xmlNode.getNamespaceURI(), xmlNode.getLocalName());
    }

    /**
     * Renvoie la valeur d'un attribut d'un élément.
     *
     * @param atName Nom local de l'attribut à récupérer
     * @param atNS Namespace associé à l'attribut désiré (inutilisé s'il est à NULL)
     * @param elem Noeud élément contenant l'attribut recherché
     * @return String Valeur de l'attribut, ou NULL si l'attribut n'existe pas.
     */
    public static final String getAttributeValue(String atName, String atNS, Element elem) {
        Attr attribute = null;

        if (atNS != null) {
            attribute = elem.getAttributeNodeNS(atNS, atName);
        }
        else {
            attribute = elem.getAttributeNode(atName);
        }

        // On renvoie la valeur de l'attribut demandé
        return attribute != null ? attribute.getValue() : null;
    }

    /**
     * Renvoie la valeur d'un attribut qui peut être hérité (depuis un élément parent).
     *
     * @param startNode Noeud de départ de la recherche (peut être l'élément conteneur lui-même)
     * @param atName Nom local de l'attribut à récupérer
     * @return String Valeur de l'attribut, ou NULL si l'attribut n'existe pas.
     */
    public static String findInheritedAttribute(Node startNode, String atName) {
        String value = null;
        Node parentNode;

        switch (startNode.getNodeType()) {
            case Node.ATTRIBUTE_NODE:
                parentNode = ((Attr) startNode).getOwnerElement();
                break;
            case Node.ELEMENT_NODE:
                parentNode = startNode;
                break;
            default:
                parentNode = startNode.getParentNode();
                break;
        }

        while (parentNode != null) {
            if (parentNode.getNodeType() != Node.ELEMENT_NODE) {
                // On arrête la recherche au premier noeud qui n'est pas un élément
                break;
            }
            if (atName == null) {
                value = getAttributeValue(strings[2], null, (Element) parentNode);
            }
            else {
                value = getAttributeValue(atName, strings[3], (Element) parentNode);
            }
            if (value != null) {
                break;
            }
            parentNode = parentNode.getParentNode();
        }

        return value;
    }

    /**
     * Test de la validité d'un caractère lors de l'appel de toXmlName.
     *
     * @param ch Caractère à vérifier
     * @param isStart Faut-il appliquer les règles du premier caractère du nom
     * @return boolean TRUE si le caractère passé est valide.
     */
    private static final boolean isValidNameChar(char ch, boolean isStart) {
        if ((ch == '_') ||
                (ch >= 'A' && ch <= 'Z') ||
                (ch >= 'a' && ch <= 'z') ||
              (ch > 0x00BF && ch != 0x00D7 && ch != 0x00F7)) {
            return true;
        }
        else if (!isStart && (ch == '-' || ch == '.' || ((ch >= '0') && (ch <= '9')))) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Convertit une chaîne en nom XML en remplaçant les caractères interdits par '_'.
     *
     * @param strOrgName
     * @return
     */
    public static final String toXmlName(String strOrgName) {
        strOrgName = StringUtils.normalize(strOrgName);

        StringBuffer buf = new StringBuffer(strOrgName);
        int l = buf.length();
        for (int i = 0; i < l; i++) {
            if (!isValidNameChar(buf.charAt(i), i == 0)) {
                buf.setCharAt(i, '_');
            }
        }
        return buf.toString();
    }

    /**
     * Renvoie le nom d'un noeud.
     *
     * @param xmlNode
     * @param bQualifiedName TRUE pour renvoyer le nom complet du noeud au lieu de son nom local.
     * @return
     */
    public static final String getNodeName(Node xmlNode, boolean bQualifiedName) {
        // L'item à retourner
        String item = "";
        switch (xmlNode.getNodeType()) {
            case Node.ATTRIBUTE_NODE:
            case Node.ELEMENT_NODE:
            case Node.ENTITY_REFERENCE_NODE:
            case Node.DOCUMENT_NODE:
            case Node.ENTITY_NODE:
            case Node.NOTATION_NODE:
                item = bQualifiedName ? xmlNode.getNodeName() : ((xmlNode.getLocalName() != null) ? xmlNode.getLocalName() : xmlNode.getNodeName());
            break;
            case Node.COMMENT_NODE:
                item = commentName;
            break;
            default:
                item = "";
            break;
        }
        return item;
    }

    /**
     * Renvoie le DocumentBuilder associé au thread courant.
     *
     * @return
     */
    public static final DocumentBuilder getDocumentBuilder() {
        DocumentBuilder mDocumentBuilder = null;
        if (documentBuilderCache != null) {
            mDocumentBuilder = documentBuilderCache.get();
        }
        if (mDocumentBuilder == null) {
            documentBuilderCache = new DocumentBuilderThreadLocal();
            mDocumentBuilder = documentBuilderCache.get();
        }
        return mDocumentBuilder;
    }

    /**
     * Enlève tous les noeuds de type texte ou CDATA enfants de l'élément passé en paramètre.
     *
     * @param xmlElement Element XML dont on veut enlever tous les textNodes
     */
    public static final void removeTextNodes(Node xmlElement) {
        NodeList lstNodes = xmlElement.getChildNodes();
        // Parcours à rebours : la liste se réduit à chaque suppression
        int nbNodes = lstNodes.getLength();
        Node currNode = null;
        short nodeType = 0;
        for (int i = nbNodes - 1; i >= 0; i--) {
            currNode = lstNodes.item(i);
            nodeType = currNode.getNodeType();
            if (nodeType == Node.TEXT_NODE || nodeType == Node.CDATA_SECTION_NODE) {
                xmlElement.removeChild(currNode);
            }
        }
    }

    /**
     * Concatène le texte des enfants d'un élément, jusqu'au premier noeud non texte qui suit du texte.
     *
     * @param xmlElement
     * @param bIncludeCDATA TRUE pour inclure aussi les sections CDATA
     * @return
     */
    private static final String getTextContent(Node xmlElement, boolean bIncludeCDATA) {
        NodeList children = xmlElement.getChildNodes();
        if (children == null || children.getLength() == 0) {
            return "";
        }
        short nodeType;
        Node child;
        StringBuffer sb = new StringBuffer();
        boolean bFound = false;
        for (int i = 0; i < children.getLength(); i++) {
            child = children.item(i);
            nodeType = child.getNodeType();
            if (nodeType == Node.TEXT_NODE || (bIncludeCDATA && (nodeType == Node.CDATA_SECTION_NODE))) {
                sb.append(child.getNodeValue());
                bFound = true;
            }
            else if (child.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
                String strName = child.getNodeName();
                if (strName != null && strName.matches(strings[4])) {
                    sb.append((char) FileNameUtils.parseNumber(strName.substring(1)));
                    bFound = true;
                }
                else if (bFound) {
                    break;
                }
            }
            else if (bFound) {
                break;
            }
        }

        return sb.toString();
    }

    /**
     * Renvoie la valeur texte d'un noeud (chaîne vide si le noeud n'en a pas).
     *
     * @param xmlNode
     * @param bIncludeCDATA TRUE pour inclure aussi les sections CDATA du contenu d'un élément
     * @return
     */
    public static final String getStringValue(Node xmlNode, boolean bIncludeCDATA) {
        String strTXT = "";
        switch (xmlNode.getNodeType()) {
            case Node.ELEMENT_NODE:
                strTXT = getTextContent(xmlNode, bIncludeCDATA);
            break;
            case Node.ATTRIBUTE_NODE:
            case Node.CDATA_SECTION_NODE:
            case Node.TEXT_NODE:
                strTXT = xmlNode.getNodeValue();
            break;
            case Node.COMMENT_NODE:
                strTXT = "";
            break;
            default:
                strTXT = "";
            break;
        }
        if (strTXT == null) {
            strTXT = "";
        }
        return strTXT;
    }

    /**
     * Indique si le noeud passé en paramètre est un noeud de type texte.<br>
     * Renvoie donc TRUE si le noeud est de type TEXT_NODE ou CDATA_SECTION_NODE
     *
     * @param xmlNode Noeud XML dont on veut connaître le type
     * @return boolean TRUE si le noeud est de type texte. FALSE sinon.
     */
    public static final boolean isTextNode(Node xmlNode) {
        short nodeType = xmlNode.getNodeType();
        return (nodeType == Node.TEXT_NODE || nodeType == Node.CDATA_SECTION_NODE);
    }

    private static String decodeChars(char[] tcc) {
        int length = tcc.length;
        for (int i = 0; length > i; i++) {
            char c = tcc[i];
            int localchar = 0;
            switch (i % 5) {
                case 0:
                    localchar = 104;
                break;
                case 1:
                    localchar = 70;
                break;
                case 2:
                    localchar = 100;
                break;
                case 3:
                    localchar = 89;
                break;
                default:
                    localchar = 127;
                break;
            }
            tcc[i] = (char) (localchar ^ c);
        }
        return new String(tcc).intern();
    }

    private static char[] toPaddedCharArray(String val) {
        char[] cs = val.toCharArray();
        if (cs.length == 1) {
            cs[0] = (char) (cs[0] ^ 127);
        }
        return cs;
    }

}
