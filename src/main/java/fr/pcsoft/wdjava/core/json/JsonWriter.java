/*
 * Serializer contract for streaming JSON output: callers open an object or an array, write values
 * or keyed properties inside it, and close each scope with the matching end call.
 */
package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.serialization.Serializer;

/**
 * Serializer that writes values, properties, objects and arrays as JSON.
 *
 */
public interface JsonWriter
        extends Serializer {
    void writeValue(WDObjet value) throws SerializationException;

    void writeProperty(String key, WDObjet value) throws SerializationException;

    void startObject() throws SerializationException;

    void endArray() throws SerializationException;

    void endObject() throws SerializationException;

    void startArray() throws SerializationException;
}
