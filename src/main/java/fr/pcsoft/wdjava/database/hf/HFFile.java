package fr.pcsoft.wdjava.database.hf;

/**
 * Fichier de données HF auquel un champ peut être lié.
 */
public interface HFFile {
}
