/*
 * Walks the app screen by screen under Robolectric. It starts the launcher activity, then follows
 * whichever activity each screen starts, until none is started. For each screen it lays out the
 * window's decor view at the display size and draws it. It saves that drawing as a PNG under
 * target and prints the activity class, title and visible texts.
 */
package com.fendenex.hello_word;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host here, Robolectric, as Android would from the manifest's launcher entry:
 * prints each screen (activity, title, texts) and saves it as target/screen-N.png.
 * Run it with: mvn -q test -Dtest=Demarrage
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class Demarrage {

   @Test
   public void demarrer() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      // Null when the package declares no launcher entry, in which case the loop never runs and no
      // screen is shown.
      Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      int ecran = 0;
      while (intent != null) {
         @SuppressWarnings("unchecked")
         Class<? extends Activity> classe = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
         // setup drives the activity through create, start and resume, so its views exist before
         // they are drawn.
         Activity activity = Robolectric.buildActivity(classe, intent).setup().get();
         montrer(activity, ++ecran);
         // Running the main looper's pending tasks lets posted work execute, so an activity
         // started from a delayed task is seen by getNextStartedActivity.
         shadowOf(Looper.getMainLooper()).idle();
         intent = shadowOf(activity).getNextStartedActivity();
      }
   }

   /**
    * Depth-first walk that collects the texts of shown TextViews in child order; the same list is
    * filled by each recursive call and returned.
    */
   static List<String> textes(View vue, List<String> textes) {
      if (vue instanceof TextView && vue.isShown())
         textes.add(((TextView) vue).getText().toString());
      if (vue instanceof ViewGroup)
         for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
            textes(((ViewGroup) vue).getChildAt(i), textes);
      return textes;
   }

   private static void montrer(Activity activity, int ecran) throws Exception {
      View racine = activity.getWindow().getDecorView();
      int largeur = racine.getResources().getDisplayMetrics().widthPixels;
      int hauteur = racine.getResources().getDisplayMetrics().heightPixels;
      // Measuring with EXACTLY specs and laying out at the origin gives the root the full display
      // size, so draw has bounds even if no layout pass has run.
      racine.measure(View.MeasureSpec.makeMeasureSpec(largeur, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(hauteur, View.MeasureSpec.EXACTLY));
      racine.layout(0, 0, largeur, hauteur);
      Bitmap image = Bitmap.createBitmap(largeur, hauteur, Bitmap.Config.ARGB_8888);
      racine.draw(new Canvas(image));
      // Relative path, resolved against the working directory; if the target folder does not
      // exist, FileOutputStream throws FileNotFoundException.
      File fichier = new File("target/screen-" + ecran + ".png");
      try (FileOutputStream out = new FileOutputStream(fichier)) {
         image.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screen " + ecran + ": " + activity.getClass().getName());
      System.out.println("  title: " + activity.getTitle());
      System.out.println("  texts: " + textes(racine, new ArrayList<String>()));
      System.out.println("  image: " + fichier.getAbsolutePath());
   }
}
