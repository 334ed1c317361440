/*
 * Exception holding an info message and an optional detail string, both passed unchanged to
 * BaseException.
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.exceptions.BaseException;

public class XmlException extends BaseException
{
	public XmlException(String info)
	{
		super(info);
	}

	public XmlException(String info, String detail)
	{
		super(info, detail);
	}
}
