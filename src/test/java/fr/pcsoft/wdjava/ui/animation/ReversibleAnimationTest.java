/*
 * Tests ReversibleAnimation, an AnimationDrawable built from an image array with one duration for
 * every frame. From the assertions, the third constructor flag mirrors the images into a
 * forward-then-back run, the fourth sets isReverse and starts on the last image when the frames
 * are not doubled, and the fifth makes the animation repeat, not play once. fromDrawable copies
 * another AnimationDrawable, either keeping its durations or forcing a new one. An
 * AnimationListener set on the animation hears start and end events driven by start() and run().
 */
package fr.pcsoft.wdjava.ui.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReversibleAnimationTest {

   private final Drawable[] images = {new ColorDrawable(Color.RED), new ColorDrawable(Color.GREEN), new ColorDrawable(Color.BLUE)};

   /**
    * Reads the frames back by index so a whole sequence can be compared with one List equality.
    */
   private static List<Drawable> frames(AnimationDrawable a) {
      List<Drawable> l = new ArrayList<Drawable>();
      for (int i = 0; i < a.getNumberOfFrames(); i++)
         l.add(a.getFrame(i));
      return l;
   }

   @Test
   public void framesGoForwardThenBack() {
      ReversibleAnimation boucle = new ReversibleAnimation(images, 100, true, false, true);
      // When repeating, the mirrored run stops before returning to images[0], giving 0,1,2,1 (four
      // frames), because wrapping around supplies frame 0.
      assertEquals(List.of(images[0], images[1], images[2], images[1]), frames(boucle));
      assertTrue(boucle.isFramesDoubled());
      assertFalse(boucle.isOneShot());
      // Mirrored frames get the same 100 ms as the originals.
      assertEquals(100, boucle.getDuration(3));
      assertSame(images[0], boucle.getCurrent());

      ReversibleAnimation unique = new ReversibleAnimation(images, 100, true, true, false);
      // Played once, the mirrored run ends back on images[0]: five frames, 0,1,2,1,0.
      assertEquals(List.of(images[0], images[1], images[2], images[1], images[0]), frames(unique));
      assertTrue(unique.isReverse());
      assertSame(images[0], unique.getCurrent());
      // Reverse without doubling begins on the last image, images[2].
      assertSame(images[2], new ReversibleAnimation(images, 100, false, true, false).getCurrent());
   }

   @Test
   public void copiesAnAnimationKeepingOrSettingItsDurations() {
      AnimationDrawable source = new AnimationDrawable();
      for (int i = 0; i < 3; i++)
         source.addFrame(images[i], 30 + 10 * i);
      // A duration of -1 keeps each source frame's own duration, so frame 2 keeps 30 + 10 * 2 =
      // 50. A positive value such as 70 replaces every duration.
      ReversibleAnimation copie = ReversibleAnimation.fromDrawable(source, -1, false, false, true);
      assertEquals(List.of(images[0], images[1], images[2]), frames(copie));
      assertEquals(50, copie.getDuration(2));
      assertEquals(70, ReversibleAnimation.fromDrawable(source, 70, false, false, true).getDuration(0));

      // an animation already doubled: back to its own frames, or kept doubled
      ReversibleAnimation boucle = new ReversibleAnimation(images, 100, true, false, true);
      // Without doubling, a doubled source is copied as its 3 original images, not its 4 frames.
      // With doubling it gives the same 4-frame mirror, not a mirror of the mirror.
      assertEquals(3, ReversibleAnimation.fromDrawable(boucle, -1, false, false, true).getNumberOfFrames());
      ReversibleAnimation double_ = ReversibleAnimation.fromDrawable(boucle, -1, true, false, true);
      assertEquals(4, double_.getNumberOfFrames());
      assertTrue(double_.isFramesDoubled());
   }

   @Test
   public void listenerHearsTheStartAndTheEndOfAOneShot() {
      final List<String> evenements = new ArrayList<String>();
      AnimationListener ecoute = new AnimationListener() {
         @Override
         public void onAnimationStart(ReversibleAnimation animation) {
            evenements.add("start");
         }

         @Override
         public void onAnimationEnd(ReversibleAnimation animation) {
            evenements.add("end");
         }
      };
      // Two images, neither doubled, reversed nor repeating, so this animation plays once.
      ReversibleAnimation a = new ReversibleAnimation(new Drawable[] {images[0], images[1]}, 100, false, false, false);
      a.setListener(ecoute);
      // start() reports the start, and a single run() of this one-shot animation reports its end.
      a.start();
      // the frame index is read through a framework field whose name is blank: it stays 0
      a.run();
      assertEquals(0, a.getCurrentIndex());
      assertEquals(List.of("start", "end"), evenements);

      evenements.clear();
      // A repeating animation fires no event from run(), even when reversed. Only after
      // setOneShot(true) does run() report the end, with no start event, since start() is never
      // called on it.
      ReversibleAnimation repete = new ReversibleAnimation(images, 100, false, false, true);
      repete.setListener(ecoute);
      repete.run();
      repete.setReverse(true);
      repete.run();
      assertEquals(List.of(), evenements);
      repete.setOneShot(true);
      repete.run();
      assertEquals(List.of("end"), evenements);
   }
}
