/*
 * Tests asynchronous drawable loading. It covers tasks that decode a file path or a byte array on
 * the spot, a load task that runs one of them in the background while a progress bar shows in the
 * current activity, and the fallback when the executor refuses the job. It also checks how the
 * rounded progress bar is drawn. A subclass records the result and the progress updates and puts
 * the bar in a host FrameLayout, and the main looper is run by hand to deliver results.
 */
package fr.pcsoft.wdjava.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.utils.UnitUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawableLoadTaskTest {

   @Rule
   public TemporaryFolder dossier = new TemporaryFolder();

   @Before
   public void contexte() {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
   }

   /** Loads into a host view, showing the progress bar in it. */
   static class Chargement extends DrawableLoadTask {
      final FrameLayout hote;
      Drawable resultat;
      /**
       * Counts onProgressUpdate calls: start gives the first, and each updateProgress adds one.
       */
      int misesAJour;

      Chargement(DrawableTask tache, FrameLayout hote) {
         super(tache);
         this.hote = hote;
      }

      @Override
      protected void onProgressAttach(ProgressBar progressBar) {
         hote.addView(progressBar);
      }

      @Override
      protected void onProgressUpdate(ProgressBar progressBar) {
         misesAJour++;
      }

      @Override
      protected void onPostExecute(Drawable result) {
         resultat = result;
         // The result is recorded first, then the base handling of the finished load still runs.
         super.onPostExecute(result);
      }
   }

   private static byte[] png(int w, int h) {
      Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      bm.eraseColor(Color.RED);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      bm.compress(Bitmap.CompressFormat.PNG, 100, out);
      return out.toByteArray();
   }

   private String fichier(int w, int h) throws Exception {
      // The name is built from the size, so each size gets its own file in the folder.
      File f = dossier.newFile("t" + w + "x" + h + ".png");
      try (FileOutputStream out = new FileOutputStream(f)) {
         out.write(png(w, h));
      }
      return f.getPath();
   }

   @Test
   public void tasksDecodeAPathOrBytesNow() throws Exception {
      Drawable d = new PathDrawableTask(fichier(7, 3), ImageLoader.createOptions()).decodeNow();
      assertEquals(7, ((BitmapDrawable) d).getBitmap().getWidth());
      d = new ByteArrayDrawableTask(png(5, 2), ImageLoader.createOptions()).decodeNow();
      assertEquals(5, ((BitmapDrawable) d).getBitmap().getWidth());
      // a failing decode gives no drawable
      assertNull(new ByteArrayDrawableTask(null, ImageLoader.createOptions()).decodeNow());
   }

   @Test
   public void loadsInTheBackgroundWithAProgressBarInTheCurrentActivity() throws Exception {
      // Registering the tracker lets the task find the current activity in which to show its
      // progress bar.
      ActivityTracker.register(RuntimeEnvironment.getApplication());
      Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
      FrameLayout hote = new FrameLayout(activite);
      String chemin = fichier(9, 4);

      Chargement chargement = new Chargement(new PathDrawableTask(chemin, ImageLoader.createOptions()), hote);
      // Before completion the source key is the decoded path; it is null once the load has
      // finished.
      assertEquals(chemin, chargement.getSourceKey());
      chargement.start(true);
      ProgressBar barre = (ProgressBar) hote.getChildAt(0);
      assertTrue(barre instanceof RoundedProgressBar);
      assertSame(chargement, ((RoundedProgressBar) barre).ownerTask);
      assertEquals(UnitUtils.smallMargin, barre.getPaddingLeft());
      // Attaching the bar triggers one update at start, and each updateProgress call adds one.
      assertEquals(1, chargement.misesAJour);
      chargement.updateProgress();
      assertEquals(2, chargement.misesAJour);

      // get waits for the background decode, then idling the main looper runs onPostExecute, which
      // delivers the drawable and removes the bar.
      chargement.get(10, TimeUnit.SECONDS);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(9, ((BitmapDrawable) chargement.resultat).getBitmap().getWidth());
      assertEquals(0, hote.getChildCount());
      assertNull(chargement.getSourceKey());

      // without progress bar
      Chargement simple = new Chargement(new ByteArrayDrawableTask(png(3, 3), ImageLoader.createOptions()), hote);
      // start(false) shows no bar, so the host stays empty.
      simple.start(false);
      assertEquals(0, hote.getChildCount());
      simple.get(10, TimeUnit.SECONDS);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(3, ((BitmapDrawable) simple.resultat).getBitmap().getWidth());

      // cancelled: the progress bar goes away
      Chargement annule = new Chargement(new PathDrawableTask(chemin, ImageLoader.createOptions()), hote);
      annule.start(true);
      assertEquals(1, hote.getChildCount());
      // Cancelling removes the bar at once, without running the looper.
      annule.cancelLoad();
      assertEquals(0, hote.getChildCount());
      assertTrue(annule.isCancelled());
   }

   @Test
   public void aRejectedTaskLoadsAtOnceAndDeliversItsImage() {
      ActivityTracker.register(RuntimeEnvironment.getApplication());
      Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
      FrameLayout hote = new FrameLayout(activite);
      // A shut-down executor rejects every task; installed as the AsyncTask executor, it makes
      // start load on the calling thread.
      ExecutorService arrete = Executors.newSingleThreadExecutor();
      arrete.shutdown();
      ShadowPausedAsyncTask.overrideExecutor(arrete);

      Chargement chargement = new Chargement(new ByteArrayDrawableTask(png(3, 3), ImageLoader.createOptions()), hote);
      chargement.start(true);
      // No looper idling is needed, because the image is delivered and the bar removed
      // synchronously.
      assertEquals(3, ((BitmapDrawable) chargement.resultat).getBitmap().getWidth());
      assertEquals(0, hote.getChildCount());
   }

   @Test
   public void progressBarDrawsATranslucentGreyRoundedBackground() {
      RoundedProgressBar barre = new RoundedProgressBar(null, RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyle);
      // Padding of 15 in a 40x40 view keeps the spinner in the middle, so (20,1) shows only the
      // background.
      barre.setPadding(15, 15, 15, 15);
      barre.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
      barre.layout(0, 0, 40, 40);
      Bitmap bm = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
      barre.draw(new Canvas(bm));

      int bord = bm.getPixel(20, 1);
      // Alpha 80 and a red channel within 2 of Color.GRAY; the corner (0,0) lies outside the
      // rounding and stays transparent.
      assertEquals(80, Color.alpha(bord));
      assertTrue(Math.abs(Color.red(bord) - Color.red(Color.GRAY)) <= 2);
      assertEquals(0, bm.getPixel(0, 0)); // rounded corner
   }
}
