package fr.pcsoft.wdjava.database.hf;

/**
 * Transaction HFSQL.
 */
public interface HFTransaction {
}
