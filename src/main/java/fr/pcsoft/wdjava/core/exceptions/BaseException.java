/*
 * Defines the abstract checked exception base whose accessors all return neutral defaults (zero,
 * null, empty text, false), so subclasses override only the values they carry.
 */
package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.core.WDObjet;

public abstract class BaseException
      extends Exception
{
   private String detail = null;

	public BaseException( String info)
	{
		// A null info becomes an empty string, so the one-argument constructor never leaves a null
		// message.
		super( info == null ? "" : info);
	}

   public BaseException( String info, String detail)
   {
      super( info);
      this.detail = detail;
   }

	
	public long getLongValue()
	{
		return 0;
	}

	public WDObjet getObjet()
	{
		return null;
	}
	
	public String getText()
	{
		return "";
	}
	
	public double getDoubleValue()
	{
		return 0;
	}
	
	public int getIntValue()
	{
		return 0;
	}

	public String getDetail()
	{
		// Callers get an empty string instead of null when no detail was given.
		return detail != null ? detail : "";
	}
	
	public boolean isFlagged()
	{
		return false;
	}
	
	public String getInfo()
	{
		return "";
	}

	public boolean isSomething()
	{
		return false;
	}
	
	public int getCategory()
	{
		return 0;
	}

}
