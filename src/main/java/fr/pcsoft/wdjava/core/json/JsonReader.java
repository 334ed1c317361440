package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.Deserializer;
import fr.pcsoft.wdjava.core.serialization.SerializationException;

public interface JsonReader extends Deserializer {
    int length2() throws SerializationException;

    void readItem(int paramInt, WDObjet paramWDObjet) throws SerializationException;

    void readProperty(String paramString, WDObjet paramWDObjet) throws SerializationException;
}
