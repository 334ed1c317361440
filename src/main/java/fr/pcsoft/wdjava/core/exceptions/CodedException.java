/*
 * Adds an integer code to the base exception and returns it from getIntValue. Only the (String,
 * int) constructor sets the code; every other constructor leaves it at zero.
 */
package fr.pcsoft.wdjava.core.exceptions;

public class CodedException
	extends BaseException
{
	private int code = 0;
	
	public CodedException()
	{
		super("");
	}
	
	public CodedException( final String detail)
	{
		super( detail);
	}
	
	public CodedException( final String detail, final int code)
	{
		super( detail);
		
		this.code = code;
	}
	
   public CodedException( final String message, final String details)
   {
      super( message, details);
   }

	@Override
	public int getIntValue()
	{
		return code;
	}
	
	
}
