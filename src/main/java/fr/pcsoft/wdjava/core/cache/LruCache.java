/*
 * Bounded cache that drops the least recently accessed entries once the summed entry sizes exceed
 * the capacity given to the constructor. A LinkedHashMap in access order keeps recency, and
 * totalSize tracks the sum of sizeOf over the stored entries. put and remove change the map and
 * the total under the instance lock, then call entryRemoved outside the lock for any displaced
 * value. put ends with evict, which trims entries from the eldest end.
 */
package fr.pcsoft.wdjava.core.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<C, V> implements Cache<C, V> {
    private final LinkedHashMap<C, V> entries;
    private int totalSize = 0;
    private int maxSize = 0;
    
    public LruCache(int cacheSize) {
        super();
        // A zero or negative capacity fails this condition, which is reported with the first
        // message.
        fr.pcsoft.wdjava.core.debug.Assertions.check(cacheSize > 0,messages[0]);
        this.maxSize = cacheSize;
		// ordre d'accès : la première entrée est la moins récemment utilisée
        this.entries = new LinkedHashMap<C, V>(0, 0.75f, true);
    }
    
    @Override
    public V remove(C key) {
        V object = null;
        if (key != null)
		{
            synchronized (this) {
               // Only a key that is actually present changes totalSize and triggers entryRemoved;
               // a missing key returns null with no callback.
               V previous = entries.remove(key);
               if (previous != null) {
                  totalSize -= sizeOf(key, previous);
               }
               object = previous;
            }
            if (object != null) {
               entryRemoved(object);
            }
		}
        return object;
    }
    
    /**
     * Hook for subclasses, called outside the lock for each value that is removed, replaced or
     * evicted; it does nothing here.
     */
    protected void entryRemoved(V oldValue) {
         
    }
    
    
    @Override
    public V put(C key,V value) {
        V object = null;
        if (key == null || value == null) {
           fr.pcsoft.wdjava.core.debug.Assertions.fail(messages[1]);
        } else {
            V previous;
            synchronized (this) {
               // The new entry's size is added before the put, and a replaced value's size is
               // subtracted after it, so replacing an entry of equal size leaves the total
               // unchanged.
               totalSize += Math.abs(sizeOf(key, value));
               previous = entries.put(key, value);
               if (previous != null) {
                  totalSize -= Math.abs(sizeOf(key, previous));
               }
               object = previous;
            }
            if (object != null) {
               entryRemoved(object);
            }
            // Evict here if over max size
            evict();
        }
        return object;
     }
    
    private void evict() {
    	V value = null;
        while (true) {
        	V object = null;
            synchronized (this) {
               // Checks that totalSize is non-negative and is zero when the map is empty. If
               // either condition fails, it reports through Assertions.fail and resets to an empty
               // cache.
               if (totalSize < 0 || (entries.isEmpty() && totalSize != 0)) {
                  fr.pcsoft.wdjava.core.debug.Assertions.fail(messages[2]);
                  totalSize = 0;
                  entries.clear();
                  return;
               } else {
                  // In access order the iterator's first entry is the least recently used. For
                  // example, with maxSize 3 and default sizes, a fourth put makes totalSize 4, so
                  // one eldest entry is removed and the total returns to 3.
                  if (totalSize > maxSize && !entries.isEmpty()) {
                     Map.Entry<C, V> toEvict = entries.entrySet().iterator().next();
                     C key = toEvict.getKey();
                     value = toEvict.getValue();
                     entries.remove(key);
                     totalSize -= sizeOf(key, value);
                     object = value;
                  } else {
                     return;
                  }
               }
            }
            // Removed an entry so notify
            entryRemoved(object);
       }
    }
    
    /**
     * A default weight of one per entry makes maxSize a count of entries; subclasses may return
     * other weights.
     */
    protected int sizeOf(C key, V value) {
       return 1;
    }
    
    /**
     * Drops every entry without calling entryRemoved for the dropped values.
     */
    @Override
    public synchronized void clear()
    {
        if (entries != null)
        {
            entries.clear();
        }
        totalSize = 0;
    }
    
    @Override
    public V get(C key) {
        V object = null;
        if (key != null) {
            synchronized (this) {
               // Because the map is in access order, a hit also moves the entry to most recently
               // used, so even this read has to hold the lock.
               object = entries.get(key);
            }
        }
        return object;
     }
    /**
     * Built once at class load; the messages are used in turn by the constructor check, a null key
     * or value on put, and a broken size total in evict.
     */
    private final static String[] messages = new String[] {
         decrypt(toKeyChars("")),
         decrypt(toKeyChars("")),
         decrypt(toKeyChars(""))};
    
    /**
     * Rewrites the array in place by XOR-ing each character with one of five constants, chosen by
     * index modulo 5, and then returns the interned string.
     */
    private static String decrypt(char[] keyChars)
    {
        int len = keyChars.length;
        int fg = 0;
        char c;
        for (int i = 0; i < len; i++)
        {
            c = keyChars[i];
            
            switch(i % 5)
            {
                case 0:
                    fg = 0x06;
                    break;
                
                case 1:
                    fg = 0x4b;
                    break;
                
                case 2:
                    fg = 0x11;
                    break;
                
                case 3:
                    fg = 0x54;
                    break;
                
                default:
                    fg = 0x6b;
                    break;
            }
            
            keyChars[i] = (char) (c ^ fg);
        }
        
        return (new String(keyChars)).intern();
    }
    
    private static char[] toKeyChars(String key)
    {
        char[] keys = key.toCharArray();
        
        // A single-character key gets one extra XOR before decrypt runs; keys of any other length
        // pass through unchanged.
        if (keys.length == 1)
        {
            keys[0] ^= 0x6b;
        }
        return keys;
    }
}
