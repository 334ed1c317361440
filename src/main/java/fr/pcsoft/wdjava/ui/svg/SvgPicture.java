package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/**
 * Image SVG enregistrée en {@link Picture}.
 */
public class SvgPicture extends PictureDrawable {

	public SvgPicture(Picture picture) {
		super(picture);
	}

}
