package fr.pcsoft.wdjava.database.hf;

/**
 * Dialecte SQL d'un driver. Sans méthode : SqlUtils en est un par ses méthodes statiques.
 */
public interface Dialect {
}
