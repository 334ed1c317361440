/*
 * Supplies the bitmap cache as a BoundedCache tied to this holder, limited to 10*1024*1024 =
 * 10,485,760.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.cache.Cache;

/*package*/ final class BitmapCache extends CacheHolder<Bitmap> {

	@Override
	protected Cache<String, Bitmap> createCache() {
		return new BoundedCache( this, 10*1024*1024);
	}
}
