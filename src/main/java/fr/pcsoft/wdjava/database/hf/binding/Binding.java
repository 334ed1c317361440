/*
 * Contract for a path expression bound to a database column. It exposes the table and field names,
 * resolves the table and its fields, reports read-only status and table matching, and narrows
 * getValue from PathExpression.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.PathExpression;
import fr.pcsoft.wdjava.database.hf.DatabaseDef;
import fr.pcsoft.wdjava.database.hf.FieldRef;

public interface Binding extends PathExpression {
   String getDatabaseName();
   
   DatabaseDef getDatabase();
   
   String getFieldName();
   
   FieldRef findField();
   
   /**
    * In the linked implementations this returns the column whose value is shown, which can differ
    * from findField's source column.
    */
   FieldRef findValueField();

   void setDatabaseName(String dbName);
   
   void setFieldName(String fieldName);
   
   boolean isReadOnly();
   
   boolean matchesDatabase(String dbName);

   @Override
   WDObjet getValue();
}
