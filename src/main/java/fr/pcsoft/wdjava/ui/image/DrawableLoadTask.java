/*
 * Runs a DrawableTask on a background thread as an AsyncTask and manages an optional progress bar
 * for it. start builds the bar when asked and submits the task; onPreExecute then attaches it
 * through the subclass's onProgressAttach and refreshes it through onProgressUpdate.
 * doInBackground runs the loader and reads its result, and both completion and cancellation call
 * release, which drops the loader and detaches the bar.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.compat.CompatBase;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.utils.UnitUtils;

import java.util.concurrent.RejectedExecutionException;

public abstract class DrawableLoadTask extends AsyncTask<Object, Void, Drawable> {
	private static final String	logTag	= decrypt(prepareKey(""));
	private ProgressBar progressBar = null;
	/**
	 * Set to null by release, after which getSourceKey returns null.
	 */
	private DrawableTask loader = null;

	public DrawableLoadTask( DrawableTask drawableTask ) {
		loader = drawableTask;
	}

	@Override
	protected Drawable doInBackground(Object... params) {
		Drawable lDrawable = null;
		if( loader != null ) {
			loader.run();
			try {
				// Any exception from getResult is logged and the task yields null instead.
				lDrawable = loader.getResult();
			} catch( Exception e ) {
				DebugLog.logException( logTag, e );
			}
		}
		return lDrawable;
	}

	@Override
	protected void onPostExecute(Drawable result) {
		// Only cleans up; the decoded drawable is not used here.
		release();
	}

	@Override
	protected void onCancelled() {
		release();
	}

	private final  void showProgress() {
		if( progressBar != null ) {
			// Attaches the bar only when it has no parent, so a bar already in a layout is not
			// added twice.
			if( progressBar.getParent() == null ) {
				onProgressAttach( progressBar );
			}
			onProgressUpdate( progressBar );
		}
	}
	protected abstract void onProgressAttach( ProgressBar progressBar );

	public final void updateProgress() {
		if( progressBar != null ) {
			onProgressUpdate( progressBar );
		}
	}

	protected abstract void onProgressUpdate( ProgressBar progressBar );

	@Override
	protected void onPreExecute() {
		showProgress();
	}

	public final void start( boolean showProgress )  {
		if( showProgress ) {
			// The bar is built once and reused across calls to start.
			if( progressBar == null ) {
				progressBar = new RoundedProgressBar( this, ActivityTracker.getCurrentActivity(), null, android.R.attr.progressBarStyle);
				int border = UnitUtils.smallMargin;
				progressBar.setPadding( border, border, border, border );
			}
		}
		try {
			CompatBase.getInstance().executeAsyncTask( this, new Object[0] );
		} catch( RejectedExecutionException e ) {
			// If the executor refuses the task, the work runs synchronously on the calling thread;
			// onPreExecute is skipped on this path, so showProgress does not run and the bar is
			// only removed.
			onPostExecute( doInBackground() );
		}
	}

	protected void release() {
		loader = null;
		removeProgressBar();
	}

	public final void cancelLoad() {
		// The bar is removed directly because onCancelled runs only after doInBackground has
		// finished.
		removeProgressBar();
		cancel( true );
	}

	public final void removeProgressBar() {
		if( progressBar != null && progressBar.getParent() != null ) {
			((ViewGroup)progressBar.getParent()).removeView( progressBar );
		}
		// Cleared even when the bar was never attached, so a later start builds a new one.
		progressBar = null;
	}

	public final String getSourceKey() {
		return loader != null ? loader.getKey() : null;
	}

	private static String decrypt( char[] chars ) {
		for( int index = 0; index < chars.length; index++ ) {
			int key;
			switch( index % 5 ) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 99;
					break;
				default:
					key = 16;
					break;
			}
			chars[index] = (char)( key ^ chars[index] );
		}
		return new String( chars ).intern();
	}

	private static char[] prepareKey( String value ) {
		char[] chars = value.toCharArray();
		if( chars.length == 1 ) {
			chars[0] ^= 0x10;
		}
		return chars;
	}
}
