/*
 * Keeps a weak reference to the application's most recently created or resumed activity. Lifecycle
 * callbacks installed by register keep it up to date, and it is cleared when that activity is
 * destroyed.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Suit l'activité courante de l'application.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	private static Application application = null;
	/**
	 * Being weak, the reference lets a finished activity be garbage collected even if no destroy
	 * callback clears it.
	 */
	private static WeakReference<Activity> current = null;

	/**
	 * Suit les activités de l'application à partir de maintenant.
	 */
	public static void register(Application app) {
		// Registering the same application again does nothing; a different one resets the current
		// activity and installs a new listener.
		if (app != application) {
			application = app;
			current = null;
			app.registerActivityLifecycleCallbacks(new ActivityTracker());
		}
	}

	/**
	 * @return La dernière activité créée ou reprise, et pas encore détruite, ou <code>null</code>.
	 */
	public static Activity getCurrentActivity() {
		return current != null ? current.get() : null;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		current = new WeakReference<Activity>(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		current = new WeakReference<Activity>(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Only the tracked activity clears the reference, so destroying an older activity leaves
		// the newer current one in place.
		if (getCurrentActivity() == activity)
			current = null;
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
