/*
 * Binds a value to one column of a table that WDHF_Contexte knows, identified by a table name and
 * a field name. The names come from a constructor (a plain pair, a separator-split expression, or
 * a ColumnDef resolved through WDIndirection) or from the setters. getDatabase resolves the table
 * by name and then by alias, findField finds the column in it, and getValue, bindTo and writeBack
 * read or write that column, falling back to placeholder when nothing resolves. The setters
 * recompute the enabled flag and clear customName, so getPath goes back to the key built from the
 * current names.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.DatabaseDef;
import fr.pcsoft.wdjava.database.hf.FieldRef;
import fr.pcsoft.wdjava.database.hf.TableDef;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;

public class BaseBinding implements Binding
   {
   /**
    * Delimiter used to split "table<sep>field" expressions; it is set in the static block below.
    */
   private final static String SEPARATOR;
   
   /**
    * The string constructor and the setters store these lowercased and normalized; the
    * two-argument constructor stores them as given.
    */
   protected String databaseName, fieldName = null;
   /**
    * When not null, this replaces the built key in getPath. setDatabaseName, setFieldName and
    * reset set it back to null.
    */
   protected String customName;
   private boolean enabled = true;
   
   static
   {
      char k[] = prepare("");
      SEPARATOR = decode(k);
   }
   
   /**
    * XORs each char in place with a key chosen by its position modulo 5 (77, 105, 66, 78, then
    * 116), and returns the result interned.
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
               caractere ^= 77;
               break;
            }
            case 1:
            {
               caractere ^= 105;
               break;
            }
            case 2:
            {
               caractere ^= 66;
               break;
            }
            case 3:
            {
               caractere ^= 78;
               break;
            }
            default:
            {
               caractere ^= 116;
               break;
            }
         }
         
         buffer[i] = caractere;
      }
      
      return new String(buffer).intern();
   }
   
   /**
    * Only a one-char string is XORed with 0x74 before decoding.
    */
   private static char[] prepare(final String str)
   {
      char[] chars = str.toCharArray();
      if (chars.length == 1)
      {
         chars[0] ^= 0x74;
      }
      return chars;
   }
   
   public BaseBinding()
   {
      super();
   }
   
   /**
    * The names are kept exactly as passed; no lowercasing or normalizing happens here.
    */
   public BaseBinding(String dbName, String fieldName)
   {
      super();
      
      this.databaseName = dbName;
      this.fieldName = fieldName;
   }
   
   public BaseBinding(String nomExpr)
   {
      super();
      
      if (nomExpr != null)
      {
         // String.split takes a regular expression. With two or more parts only the first two are
         // used: "t<sep>f<sep>x" yields table t and field f.
         String[] parties = nomExpr.split(SEPARATOR);
         if (parties.length > 1)
         {
            this.databaseName = StringUtils.normalize(parties[0]
                  .toLowerCase());
            this.fieldName = StringUtils.normalize(parties[1].toLowerCase());
         }
         else
         {
            // A single part is resolved as a whole through WDIndirection with code 6. If nothing
            // comes back, both names stay null and later lookups fail.
            ColumnDef aField = (ColumnDef) WDIndirection.get(nomExpr, 6);
            if (aField != null)
            {
               this.databaseName = StringUtils.normalize(aField.getTable().getName()
                     .toLowerCase());
               this.fieldName = StringUtils.normalize(aField.getName().toLowerCase());
            }
         }
      }
   }
   
   @Override
   public final String getDatabaseName()
   {
      return databaseName;
   }
   
   @Override
   public final DatabaseDef getDatabase()
   {
      // Looks up the exact table name first and tries aliases only when that fails. The result is
      // null if neither matches.
      DatabaseDef rc = WDHF_Contexte.getInstance().findTable(databaseName);
      
      if (rc == null)
      {
         rc = WDHF_Contexte.getInstance().findTableAlias(databaseName);
         if (rc == null)
            rc = null;
      }
      return rc;
   }
   
   /**
    * Subclasses override this to point at their link or final table. Here it is the bound table
    * itself.
    */
   public DatabaseDef getRelatedDatabase()
   {
      return getDatabase();
   }
   
   @Override
   public String getFieldName()
   {
      return this.fieldName;
   }
   
   @Override
   public WDObjet getValue()
   {
      // The shared placeholder is returned when the table or the column cannot be resolved.
      WDObjet placeHolder = placeholder;
      FieldRef dbField = findField();
      if (dbField != null)
      {
         placeHolder = ((WDObjet) dbField).getValeur();
      }
      return placeHolder;
   }
   
   @Override
   public FieldRef findField()
   {
      TableDef maTable = (TableDef) getDatabase();
      // Returns null when the table is unresolved; otherwise it returns whatever getField returns
      // for fieldName.
      return maTable != null ? maTable.getField(fieldName) : null;
   }
   
   @Override
   public FieldRef findValueField()
   {
      return findField();
   }
   
   @Override
   public void bindTo(WDObjet aVar)
   {
      // Copies the current column value, or the placeholder, into aVar.
      aVar.setValeur(getValue());
   }
   
   @Override
   public void reset()
   {
      // Only the names are cleared; the enabled flag keeps its last value.
      databaseName = null;
      fieldName = null;
      customName = null;
   }
   
   @Override
   public void writeBack(WDObjet nv)
   {
      // The subclasses return true from isReadOnly, so for them this method never writes. An
      // unresolved field is skipped without error.
      if (!isReadOnly())
      {
         FieldRef dbField = findField();
         if (dbField != null)
         {
            ((WDObjet) dbField).setValeur(nv);
         }
      }
   }
   
   @Override
   public boolean isReadOnly()
   {
      return false;
   }
   
   protected final boolean isEmptyValue(WDObjet value)
   {
      // Empty means null, a null value, a numeric zero, or an empty string form; a numeric 0
      // therefore counts as empty.
      return (value == null || value.isValeurNull()
            || (value.isNumerique() && value.getInt() == 0) || value
            .getString().equals(""));
   }
   
   @Override
   public void setDatabaseName(String nv)
   {
      // nv must not be null, because toLowerCase is called on it. The loaded flag then records
      // whether the new name resolves to a table.
      this.databaseName = StringUtils.normalize(nv.toLowerCase());
      setLoaded(getDatabase() != null);
      this.customName = null;
   }
   
   @Override
   public boolean matchesDatabase(String tableName)
   {
      boolean rc = false;
      
      // A null or empty tableName gives false without any lookup.
      if (tableName != null && !tableName.equals(""))
      {
         TableDef maTable = WDHF_Contexte.getInstance().getTable(tableName, false);
         // The table's real name is compared with databaseName through StringUtils.compare using
         // flag 20; a result of 0 counts as a match.
         rc = maTable != null
               && StringUtils.compare(maTable.getName(),
                     getDatabaseName(), 20) == 0;
      }
      
      return rc;
   }
   
   @Override
   public boolean matchesPath(String path)
   {
      return matchesDatabase(path);
   }
   
   protected String buildKey()
   {
      // The key is databaseName and fieldName joined by the literal between them. Subclasses
      // extend it with their link and target names.
      return new StringBuffer(databaseName).append("").append(fieldName)
            .toString();
   }
   
   @Override
   public String getPath()
   {
      return customName != null ? customName : buildKey();
   }
   
   @Override
   public void setFieldName(String nv)
   {
      this.fieldName = StringUtils.normalize(nv.toLowerCase());
      // The field check passes nv as given to getField, while fieldName keeps the normalized
      // lowercase form.
      setLoaded(getRelatedDatabase() != null && ((TableDef) getRelatedDatabase()).getField(nv) != null);
      this.customName = null;
   }
   
   public void setCustomName(String nv)
   {
      this.customName = nv;
   }
   
   @Override
   public boolean isLoaded()
   {
      // Returns the enabled flag, which only setLoaded and the two name setters change.
      return enabled;
   }
   
   @Override
   public void setLoaded(boolean nouvEtat)
   {
      enabled = nouvEtat;
   }
}
