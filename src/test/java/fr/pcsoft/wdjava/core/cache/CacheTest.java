/*
 * Checks the two Cache implementations. LruCache has its capacity measured by a sizeOf override
 * and reports its evictions through entryRemoved. SoftCache keeps, replaces and removes values.
 * Both return null from put and get when given a null key or value.
 */
package fr.pcsoft.wdjava.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	@Test
	public void lruCacheIsBoundedByEntrySizesAndEvictsTheEldest() {
		// Collects, in order, each value passed to entryRemoved.
		final List<String> retires = new ArrayList<>();
		// Capacity 5, with sizes equal to value lengths: two two-letter values total 4, and a
		// third would make 6, so the least recently used entry is evicted.
		LruCache<String, String> cache = new LruCache<String, String>(5) {
			@Override
			protected int sizeOf(String key, String value) {
				return value.length();
			}

			@Override
			protected void entryRemoved(String oldValue) {
				retires.add(oldValue);
			}
		};
		cache.put("a", "AA");
		cache.put("b", "BB");
		// Reading a marks it as recently used, so adding c evicts b rather than a.
		assertEquals("AA", cache.get("a"));
		cache.put("c", "CC");
		assertEquals("[BB]", retires.toString());
		assertNull(cache.get("b"));
		// Replacing a returns the old value; then A(1) + CC(2) + DD(2) totals 5, so adding d
		// evicts nothing and the recorded AA comes from the replacement.
		assertEquals("AA", cache.put("a", "A"));
		cache.put("d", "DD");
		assertEquals("[BB, AA]", retires.toString());
		assertEquals("A", cache.get("a"));
		assertEquals("CC", cache.remove("c"));
		assertEquals("[BB, AA, CC]", retires.toString());
		// A six-letter value exceeds the capacity of 5 on its own: a is gone afterwards and e is
		// not kept either.
		cache.put("e", "EEEEEE");
		assertNull(cache.get("a"));
		assertNull(cache.get("e"));
	}

	@Test
	public void nullKeysOrValuesAreRefused() {
		LruCache<String, String> lru = new LruCache<>(2);
		SoftCache<String, String> soft = new SoftCache<>();
		// Both caches go through the same checks via the Cache interface; the array is raw, so its
		// element type is unchecked.
		for (Cache<String, String> c : new Cache[] { lru, soft }) {
			assertNull(c.put(null, "x"));
			assertNull(c.put("k", null));
			assertNull(c.get("k"));
		}
	}

	@Test
	public void softCacheKeepsReplacesAndRemoves() {
		SoftCache<String, String> cache = new SoftCache<>();
		assertNull(cache.put("k", "V"));
		assertEquals("V", cache.get("k"));
		assertEquals("V", cache.put("k", "W"));
		assertEquals("W", cache.remove("k"));
		assertNull(cache.get("k"));
		assertNull(cache.remove("k"));
	}
}
