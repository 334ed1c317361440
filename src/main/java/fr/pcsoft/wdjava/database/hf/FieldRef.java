package fr.pcsoft.wdjava.database.hf;

/**
 * Rubrique d'un fichier de données telle qu'une liaison la désigne.
 */
public interface FieldRef {
}
