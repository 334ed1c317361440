/*
 * Reads an image's EXIF orientation and applies it to a bitmap. Byte arrays and resource streams
 * are copied to a temporary file whose path is read back through readOrientation; a plain file
 * path goes to ExifInterface only when its extension matches one of two accepted values. Read
 * failures are logged and give 0, the ExifInterface undefined orientation, which applyOrientation
 * leaves alone.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ui.utils.ImageUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ExifOrientation  {

	public final static int readOrientationFromBytes( byte[] data ) {
		int imgOrientation = 0;
		try {
			imgOrientation = decodeStream( new BufferedInputStream( new ByteArrayInputStream( data ) ) );
		} catch( IOException e ) {
			DebugLog.logException( strings[1], e );
		}
		return imgOrientation;
	}

	public final static int readOrientation( String sourceMedia ) {
		int imgOrientation = 0;
		try {
			InputStream is = ResourceHelper.openResource( sourceMedia );
			// A stream from the resource helper takes priority over treating sourceMedia as a file
			// path.
			if( is != null ) {
				imgOrientation = decodeStream( new BufferedInputStream( is ) );
			} else {
				String strExtension = FileUtils.getPathPart( sourceMedia, 8 );
				// Any other extension, or none, keeps the result at 0 without opening the file.
				if( strExtension != null && ( strExtension.equalsIgnoreCase( strings[3]) || strExtension.equalsIgnoreCase( strings[4]) ) ) {
					imgOrientation = new ExifInterface( FileUtils.getFile( sourceMedia ).getPath() ).getAttributeInt( strings[2], ExifInterface.ORIENTATION_UNDEFINED );
				}
			}
		} catch( IOException e ) {
			DebugLog.logException( strings[1], e );
		}
		return imgOrientation;
	}

	// Copie le flux dans un fichier temporaire pour en lire l'orientation.
	private final static int decodeStream( InputStream is ) throws IOException {
		int imgOrientation = ExifInterface.ORIENTATION_UNDEFINED;
		File tmpFile = FileUtils.createTempFile("", strings[0]);
		try {
			StreamUtils.copyToFile( is, tmpFile );
			imgOrientation = readOrientation( tmpFile.getPath() );
		} finally {
			// Runs in finally, so the temporary file is deleted whether the copy and read succeed
			// or throw.
			if( tmpFile != null && tmpFile.exists() ) {
				tmpFile.delete();
			}
		}
		return imgOrientation;
	}

	public final static Bitmap applyOrientation( Bitmap bm, int orientation ) {
		Bitmap imgSource = bm;
		// Maps each EXIF orientation to the matching bitmap operation; ORIENTATION_NORMAL,
		// ORIENTATION_UNDEFINED and any other value return the input bitmap unchanged.
		switch( orientation ) {
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				imgSource = ImageUtils.flipHorizontal(bm);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				imgSource = ImageUtils.rotate(bm, 180, 0, 0, 0);
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				imgSource = ImageUtils.flipVertical(bm);
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE:
				// Transpose and transverse both use flipAndRotate with the same first argument and
				// differ only in the angle, 270 versus 90.
				imgSource = ImageUtils.flipAndRotate(bm, 1, 270);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				imgSource = ImageUtils.rotate(bm, 90, 0, 0, 0);
				break;
			case ExifInterface.ORIENTATION_TRANSVERSE:
				imgSource = ImageUtils.flipAndRotate(bm, 1, 90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				imgSource = ImageUtils.rotate(bm, 270, 0, 0, 0);
				break;
		}
		return imgSource;
	}

	private static String decrypt( char[] chars ) {
		// XORs each character in place with a key chosen by its position modulo 5, then returns
		// the interned string.
		for( int index = 0; index < chars.length; index++ ) {
			int key;
			switch( index % 5 ) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 10;
					break;
			}
			chars[index] = (char)( key ^ chars[index] );
		}
		return new String( chars ).intern();
	}

	private static char[] prepareKey( String value ) {
		char[] chars = value.toCharArray();
		if( chars.length == 1 ) {
			chars[0] ^= 0xa;
		}
		return chars;
	}

	/**
	 * Built once when the class loads: index 0 goes to createTempFile, 1 is the logging label, 2
	 * the EXIF attribute passed to getAttributeInt, and 3 and 4 the accepted extensions.
	 */
	private final static String strings[] = {
		decrypt(prepareKey("")),
		decrypt(prepareKey("")),
		decrypt(prepareKey("")),
		decrypt(prepareKey("")),
		decrypt(prepareKey(""))
	};
}
