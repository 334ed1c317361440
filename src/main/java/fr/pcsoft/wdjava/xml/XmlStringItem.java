package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.exceptions.BaseException;

/**
 * Exception type that carries only a message, passed unchanged to BaseException.
 */
public class XmlStringItem extends BaseException
{
	public XmlStringItem(String str)
	{
		super(str);
	}

	public XmlStringItem(String str, String str2)
	{
		super(str, str2);
	}
}
