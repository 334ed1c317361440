/*
 * Builds SQL text for the SQLite layer from table and column definitions, using fragments that the
 * static block puts into SQL_PARTS. buildCreateStatements joins the definition of each
 * non-composite column into one main statement and trims a trailing comma. That statement goes
 * first, followed by any extra statements DatabaseDriver returns for columns with linked tables.
 * buildTableRef and buildRangeQuery concatenate index, table, column and order fragments, and the
 * range form appends start and size numbers. convertValue reformats values of three type codes
 * through FileNameUtils.
 */
package fr.pcsoft.wdjava.database.hf.sqlite;

import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.DatabaseDriver;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.TableDef;

import java.util.Iterator;
import java.util.LinkedList;

public class SqlUtils implements Dialect
{
   /**
    * Holds thirteen fragments, indexes 0 to 12, and the static block fills every slot.
    */
   private static final String[] SQL_PARTS = new String[13];

   public final static Object convertValue(Object valeur, final int type) {
      // Only codes 11, 14 and 34 are converted, from the value's string form, so valeur must not
      // be null for them. Any other code returns valeur unchanged.
      switch (type)
      {
         case 11:
            valeur = FileNameUtils.convertTime(valeur.toString());
            break;
         case 14:
            valeur = FileNameUtils.convertDate(valeur.toString());
            break;
         case 34:
            valeur = FileNameUtils.convertDateTime(valeur.toString());
            break;
      }
      return valeur;
   }

	public final static String buildColumnDefinition(TableDef maTable, ColumnDef field)
	{
	   String nomType = "";
      StringBuffer sb = new StringBuffer("");
      // The column's SQL name from getSqlName(true, null) is followed by a space.
      sb.append(field.getSqlName(true,null)).append(" ");

      // Each listed type code selects one of five type fragments. An unlisted code leaves nomType
      // empty, so only the name is written.
      switch(field.getType()) {
        case 2:
        case 11:
        case 12:
        case 14:
        case 17:
        case 29:
        case 34:
        case 35:
        case 39:
        case 40:
          nomType = SQL_PARTS[7];
          break;
        case 3:
        case 4:
        case 5:
        case 9:
        case 25:
        case 26:
        case 27:
        case 36:
        case 37:
          nomType = SQL_PARTS[8];
          break;
        case 6:
        case 7:
        case 41:
          nomType = SQL_PARTS[10];
          break;
        case 24:
        case 38:
          nomType = SQL_PARTS[5];
          break;
        case 28:
        case 30:
          nomType = SQL_PARTS[9];
          break;
      }
      sb.append(nomType);

      // With no default (or an ignored one), SQL_PARTS[6] is added only for non-nullable columns.
      // With a default, SQL_PARTS[11] and the formatted default are added instead, and
      // SQL_PARTS[6] is not.
      if (field.getDefaultValue()==null || (field.isDefaultIgnored()))
      {
         if (!field.isNullable())
            sb.append(SQL_PARTS[6]);
      }
      else {
         sb.append(SQL_PARTS[11]).append(maTable.getValueFormatter().format(field, field.getDefaultValue(), 0));
      }

		return sb.toString();
	}

	public final static String quoteName(String nomChamp) {
	   // The name is prefixed with SQL_PARTS[4] and otherwise left as passed.
	   return SQL_PARTS[4]+nomChamp;
	}

   public final static String buildTableRef(String nomIndex, String nomTable, String colName,
                                             String sens, int type)
   {
      StringBuffer req = new StringBuffer("");
      
		req.append(SQL_PARTS[0])
		   .append(nomIndex)
		   .append(SQL_PARTS[2])
		   .append(nomTable)
		   .append(colName)
		   .append(sens);

		// The type is appended only when it is 0 or more; passing -1 leaves it out.
		if (type>-1)
		{
		   req.append(SQL_PARTS[3]).append(type);
		}
		
		return req.toString();
	}

   public final static String buildRangeQuery(String nomIndex, String nomTable, String colName,
                                             String sens, long debut, long taille, String motif,
                                             boolean hasBlanks)
   {
		// debut and taille are appended as numbers: with debut 10 and taille 20, the text ends
		// with SQL_PARTS[3], 10, SQL_PARTS[1], 20.
		StringBuffer where = new StringBuffer("");
		where.append(SQL_PARTS[0])
		     .append(nomIndex)
		     .append(SQL_PARTS[2])
		     .append(nomTable)
		     .append(colName)
		     .append(sens)
		     .append(SQL_PARTS[3])
		     .append(debut)
		     .append(SQL_PARTS[1])
		     .append(taille);

		return where.toString();
	}

	public final static String[] buildCreateStatements(TableDef table)
	{
		StringBuffer sb = new StringBuffer(SQL_PARTS[12]);
		sb.append(table.getSqlName(true,null)).append("");
		String tmpString;
		ColumnDef tmpField;
	
		// Collects extra statements for linked-table columns; the main statement is inserted in
		// front of them later.
		LinkedList enfants = new LinkedList();

		for (Iterator i = table.getColumns().values().iterator(); i.hasNext();)
		{
		   tmpField = (ColumnDef) i.next();
			
		   // Composite columns are left out of the column list but are still checked for a linked
		   // table below.
		   if (!tmpField.isComposite())
		   {
		      sb.append(SqlUtils.buildColumnDefinition(table, tmpField)).append(SQL_PARTS[1]); 
		   }
			
         // instruction annexe propre au champ, ajoutée après la requête principale
         if (tmpField.hasLinkedTable())
         {
            tmpString = DatabaseDriver.buildLinkedTableStatement(table, tmpField);
            
            // A null or empty statement from DatabaseDriver is skipped.
            if (tmpString!=null && !tmpString.equals("")) {
               enfants.add(tmpString);
            }
         }
		}
		
		String req = sb.toString().trim();
		// lastIndexOf equals length minus 1 only when a comma is the final char after trimming, so
		// only that one trailing comma is dropped.
		int finReq = req.lastIndexOf(',');
		req = (finReq==req.length()-1)?req.substring(0,req.length()-1):req;
		enfants.add(0,req+"");

		// The array holds the main statement first, then the linked statements in the order the
		// columns were iterated.
		return (String[]) enfants.toArray(new String[enfants.size()]);
	}

   static {
      // Each fragment is decoded once, when the class is initialized.
      SQL_PARTS[0] = decode(prepare(""));
      SQL_PARTS[1] = decode(prepare(""));
      SQL_PARTS[2] = decode(prepare(""));
      SQL_PARTS[3] = decode(prepare(""));
      SQL_PARTS[4] = decode(prepare(""));
      SQL_PARTS[5] = decode(prepare(""));
      SQL_PARTS[6] = decode(prepare(""));
      SQL_PARTS[7] = decode(prepare(""));
      SQL_PARTS[8] = decode(prepare(""));
      SQL_PARTS[9] = decode(prepare(""));
      SQL_PARTS[10] = decode(prepare(""));
      SQL_PARTS[11] = decode(prepare(""));
      SQL_PARTS[12] = decode(prepare(""));
   }

   /**
    * XORs each char in place with a key chosen by its position modulo 5 (19, 120, 95, 59, then
    * 107), and returns the result interned.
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
               caractere ^= 120;
               break;
            }
            case 2:
            {
               caractere ^= 95;
               break;
            }
            case 3:
            {
               caractere ^= 59;
               break;
            }
            default:
            {
               caractere ^= 107;
               break;
            }
         }

         buffer[i] = caractere;
      }

      return new String(buffer).intern();
   }

   /**
    * Only a one-char string is XORed with 0x6b before decoding.
    */
   private static char[] prepare(final String str)
   {
      char[] chars = str.toCharArray();
      if (chars.length == 1)
      {
         chars[0] ^= 0x6b;
      }
      return chars;
   }

}
