package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.exceptions.BaseException;

/**
 * Exception type that carries only a message, passed unchanged to BaseException.
 */
public class XmlException extends BaseException
{
	public XmlException(String str)
	{
		super(str);
	}

	public XmlException(String str, String str2)
	{
		super(str, str2);
	}
}
