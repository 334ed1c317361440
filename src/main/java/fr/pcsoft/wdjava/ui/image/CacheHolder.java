/*
 * Image cache that folds key, scale and rotation into one string and delegates to a string-keyed
 * cache the subclass builds on first use; every access holds the instance lock.
 */
package fr.pcsoft.wdjava.ui.image;

import fr.pcsoft.wdjava.core.cache.Cache;

/**
 * Cache d'images sur un cache de chaînes créé à la première utilisation.
 */
abstract class CacheHolder<V> implements ImageCache<V> {
	private Cache<String, V> cache = null;

	protected abstract Cache<String, V> createCache();

	private Cache<String, V> getInnerCache() {
		if (cache == null)
			cache = createCache();
		return cache;
	}

	/**
	 * e.g. ("logo", 2, 90) becomes "logo|2|90", so each scale and rotation of one image is a
	 * separate entry.
	 */
	private static String toKey(String key, int scale, int rotation) {
		return key + '|' + scale + '|' + rotation;
	}

	@Override
	public synchronized V get(String key, int scale, int rotation) {
		return getInnerCache().get(toKey(key, scale, rotation));
	}

	@Override
	public synchronized V put(String key, V value, int scale, int rotation) {
		return getInnerCache().put(toKey(key, scale, rotation), value);
	}

	@Override
	public synchronized V remove(String key, int scale, int rotation) {
		return getInnerCache().remove(toKey(key, scale, rotation));
	}
}
