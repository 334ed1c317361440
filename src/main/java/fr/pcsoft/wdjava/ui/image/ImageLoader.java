/*
 * Static pass-throughs to BitmapLoader for default decode options and for decoding a Drawable from
 * a file path or from raw bytes.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

/**
 * Chargement des images des tâches : celui de BitmapLoader.
 */
public final class ImageLoader {

	public static DecodeOptions createOptions() {
		return BitmapLoader.getDefaultOptions();
	}

	public static Drawable decodePath(String path, DecodeOptions options) {
		return BitmapLoader.loadDrawable(path, options);
	}

	public static Drawable decodeBytes(byte[] data, DecodeOptions options) {
		return BitmapLoader.loadDrawable(data, options);
	}
}
