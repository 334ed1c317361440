package fr.pcsoft.wdjava.core.application;

/**
 * Sections de la configuration du Runtime.
 */
public enum ConfigSection {
	BUILD
}
