/*
 * A read-only binding that looks up the source column's value in a link table and returns the link
 * table's return column. The names come from a five-argument constructor or from two
 * separator-split expressions. getRelatedDatabase points at the link table, and getFieldName,
 * setFieldName and findValueField refer to linkColumnName there. getValue saves the link table's
 * position before seeking and restores it afterwards; ChainedBinding adds a second lookup on top
 * of this.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.DatabaseDef;
import fr.pcsoft.wdjava.database.hf.FieldRef;
import fr.pcsoft.wdjava.database.hf.TableDef;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;

public class RelatedBinding extends BaseBinding {
   /**
    * This class keeps its own delimiter, built in the static block below.
    */
   private final static String SEPARATOR;

   /**
    * linkDatabaseName is the link table, linkFieldName is the column searched with the source
    * value, and linkColumnName is the column whose value is returned.
    */
   protected String linkDatabaseName, linkFieldName, linkColumnName = null;

   static {
      char k[] = prepare("");
      SEPARATOR = decode(k);
   }

   /**
    * XORs each char in place with a key chosen by its position modulo 5 (61, 94, 3, 82, then 112),
    * and returns the result interned.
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
               caractere ^= 61;
               break;
            }
            case 1:
            {
               caractere ^= 94;
               break;
            }
            case 2:
            {
               caractere ^= 3;
               break;
            }
            case 3:
            {
               caractere ^= 82;
               break;
            }
            default:
            {
               caractere ^= 112;
               break;
            }
         }

         buffer[i] = caractere;
      }

      return new String(buffer).intern();
   }

   /**
    * Only a one-char string is XORed with 0x70 before decoding.
    */
   private static char[] prepare(final String str)
   {
      char[] chars = str.toCharArray();
      if (chars.length == 1)
      {
         chars[0] ^= 0x70;
      }
      return chars;
   }

   public RelatedBinding() {
      super();
   }

   public RelatedBinding(String dbName, String columnName, String nomTableLiaison,
                               String nomColLiaison, String nomColRetour) {
      super(dbName, columnName);
      
      // The link names are stored unchanged.
      this.linkDatabaseName = nomTableLiaison;
      this.linkFieldName = nomColLiaison;
      this.linkColumnName = nomColRetour;
   }

   public RelatedBinding(String nomExpr, String nomLiaison) {
      super();
      
      if (nomExpr != null) {
         // The source expression needs at least two parts and the link expression at least three;
         // any extra parts are ignored. If the link expression is too short, the link names stay
         // null.
         String[] parties = nomExpr.split(SEPARATOR);
         if (parties.length>1)
         {
            this.databaseName = StringUtils.normalize(parties[0].toLowerCase());
            this.fieldName = StringUtils.normalize(parties[1].toLowerCase());

            if (nomLiaison != null) {
               String[] partiesLiaison = nomLiaison.split(SEPARATOR);
               if (partiesLiaison.length>2) {
                  this.linkDatabaseName = StringUtils.normalize(partiesLiaison[0].toLowerCase());
                  this.linkFieldName = StringUtils.normalize(partiesLiaison[1].toLowerCase());
                  this.linkColumnName = StringUtils.normalize(partiesLiaison[2].toLowerCase());
               }
            }
         }
      }
	}

	@Override
   public WDObjet getValue() {
      WDObjet result = null;
      // If any table or column fails to resolve, result stays null and becomes the placeholder.
      TableDef maTable = (TableDef) getDatabase();
      if (maTable != null) {
         ColumnDef aField = (ColumnDef) maTable.getField(fieldName);
         if (aField != null) {
            TableDef tableLiaison = (TableDef) getRelatedDatabase();
            if (tableLiaison != null) {
               ColumnDef champLiaison = (ColumnDef) tableLiaison.getField(linkFieldName);
               if (champLiaison != null) {
                  ColumnDef champRetour = (ColumnDef) tableLiaison.getField(linkColumnName);
                  if (champRetour != null) {
                     // The link table's position is saved before the seek so it can be restored
                     // afterwards.
                     int position = tableLiaison.savePosition(champLiaison);
                     WDObjet maValeur = aField.getValeur();

                     // A match needs both the seek to return true and isFound to be true; the
                     // return column is then read from the found record.
                     if (tableLiaison.seek(champLiaison, maValeur, true, true, 0) && tableLiaison.isFound()) {
                        result = champRetour.getValeur();
                     }
                     else if (isEmptyValue(maValeur)) {
                        result = new WDChaine();
                     }

                     // Restores only when the save returned a nonnegative position.
                     if (position >= 0) {
                        WDHF_Manager.restorePosition(position, 0);
                     }
                  }
               }
            }
         }
      }
      result = result != null ? result : placeholder;
      return result;
   }

   @Override
   public void reset() {
      super.reset();
		this.linkDatabaseName = null;
		this.linkFieldName = null;
		this.linkColumnName = null;
	}

	@Override
	protected String buildKey() {
      // The key is the source pair, then a tab, then the link triple.
      StringBuffer buffer = new StringBuffer(databaseName);
      buffer.append("").append(fieldName).append("\t");
      buffer.append(linkDatabaseName).append("").append(linkFieldName).append("").append(linkColumnName);
      return buffer.toString();
	}

	@Override
	public void setFieldName(String nv) {
		// Renaming the field changes the link table's returned column. The loaded flag checks nv
		// against the link table.
		this.linkColumnName = StringUtils.normalize(nv.toLowerCase());
      setLoaded(getRelatedDatabase()!=null && ((TableDef) getRelatedDatabase()).getField(nv)!=null);
		this.customName = null;
	}

   @Override
   public boolean isReadOnly() {
      // Being read-only makes the inherited writeBack do nothing.
      return true;
   }

   @Override
   public String getFieldName() {
		return this.linkColumnName;
	}

   @Override
   public FieldRef findValueField() {
      TableDef maTable = (TableDef) getRelatedDatabase();
      return maTable != null ? maTable.getField(linkColumnName) : null;
	}

   @Override
   public DatabaseDef getRelatedDatabase()
   {
      // Resolves the link table by name first, then by alias.
      DatabaseDef rc = WDHF_Contexte.getInstance().findTable(linkDatabaseName);

      if (rc == null)
      {
         rc = WDHF_Contexte.getInstance().findTableAlias(linkDatabaseName);
         if (rc == null)
            rc = null;
      }
      return rc;
   }

	}
