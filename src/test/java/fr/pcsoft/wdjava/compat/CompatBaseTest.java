/*
 * Checks the Android compatibility helper chain. CompatBase.getInstance picks a subclass from
 * Build.VERSION.SDK_INT and keeps returning it. Each helper method works as expected on the
 * running API level. A bare CompatBase refuses or ignores calls that need a later version. The
 * tests change static fields through reflection and restore them, so later tests see API 35 and a
 * fresh instance.
 */
package fr.pcsoft.wdjava.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.exceptions.ReferenceException;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompatBaseTest {

	/**
	 * Minimal service whose binding returns null; it exists only so a foreground notification can
	 * be started and stopped on it.
	 */
	public static class ServiceTest extends Service {
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	@Test
	public void theHelperFollowsTheRunningApiLevel() {
		// Paired by index with attendus: for example, levels 23 and 21 expect
		// LollipopWindowCompat, 7 and 5 expect EclairCompat, and 4 falls back to CompatBase
		// itself.
		int[] niveaux = {35, 24, 23, 21, 18, 17, 16, 15, 14, 13, 11, 10, 9, 8, 7, 5, 4};
		Class<?>[] attendus = {NougatCompat.class, NougatCompat.class, LollipopWindowCompat.class, LollipopWindowCompat.class,
				JellyBeanMr1Compat.class, JellyBeanMr1Compat.class, JellyBeanCompat.class, IceCreamSandwichCompat.class, IceCreamSandwichCompat.class, HoneycombCompat.class,
				HoneycombCompat.class, GingerbreadCompat.class, GingerbreadCompat.class, FroyoCompat.class, EclairCompat.class, EclairCompat.class,
				CompatBase.class};
		try {
			for (int i = 0; i < niveaux.length; i++) {
				ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", niveaux[i]);
				// Clearing the cached instance forces getInstance to choose again for the new
				// level; the next assertion checks that a second call returns the same object.
				ReflectionHelpers.setStaticField(CompatBase.class, "instance", null);
				CompatBase compat = CompatBase.getInstance();
				assertEquals("API " + niveaux[i], attendus[i], compat.getClass());
				assertSame(compat, CompatBase.getInstance());
			}
		} finally {
			// Runs even when an assertion fails, so later tests get API 35 and a helper chosen
			// afresh.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
			ReflectionHelpers.setStaticField(CompatBase.class, "instance", null);
		}
		// From Lollipop on, the settings helper is part of the chain
		assertTrue(CompatBase.getInstance() instanceof LollipopSettingsCompat);
	}

	@Test
	public void eachHelperDoesWhatItSaysOnThisVersion() throws ReferenceException {
		Application app = RuntimeEnvironment.getApplication();
		// Registers the application context and starts activity tracking before the helper is
		// used; calls such as getScreenSize below take no activity argument.
		WDAppManager.setContext(app);
		ActivityTracker.register(app);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// At the test's API level the singleton is expected to be a NougatCompat, which this cast
		// relies on.
		NougatCompat compat = (NougatCompat) CompatBase.getInstance();

		MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		pp[1].id = 1;
		MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		// A move event carrying two pointers with ids 0 and 1; the Nougat helper reports both,
		// while the base class answers 1.
		MotionEvent deuxDoigts = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		assertEquals(2, compat.getPointerCount(deuxDoigts));
		assertEquals(1, new CompatBase().getPointerCount(deuxDoigts));

		View v = new View(activity);
		compat.setLayerTypeSoftware(v);
		assertEquals(View.LAYER_TYPE_SOFTWARE, compat.getLayerType(v));
		compat.setLayerTypeHardware(v);
		// The hardware layer is read from the view itself and compared with the constant that
		// HoneycombCompat exposes.
		assertEquals(HoneycombCompat.LAYER_TYPE_HARDWARE, v.getLayerType());
		FrameLayout groupe = new FrameLayout(activity);
		compat.enableLayoutTransition(groupe);
		assertNotNull(groupe.getLayoutTransition());
		compat.disableLayoutTransition(groupe);
		assertNull(groupe.getLayoutTransition());
		SeekBar seekBar = new SeekBar(activity);
		assertSame(seekBar.getThumb(), compat.getSeekBarDrawable(seekBar));
		BitmapFactory.Options options = new BitmapFactory.Options();
		compat.setBitmapMutable(options, true);
		assertTrue(options.inMutable);
		assertEquals(app.getApplicationInfo().nativeLibraryDir, compat.getNativeLibraryDir());
		assertEquals(app.getExternalCacheDir(), compat.getCacheDir(app));

		Window w = activity.getWindow();
		compat.setStatusBarColor(w, 0xFF112233);
		assertEquals(0xFF112233, w.getStatusBarColor());
		assertTrue((w.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
		// Passing -2 instead of a colour must clear the flag that lets the window draw the system
		// bar backgrounds.
		compat.setStatusBarColor(w, -2);
		assertEquals(0, w.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		w.getDecorView().setElevation(4f);
		// Elevation is set to 4 first so the assertion shows that initActivity resets it to 0.
		compat.initActivity(activity);
		assertEquals(0f, w.getDecorView().getElevation(), 0f);

		Point ecran = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(ecran);
		// false asks for the display size from getSize and true for the real size from
		// getRealSize; each must match what the display itself reports.
		assertEquals(ecran, compat.getScreenSize(false));
		activity.getWindowManager().getDefaultDisplay().getRealSize(ecran);
		assertEquals(ecran, compat.getScreenSize(true));

		// Blank setting and method names: these ask nothing and answer false
		assertFalse(compat.isSecureSettingEnabled());
		assertFalse(compat.queryActivityFlag(activity));

		Service service = Robolectric.buildService(ServiceTest.class).create().get();
		Notification notification = new Notification.Builder(app, "canal").build();
		// Robolectric's service shadow records the foreground notification id and whether stopping
		// asked for the notification to be removed.
		compat.startForegroundCompat(service, 5, notification);
		assertEquals(5, shadowOf(service).getLastForegroundNotificationId());
		compat.stopForegroundCompat(service, 5);
		assertTrue(shadowOf(service).isForegroundStopped());
		assertTrue(shadowOf(service).getNotificationShouldRemoved());
	}

	@Test
	public void beforeTheirVersionTheCallsAreRefusedOrDoNothing() {
		// A bare CompatBase stands for the oldest level. Calls needing Honeycomb or Gingerbread
		// throw a ReferenceException whose source is that version. Layout transitions stay off,
		// and the cache folder comes back null.
		CompatBase base = new CompatBase();
		try {
			base.getLayerType(new View(RuntimeEnvironment.getApplication()));
			fail("layers need Honeycomb");
		} catch (ReferenceException e) {
			assertEquals(AndroidVersion.HONEYCOMB, e.getSource());
		}
		try {
			base.getNativeLibraryDir();
			fail("the native library folder needs Gingerbread");
		} catch (ReferenceException e) {
			assertEquals(AndroidVersion.GINGERBREAD, e.getSource());
		}
		FrameLayout groupe = new FrameLayout(RuntimeEnvironment.getApplication());
		base.enableLayoutTransition(groupe);
		assertNull(groupe.getLayoutTransition());
		assertNull(base.getCacheDir(RuntimeEnvironment.getApplication()));
	}
}
