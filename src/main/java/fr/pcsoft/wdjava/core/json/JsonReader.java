/*
 * Deserializer for JSON input that lets a destination object read the length of the current array,
 * an item by index, or a property by name.
 */
package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.Deserializer;
import fr.pcsoft.wdjava.core.serialization.SerializationException;

public interface JsonReader extends Deserializer {
    int length() throws SerializationException;

    void readItem(int index, WDObjet destination) throws SerializationException;

    void readProperty(String propertyName, WDObjet destination) throws SerializationException;
}
