/*
 * Declares an empty interface with no members, and HfDatabaseAccess extends it.
 */
package fr.pcsoft.wdjava.database.hf.connection;

public interface HfMarker {

}
