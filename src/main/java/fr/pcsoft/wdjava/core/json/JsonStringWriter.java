package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.ValueFactory;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.serialization.SerializableObject;
import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.utils.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * This class is able to write JSON objects to a string.
 *
 */
public class JsonStringWriter
        implements JsonWriter {
    private static final String[] messageKeys = {toChars(decode("")),
            toChars(decode(""))};
    private JSONStringer writer = new JSONStringer();

    private static String toChars(char[] chars) {
        int arrayLength = chars.length;
        for (int i = 0; arrayLength > i; i++) {
            char c = chars[i];
            int xor;
            switch (i % 5) {
                case 0:
                    xor = 76;
                    break;
                case 1:
                    xor = 6;
                    break;
                case 2:
                    xor = 89;
                    break;
                case 3:
                    xor = 36;
                    break;
                default:
                    xor = 120;
            }
            chars[i] = (char) (c ^ xor);
        }
        return new String(chars).intern();
    }

    private static char[] decode(String s) {
        char[] char_array = s.toCharArray();
        if (char_array.length == 1) {
            char_array[0] = (char) (char_array[0] ^ 0x78);
        }
        return char_array;
    }

    @Override
    public void release() {
        writer = null;
    }

    /**
     * Writes either the value "null" if the WDObjet is null or not allocated,
     * or writes the JSON string matching the value of the WDObjet
     *
     * @param value
     * @throws SerializationException
     */
    @Override
    public final void writeValue(WDObjet value)
            throws SerializationException {
        try {
            if (value != null) {
                if (value.isAlloue()) {
                    SerializableObject desValue = value.checkType(SerializableObject.class);
                    if (desValue != null) {
                        desValue.serialize(this);
                    } else {
                        writer.value(value.getJSONValue());
                    }
                    return;
                }
            }
            writer.value(JSONObject.NULL);
        } catch (JSONException e) {
            throw new SerializationException(MessageBundle.getMessage(messageKeys[0], new String[0]), e.getMessage());
        }
    }

    @Override
    public void serialize(SerializableObject desObject, WDObjet dest) throws SerializationException {
        desObject.serialize(this);
        dest.setValeur(ValueFactory.createValue(toString(), getFormatName()));
    }

    /**
     * Writes a key and its corresponding value to the JSON stream.
     * <p>
     * Similar to a call to key(String) followed by a call to value(WDObjet).
     * </p>
     *
     * @param key   the key name for the value
     * @param value the value of the key
     * @throws SerializationException if a JSONException occurred
     */
    @Override
    public void writeProperty(String key, WDObjet value)
            throws SerializationException {
        try {
            writer.key(key);
            if (value != null) {
                if (value.isAlloue()) {
                    SerializableObject desValue = value.checkType(SerializableObject.class);
                    if (desValue != null) {
                        desValue.serialize(this);
                    } else {
                        writer.value(value.getJSONValue());
                    }
                    return;
                }
            }
            writer.value(JSONObject.NULL);
        } catch (JSONException e) {
            throw new SerializationException(MessageBundle.getMessage(messageKeys[0], new String[0]), e.getMessage());
        }
    }

    @Override
    public String getFormatName() {
        return messageKeys[1];
    }

    /**
     * Begins writing a new JSON object
     *
     * @throws SerializationException if a error occurred while writing
     */
    @Override
    public void startObject()
            throws SerializationException {
        try {
            writer.object();
        } catch (JSONException e) {
            throw new SerializationException(MessageBundle.getMessage(messageKeys[0], new String[0]), e.getMessage());
        }
    }

    /**
     * Ends the current array.
     * <p>
     * You must End the scope by calling this method to confirm that you are done with current array.
     *
     * @throws SerializationException if a error occurred while writing
     */
    @Override
    public void endArray()
            throws SerializationException {
        try {
            writer.endArray();
        } catch (JSONException e) {
            throw new SerializationException(MessageBundle.getMessage(messageKeys[0], new String[0]), e.getMessage());
        }
    }

    /**
     * Ends the current JSON object
     *
     * @throws SerializationException
     */
    @Override
    public void endObject()
            throws SerializationException {
        try {
            writer.endObject();
        } catch (JSONException e) {
            throw new SerializationException(MessageBundle.getMessage(messageKeys[0], new String[0]), e.getMessage());
        }
    }

    /**
     * Begins writing a new JSON array.
     *
     * @throws SerializationException if a error occurred while writing
     */
    @Override
    public final void startArray()
            throws SerializationException {
        try {
            writer.array();
        } catch (JSONException e) {
            throw new SerializationException(MessageBundle.getMessage(messageKeys[0], new String[0]), e.getMessage());
        }
    }

    @Override
    public String toString() {
        return StringHelper.convertString(writer.toString());
    }
}
