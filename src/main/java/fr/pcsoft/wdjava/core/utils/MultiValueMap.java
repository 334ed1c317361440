/*
 * HashMap from each key to a list of values, in which addValue creates the list on first use and
 * appends later values in order, and getValues gives null for a key never added.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Association d'une clé à plusieurs valeurs.
 */
public class MultiValueMap<K, V> extends HashMap<K, List<V>> {

	public void addValue(K key, V value) {
		List<V> values = get(key);
		if (values == null) {
			values = new ArrayList<V>();
			put(key, values);
		}
		values.add(value);
	}

	public List<V> getValues(K key) {
		return get(key);
	}

	public void setValues(K key, List<V> values) {
		put(key, values);
	}
}
