package fr.pcsoft.wdjava.core.serialization;

/**
 * Objet qui sait s'écrire dans un Serializer et se lire depuis un Deserializer.
 */
public interface SerializableObject {

	void serialize(Serializer serializer) throws SerializationException;

	void deserialize(Deserializer deserializer) throws SerializationException;
}
