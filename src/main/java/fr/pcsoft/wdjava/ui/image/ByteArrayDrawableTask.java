/*
 * Decodes an in-memory byte array into a Drawable via ImageLoader.decodeBytes, using the options
 * passed to the constructor.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

public class ByteArrayDrawableTask extends DrawableTask {

	private byte[] data = null;
	public ByteArrayDrawableTask( byte data[], DecodeOptions options  ) {
		super();
		this.data = data;
		this.options = options;
	}

	@Override
	public String getKey() {
		// Byte data has no path to name it, so getSourceKey reports null for these loads.
		return null;
	}

	@Override
	public Drawable call() throws Exception {
		return ImageLoader.decodeBytes( data, options );
	}
}
