package fr.pcsoft.wdjava.ui.image;

/**
 * Cache d'images : une entrée par clé, échelle et rotation.
 */
public interface ImageCache<V> {
	V get(String key, int scale, int rotation);

	V put(String key, V value, int scale, int rotation);

	V remove(String key, int scale, int rotation);
}
