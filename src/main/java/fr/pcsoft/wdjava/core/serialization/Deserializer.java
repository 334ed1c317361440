package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Lit un objet depuis un texte (JSON ...).
 */
public interface Deserializer {

	/**
	 * Lit le texte de la source dans l'objet.
	 */
	void deserialize(WDObjet source, SerializableObject objet) throws SerializationException;
}
