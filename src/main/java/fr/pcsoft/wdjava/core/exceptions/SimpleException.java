package fr.pcsoft.wdjava.core.exceptions;

/**
 * Une erreur simple, dont le message suffit.
 */
public class SimpleException
	extends BaseException
{
	public SimpleException( final String detail)
	{
		super( detail);
	}

}
