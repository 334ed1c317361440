/*
 * Parses JSON text into an org.json tree and lets serializable objects pull their contents from it
 * through a stack of containers. deserialize parses the text and pushes the root value, and the
 * target object then calls length, readItem or readProperty, which all read from the container on
 * top of the stack. When a nested array or object is read into a serializable destination, it is
 * pushed, the destination reads itself against it, and it is then popped, so nested reads see
 * their own container.
 */
package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.AllocatableObject;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.serialization.SerializableObject;
import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.core.utils.StringHelper;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSONReader to read a JSONArray and read a JSONObject.
 *
 */
public class JsonTreeReader
        implements JsonReader {
    /**
     * Error message keys: index 0 is used when the top of the stack is not an object, 2 when it is
     * not an array, and 1 for parse and value errors.
     */
    private static final String[] messageKeys = {toChars(decode("")),
            toChars(decode("")),
            toChars(decode(""))};
    /**
     * Containers being read, newest first; addFirst, removeFirst and peek all work at the head, so
     * the list acts as a stack.
     */
    private LinkedList<Object> stack = new LinkedList<>();

    /**
     * Each character is XOR-ed with a value picked by its position modulo 5, and the result is
     * interned.
     */
    private static String toChars(char[] chars) {
        int arrayLength = chars.length;
        for (int i = 0; arrayLength > i; i++) {
            char c = chars[i];
            int xor;
            switch (i % 5) {
                case 0:
                    xor = 88;
                    break;
                case 1:
                    xor = 9;
                    break;
                case 2:
                    xor = 85;
                    break;
                case 3:
                    xor = 39;
                    break;
                default:
                    xor = 13;
            }
            chars[i] = (char) (c ^ xor);
        }
        return new String(chars).intern();
    }

    /**
     * Only a single-character input is changed here; any other length passes through to toChars
     * unchanged.
     */
    private static char[] decode(String s) {
        char[] char_array = s.toCharArray();
        if (char_array.length == 1) {
            char_array[0] = (char) (char_array[0] ^ 0xD);
        }
        return char_array;
    }

    private final void deserializeValue(Object jsonValue, WDObjet destination)
            throws SerializationException {
        // JSONObject.NULL marks a JSON null; it is checked before allocation, so a null sets the
        // destination to the null value without allocating it.
        if (jsonValue == JSONObject.NULL) {
            destination.setValeur(WDNull.getInstance());
            return;
        }
        // An unallocated destination is allocated first so that it has somewhere to receive the
        // data.
        AllocatableObject object = destination.checkType(AllocatableObject.class);
        if (object != null && !object.isAlloue()) {
            object.allocate();
        }
        SerializableObject desObj = destination.checkType(SerializableObject.class);
        boolean isDeserialized = false;
        if (desObj != null) {
            // A serializable destination can only be filled from an array or an object; a scalar
            // there raises an error and does not fall back to setJSONValue.
            if ((jsonValue instanceof JSONArray) || (jsonValue instanceof JSONObject)) {
                // The push makes the nested container the one that peekArray and peekObject return
                // while desObj reads itself; the pop restores the parent for the caller's next
                // readItem or readProperty.
                stack.addFirst(jsonValue);
                desObj.deserialize(this);
                stack.removeFirst();
                isDeserialized = true;
            } else {
                throw new SerializationException(MessageBundle.getMessage(messageKeys[1], new String[0]));
            }
        }
        // Non-serializable destinations receive the value's text form; for example, a parsed
        // number 12 is passed as "12".
        if (!isDeserialized) {
            destination.setJSONValue(jsonValue.toString());
        }
    }

    @Override
    public final int length()
            throws SerializationException {
        // Throws if the current container is an object rather than an array.
        return peekArray().length();
    }

    @Override
    public final void readItem(int index, WDObjet destination)
            throws SerializationException {
        try {
            // JSONArray.get throws JSONException for an index out of range, and that exception is
            // rethrown as a SerializationException.
            deserializeValue(peekArray().get(index), destination);
        } catch (JSONException e) {
            throw new SerializationException(MessageBundle.getMessage(messageKeys[1], e.getMessage()));
        }
    }

    @Override
    public void deserialize(WDObjet destination, SerializableObject desObject) throws SerializationException {
        try {
            // The JSON text is read from the destination argument itself. One value is parsed and
            // pushed as the root container before control passes to desObject.
            JSONTokener tokener = new JSONTokener(StringHelper.getText(destination));
            stack.addFirst(tokener.nextValue());
            desObject.deserialize(this);
        } catch (JSONException e) {
            throw new SerializationException(MessageBundle.getMessage(messageKeys[1], new String[0]), e.getMessage());
        }
    }

    @Override
    public final void readProperty(String propertyName, WDObjet destination)
            throws SerializationException {
        try {
            JSONObject json = peekObject();
            // An exact key match takes priority; with both "Name" and "name" present, reading
            // "name" always picks the exact key.
            if (json.has(propertyName)) {
                deserializeValue(json.get(propertyName), destination);
                return;
            }
            // no exact match: fall back to a case-insensitive key lookup
            Iterator<String> i = json.keys();
            String key;
            while (i.hasNext()) {
                key = i.next();
                // Among keys that differ only by case, the first one in the iteration order of
                // json.keys() wins.
                if (key.equalsIgnoreCase(propertyName)) {
                    deserializeValue(json.get(key), destination);
                    return;
                }
            }
            // When no key matches, the destination is left unchanged and no error is raised.
            return;
        } catch (JSONException e) {
            throw new SerializationException(MessageBundle.getMessage(messageKeys[1], e.getMessage()));
        }
    }

    /**
     * Returns the top container when it is an array; an empty stack or an object on top throws.
     */
    public final JSONArray peekArray()
            throws SerializationException {
        if (stack != null) {
            if (!stack.isEmpty()) {
                Object top = stack.peek();
                if ((top instanceof JSONArray)) {
                    return (JSONArray) top;
                }
            }
        }
        throw new SerializationException(MessageBundle.getMessage(messageKeys[2], new String[0]));
    }

    /**
     * Returns the top container when it is an object; an empty stack or an array on top throws.
     */
    public final JSONObject peekObject()
            throws SerializationException {
        if (stack != null) {
            if (!stack.isEmpty()) {
                Object top = stack.peek();
                if ((top instanceof JSONObject)) {
                    return (JSONObject) top;
                }
            }
        }
        throw new SerializationException(MessageBundle.getMessage(messageKeys[0], new String[0]));
    }
}
