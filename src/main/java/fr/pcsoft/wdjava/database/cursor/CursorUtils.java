/*
 * Reads typed values from an Android Cursor by column name, and closes a cursor only when it is
 * still open. Each getter looks up the column index first. A missing column (index below zero)
 * does not throw: it triggers Assertions.fail with DEBUG_MESSAGE and returns a default (false, an
 * empty string or zero).
 */
package fr.pcsoft.wdjava.database.cursor;

import android.database.Cursor;

public class CursorUtils
{
   /**
    * Built once, at class load, by passing the literal through prepare and then decode.
    */
   private static final String DEBUG_MESSAGE = decode(prepare(""));
   
   public static final void closeCursor(Cursor cursor)
   {
      // Because of the null and isClosed checks, this can be called on a null cursor or on one
      // that is already closed.
      if (cursor != null && !cursor.isClosed())
         cursor.close();
   }
   
   public static final boolean getBoolean(Cursor cursor, String columnName)
   {
      boolean rc = false;
      int nCol = cursor.getColumnIndex(columnName);
      
      if (nCol < 0)
      {
         fr.pcsoft.wdjava.core.debug.Assertions.fail(DEBUG_MESSAGE);
      }
      else
      {
         // Any nonzero integer counts as true: a stored 2 gives true and 0 gives false.
         rc = (cursor.getInt(nCol) != 0);
      }
      
      return rc;
   }
   
   public static final String getString(Cursor cursor, String columnName)
   {
      String rc;
      int nCol = cursor.getColumnIndex(columnName);
      
      if (nCol < 0)
      {
         fr.pcsoft.wdjava.core.debug.Assertions.fail(DEBUG_MESSAGE);
         // Callers get an empty string rather than null when the column is absent.
         rc = "";
      }
      else
      {
         rc = cursor.getString(nCol);
      }
      
      return rc;
   }
   
   public static final long getLong(Cursor cursor, String columnName)
   {
      long rc;
      int nCol = cursor.getColumnIndex(columnName);
      
      if (nCol < 0)
      {
         fr.pcsoft.wdjava.core.debug.Assertions.fail(DEBUG_MESSAGE);
         rc = 0;
      }
      else
      {
         rc = cursor.getLong(nCol);
      }
      
      return rc;
   }
   
   public static final int getInt(Cursor cursor, String columnName)
   {
      int nCol;
      int rc;
      nCol = cursor.getColumnIndex(columnName);
      
      if (nCol < 0)
      {
         fr.pcsoft.wdjava.core.debug.Assertions.fail(DEBUG_MESSAGE);
         rc = 0;
      }
      else
      {
         rc = cursor.getInt(nCol);
      }
      
      return rc;
   }
   
   /**
    * Rewrites the buffer in place. Each char is XORed with a key chosen by its position modulo 5
    * (19, 118, 94, 53, then 68 for positions 4, 9 and so on), and the result is returned as an
    * interned String.
    */
   private static String decode(final char[] buffer)
   {
      final int l = buffer.length;
      char caractere;
      for (int i = 0; l > i; ++i)
      {
         caractere = buffer[i];
         
         switch (i % 5)
         {
            case 0:
            {
               caractere ^= 19;
               break;
            }
            case 1:
            {
               caractere ^= 118;
               break;
            }
            case 2:
            {
               caractere ^= 94;
               break;
            }
            case 3:
            {
               caractere ^= 53;
               break;
            }
            default:
            {
               caractere ^= 68;
               break;
            }
         }
         
         buffer[i] = caractere;
      }
      
      return new String(buffer).intern();
   }
   
   /**
    * Only a one-char input has its char XORed with 0x44 before decode runs, so position 0 ends up
    * XORed with both keys; longer or empty inputs pass through unchanged.
    */
   private static char[] prepare(final String str)
   {
      char[] chars = str.toCharArray();
      if (chars.length == 1)
      {
         chars[0] ^= 0x44;
      }
      return chars;
   }
   
}
