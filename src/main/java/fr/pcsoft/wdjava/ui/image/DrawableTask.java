/*
 * Base for tasks that produce a Drawable through WaitableTask, carrying the DecodeOptions used by
 * the subclass's call and a key naming the source. decodeNow runs the task on the calling thread
 * and returns its result, or null after logging a failure.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.WaitableTask;

public abstract class DrawableTask extends WaitableTask<Drawable> {

	private static final String logTag = decrypt( prepareKey(""));
	protected DecodeOptions options;

	public DrawableTask() {
		// Default options from ImageLoader; subclass constructors may replace them.
		options = ImageLoader.createOptions();
	}

	@Override
	protected void onComplete() {
		// Marks the target size as set before the base completion logic runs, turning a size given
		// to setTargetSizeFixed into a requested size for later decodes with these options.
		options.sizeSet = true;
		super.onComplete();
	}

	public abstract String getKey();

	public final Drawable decodeNow() {

		Drawable drawable = null;
		try {
			run();
			drawable = getResult();
		} catch( Exception e ) {
			DebugLog.logException( logTag, e );
		}
		return drawable;
	}

	private static String decrypt( char[] chars ) {
		for( int index = 0; index < chars.length; index++ ) {
			int key;
			switch( index % 5 ) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 91;
					break;
			}
			chars[index] = (char)( key ^ chars[index] );
		}
		return new String( chars ).intern();
	}

	private static char[] prepareKey( String value ) {
		char[] chars = value.toCharArray();
		if( chars.length == 1 ) {
			chars[0] ^= 0x5b;
		}
		return chars;
	}
}
