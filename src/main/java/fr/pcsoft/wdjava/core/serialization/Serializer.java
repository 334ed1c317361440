package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Ecrit un objet dans un format texte (JSON ...).
 */
public interface Serializer {

	/**
	 * Libère le sérialiseur.
	 */
	void release();

	/**
	 * Sérialise l'objet et affecte le texte obtenu à la destination.
	 */
	void serialize(SerializableObject objet, WDObjet destination) throws SerializationException;

	/**
	 * @return Le nom du format écrit.
	 */
	String getFormatName();
}
