/*
 * Decodes the image at a path into a Drawable via ImageLoader.decodePath, using the options given.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

public class PathDrawableTask extends DrawableTask {

	private String path = null;

	public PathDrawableTask( String path, DecodeOptions options  ) {
		super();
		this.path = path;
		this.options = options;
	}

	@Override
	public String getKey() {
		// The path doubles as the source key that DrawableLoadTask.getSourceKey reports.
		return path;
	}

	@Override
	public Drawable call() throws Exception {
		return ImageLoader.decodePath( path, options );
	}
}
