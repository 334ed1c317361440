/*
 * String-keyed bitmap cache that weighs each entry by the memory of its pixel rows, keeping a
 * reference to its BitmapCache.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.cache.LruCache;

class BoundedCache extends LruCache<String,Bitmap>
{
    final BitmapCache bitmapCache;

    BoundedCache(BitmapCache _bitmapCache,int nSize)
    {
        super(nSize);
        bitmapCache = _bitmapCache;
    }

    @Override
    protected int sizeOf(String key,Bitmap value)
    {
        if (null != value)
        {
            // e.g. 400 row bytes times 50 rows weighs 20000; a null bitmap weighs 0.
            return (value.getRowBytes() * value.getHeight());
        }
        else
        {
            return (0);
        }
    }
}
