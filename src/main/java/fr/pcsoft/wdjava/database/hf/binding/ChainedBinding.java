/*
 * A read-only binding that follows two lookups. The source column's value is sought in the link
 * table's link column; the link table's return column value is then sought in the final table's
 * target column; the final table's return column gives the result. The link names are inherited
 * from RelatedBinding and the final-table names are held here. Each seek saves the table position
 * beforehand and restores it afterwards. getFieldName, setFieldName and findValueField all refer
 * to targetColumnName in the final table.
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

/**
 * Binding de {nomTable, nomChamp} --> {nomLiaison, colLiaison, colRetour} --> {nomTable, nomCol, nomChamp}
 */
public class ChainedBinding extends RelatedBinding {
	/**
	 * This class keeps its own delimiter, built in the static block below.
	 */
	private final static String SEPARATOR;
   
   /**
    * targetDatabaseName is the final table, targetFieldName is the column that is searched, and
    * targetColumnName is the column whose value is returned.
    */
   protected String targetDatabaseName, targetFieldName, targetColumnName = null;
   
   static
   {
      char k[] = prepare("");
      SEPARATOR = decode(k);
   }
   
   /**
    * XORs each char in place with a key chosen by its position modulo 5 (19, 38, 10, 3, then 114),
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
               caractere ^= 19;
               break;
            }
            case 1:
            {
               caractere ^= 38;
               break;
            }
            case 2:
            {
               caractere ^= 10;
               break;
            }
            case 3:
            {
               caractere ^= 3;
               break;
            }
            default:
            {
               caractere ^= 114;
               break;
            }
         }
         
         buffer[i] = caractere;
      }
      
      return new String(buffer).intern();
   }
   
   /**
    * Only a one-char string is XORed with 0x72 before decoding.
    */
   private static char[] prepare(final String str)
   {
      char[] chars = str.toCharArray();
      if (chars.length == 1)
      {
         chars[0] ^= 0x72;
      }
      return chars;
   }
   
   public ChainedBinding(String nomTable, String nomChamp, final String nomTableLiaison,
                         String nomColLiaison, String nomColRetour, final String nomTableFinale,
                         String nomColFinale, String nomChampRetour)
   {
      // Like the parent constructors, this stores all names unchanged.
      super(nomTable,nomChamp,nomTableLiaison,nomColLiaison,nomColRetour);
      
		this.targetDatabaseName = nomTableFinale;
		this.targetFieldName = nomColFinale;
		this.targetColumnName = nomChampRetour;
	}

   public ChainedBinding(String nomExpr, String nomLiaison, String nomLiaisonFinale)
   {
      super();

      if (nomExpr != null) {
         // Each stage applies only if the one before it succeeded: the expression needs at least
         // two parts, and each link expression needs at least three. Otherwise the later names
         // stay null and getValue yields the placeholder.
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

                  if (nomLiaisonFinale != null) {
                     partiesLiaison = nomLiaisonFinale.split(SEPARATOR);
                     if (partiesLiaison.length>2) {
						      this.targetDatabaseName = StringUtils.normalize(partiesLiaison[0]
                                 .toLowerCase());
						      this.targetFieldName = StringUtils.normalize(partiesLiaison[1]
                                 .toLowerCase());
						      this.targetColumnName = StringUtils.normalize(partiesLiaison[2]
                                 .toLowerCase());
					      }
				      }
			      }
            }
		   }
	   }
   }

	/**
	 * The link table is resolved here by name, then by alias, because getRelatedDatabase is
	 * overridden to return the final table.
	 */
	private TableDef getLinkDatabase() {
		TableDef rc = WDHF_Contexte.getInstance().findTable(linkDatabaseName);

		if (rc == null) {
			rc = WDHF_Contexte.getInstance().findTableAlias(linkDatabaseName);
			if (rc == null)
				rc = null;
		}
		return rc;
	}

	@Override
   public WDObjet getValue() {
      WDObjet result = null;
      // Any table or column that fails to resolve in this chain leaves result null, which becomes
      // the placeholder.
      TableDef maTable = (TableDef) getDatabase();
      if (maTable != null) {
         ColumnDef aField = (ColumnDef) maTable.getField(fieldName);
         if (aField != null) {
            TableDef tableLiaison = getLinkDatabase();
            if (tableLiaison != null) {
               ColumnDef champLiaison = (ColumnDef) tableLiaison.getField(linkFieldName);
               if (champLiaison != null) {
                  ColumnDef champRetour = (ColumnDef) tableLiaison.getField(linkColumnName);
                  if (champRetour != null) {
                     TableDef tableFinale = (TableDef) getRelatedDatabase();
                     if (tableFinale != null) {
                        ColumnDef colFinale = (ColumnDef) tableFinale.getField(targetFieldName);
                        if (colFinale != null) {
                           ColumnDef champFinal = (ColumnDef) tableFinale.getField(targetColumnName);
                           if (champFinal != null) {
                              // The link table's position is saved before the seek, so it can be
                              // restored afterwards whatever the outcome.
                              int position = tableLiaison.savePosition(champLiaison);
                              WDObjet maValeur = aField.getValeur();

                              // A link match needs both the seek to return true and isFound to be
                              // true.
                              if (tableLiaison.seek(champLiaison, maValeur, true, true, 0) && tableLiaison.isFound()) {
                                 // The final table's position is saved only after the link lookup
                                 // has succeeded.
                                 int positionFinale = tableFinale.savePosition(colFinale);
                                 if (tableFinale.seek(colFinale, champRetour.getValeur(), true, true,
                                       0)
                                       && tableFinale.isFound()) {
                                    // If the link matches but the final seek fails, result stays
                                    // null and the placeholder is returned, not an empty string.
                                    result = champFinal.getValeur();
                                 }

                                 // A negative saved position means nothing was saved, so nothing
                                 // is restored.
                                 if (positionFinale >= 0) {
                                    WDHF_Manager.restorePosition(positionFinale,0);
                                 }
                              }
                              else if (isEmptyValue(maValeur)) {
                                 result = new WDChaine();
                              }

                              if (position >= 0) {
                                 WDHF_Manager.restorePosition(position,0);
                              }
                           }
                        }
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
      // super.reset also clears the base and link names.
      super.reset();
		this.targetDatabaseName = null;
		this.targetFieldName = null;
		this.targetColumnName = null;
	}

	@Override
	protected String buildKey() {
      // The key is built as three groups separated by tabs: the source pair, the link triple and
      // the final triple.
      StringBuffer buffer = new StringBuffer(databaseName);
      buffer.append("").append(fieldName).append("\t");
      buffer.append(linkDatabaseName).append("").append(linkFieldName).append("").append(linkColumnName).append("\t");
      buffer.append(targetDatabaseName).append("").append(targetFieldName).append("").append(targetColumnName);

      return buffer.toString();
	}

	@Override
	public void setFieldName(String nv) {
		// Renaming the field changes the final table's returned column, not the source field. The
		// loaded flag checks nv against the final table.
		this.targetColumnName = StringUtils.normalize(nv.toLowerCase());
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
		return this.targetColumnName;
	}

   @Override
   public FieldRef findValueField() {
      TableDef maTable = (TableDef) getRelatedDatabase();
      return maTable != null ? maTable.getField(targetColumnName) : null;
	}

	@Override
   public DatabaseDef getRelatedDatabase()
   {
      // Resolves the final table by name first, then by alias.
      DatabaseDef rc = WDHF_Contexte.getInstance().findTable(targetDatabaseName);
      
      if (rc == null)
      {
         rc = WDHF_Contexte.getInstance().findTableAlias(targetDatabaseName);
         if (rc == null)
            rc = null;
      }
      return rc;
	}

}
