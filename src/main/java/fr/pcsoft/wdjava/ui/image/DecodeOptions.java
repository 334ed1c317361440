/*
 * Extends BitmapFactory.Options with a requested target size, post-decode transforms and a bit set
 * of flags. Callers fill the fields, then use needsSampling and computeSampleSize once outWidth
 * and outHeight are known to pick inSampleSize. The decoded bitmap then goes to transform, which
 * applies scale, rotation, mutability and EXIF orientation in that order. needsTransform decides
 * whether transform does any work, and copy gives a field-by-field copy for another decode.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.view.View;

import fr.pcsoft.wdjava.compat.CompatBase;
import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.exceptions.ReferenceException;
import fr.pcsoft.wdjava.ui.utils.ImageUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class DecodeOptions extends BitmapFactory.Options implements Cloneable  {

	/**
	 * Distinct powers of two, so they can be OR-ed together in flags through setFlag.
	 */
	public final static int FLAG_REPEAT = 4;
	public final static int FLAG_REVERSED = 2;
	public final static int FLAG_FIXED_SIZE = 16;
	public final static int FLAG_REVERSIBLE = 8;
	public final static int FLAG_ANIMATION = 1;

	private static final String logTag = decrypt( prepareKey(""));

	/**
	 * <code>true</code> il autorise le sous-échantillonage.
	 */
	public boolean allowSample = true;
	/**
	 * <code>true</code> si on applique le tramage.
	 */
	public boolean applyDither = false;
	/**
	 * Largeur du buffer demandée.
	 */
	int reqWidth = -1;
	/**
	 * Hauteur du buffer demandé.
	 */
	int reqHeight = -1;
	/**
	 * <code>true</code> si la taille cible a été précisée.
	 */
	boolean sizeSet = false;
	/**
	 * Échelle appliquée à l'image.
	 */
	public int scale = 1;
	public int rotation = 0;
	/**
	 * <code>true</code> si l'image bitmap doit être mutable
	 */
	private boolean forceMutable = false;
	/**
	 * <code>true</code> si on applique les informations EXIF.
	 */
	public boolean applyExif = false;
	/**
	 * Orientation relative stockée dans les informations EXIF de la source.
	 */
	public int orientation = ExifInterface.ORIENTATION_UNDEFINED;
	public int densityScale = -1;
	/**
	 * Any value other than 1 in horizontalScale or verticalScale makes isSizeRequested false, so
	 * neither a target size nor sampling applies.
	 */
	public int horizontalScale = 1;
	public int verticalScale = 1;
	/**
	 * Indicateurs utilisés
	 */
	private int flags = 0;

	/**
	 * Turns off BitmapFactory density scaling, which also keeps the density term of needsTransform
	 * false unless inScaled is set again.
	 */
	public DecodeOptions() {
		inScaled = false;
	}

	/**
	 * All five conditions must hold; e.g. sizeSet true with 200 x -1 gives false because reqHeight
	 * is not positive.
	 */
	final boolean isSizeRequested() {
		return sizeSet && reqWidth > 0 && reqHeight > 0 && horizontalScale == 1 && verticalScale == 1;
	}

	static boolean isSizeRequested( DecodeOptions options ) {
		return options.isSizeRequested();
	}

	/**
	 * setTargetSizeFixed clears allowSample, so fixed sizes are not sampled unless allowSample is
	 * set back to true.
	 */
	static boolean needsSampling( DecodeOptions options ) {
		return options.allowSample && options.isSizeRequested();
	}

	static int requestedWidth( DecodeOptions options ) {
		return options.reqWidth;
	}

	static int requestedHeight( DecodeOptions options ) {
		return options.reqHeight;
	}

	/**
	 * Permet d' effectuer les transformations.
	 */
	public Bitmap transform( Bitmap bm ) {
		Bitmap bitmap = bm;
		// A null bitmap, or options asking for no transform, return the input unchanged; each step
		// below may replace bitmap with a new one.
		if( bm != null && needsTransform() ) {
			if( scale != 1 ) {
				bitmap = ImageUtils.scale( bitmap, scale );
			}
			if( rotation != 0 ) {
				bitmap = ImageUtils.applyRotation(bitmap, rotation);
			}
			if( forceMutable && !bitmap.isMutable() ) {
				bitmap = ImageUtils.toMutable( bitmap );
			}
			// orientation > 0 skips ORIENTATION_UNDEFINED (0); this step runs last, on the already
			// scaled and rotated bitmap.
			if( applyExif && orientation > 0 ) {
				bitmap = ExifOrientation.applyOrientation( bitmap, orientation );
			}
		}
		return  bitmap;
	}

	public final void setTargetSizeFixed( int width, int height ) {
		// Marks the size as fixed but leaves sizeSet false, so isSizeRequested stays false until
		// DrawableTask.onComplete sets sizeSet to true.
		flags |= FLAG_FIXED_SIZE;
		setTargetSize( width, height, false );
		allowSample = false;
	}

	public final void setTargetSize( int reqWidth, int reqHeight, boolean sizeSet ) {
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		this.sizeSet = sizeSet;
	}

	public final void setFlag( int flag, boolean enabled ) {
		if( enabled ) {
			flags |= flag;
		} else {
			// Clears only the given bits and leaves the other flags as they were.
			flags &= ~flag;
		}
	}

	public final void setTargetSizeFromView( View destination, boolean sizeSet ) {
		reqWidth  = ViewUtils.getViewWidth( destination );
		reqHeight = ViewUtils.getViewHeight( destination );
		this.sizeSet = sizeSet;
	}

	public final void setForceMutable( boolean value ) {
		forceMutable = value;
		try {
			// Also hands the setting to the compat layer for this options object; a
			// ReferenceException is ignored, so forceMutable still takes effect in transform.
			CompatBase.getInstance().setBitmapMutable( this, forceMutable );
		} catch( ReferenceException e ) {
			// on ne fait rien
		}
	}

	public final boolean hasFlag( int flag ) {
		// True only when every bit of flag is set: with flags = 4, hasFlag(4) is true but
		// hasFlag(4 | 2) is false.
		return ( flags & flag ) == flag;
	}

	/**
	 * Met à jour si on applique les informations relatives à l' orientation de l' image stockée dans l' EXIF.
	 */
	public final void setApplyExif( boolean value ) {
		// Uniquement si le projet est compatible avec ECLAIR.
		if( WDProjet.getInstance().isVersionCompatible( AndroidVersion.ECLAIR.getNumero() ) ) {
			// Left unchanged when the check fails, so the EXIF step in transform stays off by
			// default.
			applyExif = value;
		}
	}

	public final boolean needsTransform() {
		// The last term holds only when a source density is known, differs from the target density
		// and inScaled is on; e.g. inDensity 160, inTargetDensity 320, inScaled true.
		return scale != 1 || rotation != 0 || isSizeRequested() || forceMutable || applyExif || ( inDensity != 0 && inDensity != inTargetDensity && inScaled );
	}

	/**
	 * Permet d' effectuer une copie.
	 */
	public final DecodeOptions copy() {
		DecodeOptions copy = null;
		try {
			// Object.clone copies every field, the inherited BitmapFactory.Options ones and flags
			// included; on failure the error is logged and null is returned.
			copy = ( DecodeOptions )clone();
		} catch( CloneNotSupportedException e ) {
			DebugLog.logException( logTag, e );
		}
		return copy;
	}

	public void computeSampleSize() {
		// Needs positive reqWidth and reqHeight, as holds when needsSampling is true. Example:
		// 4000x3000 source, 1000x1000 requested gives max(round(3.0), round(4.0)) = 4; if the
		// image already fits, inSampleSize is left as it was.
		if( outHeight > reqHeight || outWidth > reqWidth ) {
			inSampleSize = Math.max(Math.round((float) outHeight / (float) reqHeight), Math.round((float) outWidth / (float) reqWidth) );
		}
	}

	private static String decrypt( char[] chars ) {
		// XORs each character in place with a key chosen by its position modulo 5, then returns
		// the interned string.
		for( int index = 0; index < chars.length; index++ ) {
			int key;
			switch( index % 5 ) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 93;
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
		// A one-character value is XORed with 0xa before decrypt runs.
		if( chars.length == 1 ) {
			chars[0] ^= 0xa;
		}
		return chars;
	}
}
