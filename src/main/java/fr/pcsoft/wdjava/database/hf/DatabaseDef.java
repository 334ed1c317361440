package fr.pcsoft.wdjava.database.hf;

/**
 * Fichier de données tel qu'une liaison le désigne.
 */
public interface DatabaseDef {
}
