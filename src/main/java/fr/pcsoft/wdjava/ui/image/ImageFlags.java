/*
 * Helpers that pack single bytes into a long and convert between flag encodings. toExifOrientation
 * maps bit patterns to result codes, decodeFlags turns the bits under mask 0x000F0000 into a sheet
 * code from 0 to 8, and combineFlags maps an orientation code to a small value and ORs in the bits
 * for a sheet code, reversing decodeFlags for that part.
 */
package fr.pcsoft.wdjava.ui.image;

public class ImageFlags
{
	public final static int BYTE0_SHIFT			= 0;
	public final static int BYTE1_SHIFT			= 8;
	public final static int BYTE2_SHIFT			= 16;
	public final static int BYTE3_SHIFT			= 24;
	public final static int BYTE4_SHIFT			= 32;
	public final static int BYTE5_SHIFT			= 40;

	/**
	 * Shifts right, then keeps the low 8 bits; the byte cast is signed, so 0xFF comes back as -1.
	 * For value 0x1234 and shift 8 the result is 0x12.
	 */
	public static byte getByte(long value,int bShift)
	{
		value=(value >> bShift) & 0x0FF;
		return (byte) value;
	}

	/**
	 * Clears the 8-bit slot, then ORs in b masked to 0..255 so a negative byte cannot sign-extend
	 * into other bits; value 0x1234, shift 0, b 0x56 gives 0x1256.
	 */
	public static long setByte(long value,int bShift,byte b)
	{
		long keepMask	= ~((long) 0x0FF << bShift);
		long srcMask	= ((long) (b & 0x0FF)) << bShift;
		return (value & keepMask) | srcMask;
	}

	public static final long getVersion()
	{
		return(1100820250625L);
	}

	public static String passThrough(String str)
	{
		return(str);
	}


	/**
	 * Tests candidates from 10 down and keeps the first whose bits are all set, so overlapping
	 * patterns resolve to the highest; the ((1 << 16) - 1) mask leaves each constant unchanged.
	 * For 6, the test for 7 fails on bit 0, so 6 yields 72. Inputs matching nothing yield 78.
	 * combineFlags maps 72, 77, 69 and 67 back to 6, 4, 3 and 2.
	 */
	public static int toExifOrientation(int nFlags)
	{
		int nResult;
		if ((nFlags & (((1 << 16) - 1) & 10)) == 10)
		{
			nResult = 10;
		}
		else if ((nFlags & (((1 << 16) - 1) & 9)) == 9)
		{
			nResult = 9;
		}
		else if ((nFlags & (((1 << 16) - 1) & 8)) == 8)
		{
			nResult = 8;
		}
		else if ((nFlags & (((1 << 16) - 1) & 7)) == 7)
		{
			nResult = 7;
		}
		else if ((nFlags & (((1 << 16) - 1) & 6)) == 6)
		{
			nResult = 72;
		}
		else if ((nFlags & (((1 << 16) - 1) & 5)) == 5)
		{
			nResult = 5;
		}
		else if ((nFlags & (((1 << 16) - 1) & 4)) == 4)
		{
			nResult = 77;
		}
		else if ((nFlags & (((1 << 16) - 1) & 3)) == 3)
		{
			nResult = 69;
		}
		else if ((nFlags & (((1 << 16) - 1) & 2)) == 2)
		{
			nResult = 67;
		}
		else
		{
			nResult = 78;
		}
		return (nResult);
	}

	/**
	 * Bit 0x10000 takes precedence over 0x20000, and 0x40000 over 0x80000; bits outside 0x000F0000
	 * are ignored. For 0x00050000 the orientation is 1 with 0x40000 set, giving 4.
	 */
	public static int decodeFlags(int nSheetFlags)
	{
		int nResult;
		int nOrientation;
		if ((nSheetFlags & 0x000F0000 & 0x00010000) == 0x00010000)
		{
			nOrientation = 1;
		}
		else if ((nSheetFlags & 0x000F0000 & 0x00020000) == 0x00020000)
		{
			nOrientation = 2;
		}
		else
		{
			nOrientation = 0;
		}

		if ((nSheetFlags & 0x000F0000 & 0x00040000) == 0x00040000)
		{
			switch (nOrientation)
			{

				case 0:
				{
					nResult = 1;
					break;
				}

				case 2:
				{
					nResult = 7;
					break;
				}

				default:
				{
					nResult = 4;
				}
			}
		}
		else if ((nSheetFlags & 0x000F0000 & 0x00080000) == 0x00080000)
		{
			switch (nOrientation)
			{
				case 0:
				{
					nResult = 2;
					break;
				}

				case 2:
				{
					nResult = 8;
					break;
				}

				default:
				{
					nResult = 5;
				}
			}
		}
		else
		{
			switch (nOrientation)
			{
				case 0:
				{
					nResult = 0;
					break;
				}

				case 2:
				{
					nResult = 6;
					break;
				}

				default:
				{
					nResult = 3;
					break;
				}
			}
		}

		return (nResult);
	}

	/**
	 * Orientation codes 5 and 7 to 10 pass through, 67, 69, 72 and 77 become 2, 3, 6 and 4, and
	 * anything else becomes 1. Sheet codes 1 to 8 add the bits from which decodeFlags returns the
	 * same code; 0 and other values add nothing.
	 */
	public static int combineFlags(int nOrientation,int nSheetFlags)
	{
		int nResult;
	
		switch (nOrientation)
		{
			case 5:
			{
				nResult = 5;
				break;
			}
	
			case 7:
			{
				nResult = 7;
				break;
			}
	
			case 8:
			{
				nResult = 8;
				break;
			}

			case 9:
			{
				nResult = 9;
				break;
			}
	
			case 10:
			{
				nResult = 10;
				break;
			}

			case 67:
			{
				nResult = 2;
				break;
			}
	
			case 69:
			{
				nResult = 3;
				break;
			}

			case 72:
			{
				nResult = 6;
				break;
			}

			case 77:
			{
				nResult = 4;
				break;
			}
	
			default:
			{
				nResult = 1;
				break;
			}
		}
	
		switch (nSheetFlags)
		{
			case 1:
			{
				nResult |= 0x00040000;
				break;
			}
	
			case 2:
			{
				nResult |= 0x00080000;
				break;
			}
	
			case 3:
			{
				nResult |= 0x00010000;
				break;
			}
	
			case 4:
			{
				nResult |= 0x00010000 | 0x00040000;
				break;
			}
	
			case 5:
			{
				nResult |= 0x00010000 | 0x00080000;
				break;
			}
	
			case 6:
			{
				nResult |= 0x00020000;
				break;
			}
	
			case 7:
			{
				nResult |= 0x00020000 | 0x00040000;
				break;
			}
	
			case 8:
			{
				nResult |= 0x00020000 | 0x00080000;
				break;
			}
		}
		
	
		return (nResult);
	}
}
