/*
 * Generic key-to-value cache contract, implemented both by LruCache with size-bounded eviction and
 * by SoftCache with soft references.
 */
package fr.pcsoft.wdjava.core.cache;

public interface Cache<C,V> {
	V remove(C key);
	V put(C key,V value);
	void clear();
	V get(C key);
}
