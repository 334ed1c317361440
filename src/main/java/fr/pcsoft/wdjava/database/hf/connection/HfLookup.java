package fr.pcsoft.wdjava.database.hf.connection;

/**
 * Holds no state; the lookup key is never read.
 */
public class HfLookup {
    // No value is ever found: always returns null.
    public static Object lookupValue(String key) {
        return null;
    }
}
