/*
 * Unbounded cache that holds its values through SoftReference, so the garbage collector may drop a
 * value under memory pressure while its key stays mapped. Every operation locks the instance. A
 * key whose referent has been collected reads as null in get, put and remove alike. put refuses a
 * null key or value through Assertions.fail, using a message built at class load.
 */
package fr.pcsoft.wdjava.core.cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftCache<C,V> implements Cache<C,V>
{
    private final HashMap<C,SoftReference<V>> map;
    
    public SoftCache()
    {
        super();
        map = new HashMap<C,SoftReference<V>>();
    }
    
    @Override
    public V remove(C key)
    {
        V object = null;
        if (key != null)
        {
            synchronized(this)
            {
                if (map.containsKey(key))
                {
                	// put never stores a null reference, so a present key always has one; its
                	// referent may still be null if it has been collected.
                	object = map.remove(key).get();
                }
            }
        }
        return object;
    }
    
    private final static String logMessage = decrypt(toKeyChars(""));
    
    @Override
    public V put(C key, V value)
    {
        V object = null;
        if (key == null || value == null)
        {
            fr.pcsoft.wdjava.core.debug.Assertions.fail(logMessage);
        }
        else
        {
            synchronized(this)
            {
                if (map.containsKey(key))
                {
                    // Returns the previous value, or null if there was none or it had been
                    // collected; the new value always gets a fresh reference.
                    object = map.get(key).get();
                }
                map.put(key,new SoftReference<V>(value));
            }
        }
        return object;
    }
    
    @Override
    public synchronized void clear()
    {
        if (map != null)
        {
            map.clear();
        }
    }
    
    @Override
    public V get(C key)
    {
        V object = null;
        if (key != null)
        {
            synchronized(this)
            {
                if (map.containsKey(key))
                {
                    // containsKey guards the dereference, so an absent key yields null instead of
                    // calling get on a missing reference.
                    object = map.get(key).get();
                }
            }
        }
        return object;
    }
    
    /**
     * Uses the same in-place XOR scheme as LruCache's decrypt, with its own five constants cycled
     * by index modulo 5.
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
                    fg = 'p';
                    break;
                
                case 1:
                    fg = 'W';
                    break;
                
                case 2:
                    fg = '\r';
                    break;
                
                case 3:
                    fg = 'j';
                    break;
                
                default:
                    fg = '?';
                    break;
            }
            
            keyChars[i] = (char) (c ^ fg);
        }
        
        return (new String(keyChars)).intern();
    }
    
    private static char[] toKeyChars(String key)
    {
        char[] keys = key.toCharArray();
        
        if (keys.length == 1)
        {
            keys[0] ^= '?';
        }
        return keys;
    }
}
