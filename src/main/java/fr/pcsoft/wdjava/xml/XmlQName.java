package fr.pcsoft.wdjava.xml;

public class XmlQName
{
	private final static boolean strict           = false;
	private final static String EMPTY_NAMESPACE   = "";
	private final static String EMPTY_PREFIX      = "";

	/**
	 * L'espace de nom du nom XML.
	 */
	private final String        namespace;

	/**
	 * Le nom local du nom XML.
	 */
	private final String        localPart;

	/**
	 * Le préfixe de l'élément
	 */
	private final String        prefix;

	/**
	 * Constructeur d'un nom xml sans namespace et sans préfixe
	 * 
	 * @param localPart Le nom local de l'élément.
	 */
	public XmlQName(final String localPart)
	{
		// Delegates with an empty namespace and prefix, so this name equals any other name with
		// the same local part and no namespace.
		this(EMPTY_NAMESPACE, localPart, EMPTY_PREFIX);
	}

	/**
	 * Constructeur d'un nom xml sans préfixe
	 * 
	 * @param namespaceURI L'espace de nom de l'élément.
	 * @param localPart Le nom local de l'élément.
	 */
	public XmlQName(final String namespaceURI, final String localPart)
	{
		this(namespaceURI, localPart, EMPTY_PREFIX);
	}

	/**
	 * Constructeur d'un nom xml complet.
	 * 
	 * @param namespaceURI L'espace de nom de l'élément.
	 * @param localPart Le nom local de l'élément.
	 * @param prefix Le préfixe de l'élément.
	 */
	public XmlQName(final String namespaceURI, final String localPart, final String prefix)
	{
		// Null arguments become empty strings, so the getters, equals and hashCode never see null.
		this.namespace = namespaceURI == null ? EMPTY_NAMESPACE : namespaceURI;
		this.localPart = localPart == null ? EMPTY_NAMESPACE : localPart;
		this.prefix = prefix == null ? EMPTY_PREFIX : prefix;
	}

	/**
	 * Méthode getNamespace
	 * 
	 * @return String
	 */
	public final String getNamespace()
	{
		return this.namespace;
	}

	/**
	 * @return le prefix
	 */
	public final String getPrefix()
	{
		return this.prefix;
	}

	/**
	 * Méthode getLocalPart
	 * 
	 * @return String
	 */
	public final String getLocalPart()
	{
		return this.localPart;
	}

	/**
	 * Méthode permettant de savoir si 'obj' passé en paramètre est égal au nom courant.
	 * 
	 * @param obj L'objet à comparer.
	 * @return True si les 2 objets sont égaux, false sinon.
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj)
	{
		boolean equals = false;
		if (obj instanceof XmlQName)
		{
			final XmlQName other = (XmlQName)obj;
			// Names compare without regard to case, and the prefix is ignored, so "a:Item" and
			// "B:item" in the same namespace are equal.
			equals = this.namespace.equalsIgnoreCase(other.namespace) && this.localPart.equalsIgnoreCase(other.localPart);
		}
		return equals;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Lower-cases both parts so that names equal under the case-insensitive equals get the
		// same hash; if equals changes, this must change with it.
		return this.namespace.toLowerCase().hashCode() ^ this.localPart.toLowerCase().hashCode();
	}

}
