/*
 * Tests flood filling on small ARGB bitmaps. FillTask fills the region around a seed point with a
 * colour, stopping at a border colour. runFallback and StackFill.fill reach the same regions.
 * Painter.floodFill fills the inside of a box drawn in the border colour on a BitmapCanvas. dump
 * renders an image as letters so that each result is checked with one string comparison.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillTest {

   /** 5 x 5 white image with a black column at x = 2. */
   private static Bitmap image() {
      Bitmap bm = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
      bm.eraseColor(Color.WHITE);
      for (int y = 0; y < 5; y++)
         bm.setPixel(2, y, Color.BLACK);
      return bm;
   }

   /**
    * Each pixel becomes R, W or B, with ? for any other colour, and each row ends with '/'.
    */
   private static String dump(Bitmap bm) {
      StringBuilder sb = new StringBuilder();
      for (int y = 0; y < bm.getHeight(); y++) {
         for (int x = 0; x < bm.getWidth(); x++) {
            int c = bm.getPixel(x, y);
            sb.append(c == Color.RED ? 'R' : c == Color.WHITE ? 'W' : c == Color.BLACK ? 'B' : '?');
         }
         sb.append('/');
      }
      return sb.toString();
   }

   @Test
   public void fillTaskFillsTheSeedsRegionUpToTheBorder() {
      Bitmap bm = image();
      // Seeded at (0, 0), the red fill covers columns 0 and 1 and stops at the black column.
      // Seeded at (4, 4), it covers columns 3 and 4.
      new FillTask(null, bm, 0, 0, Color.RED, Color.BLACK).run();
      assertEquals("RRBWW/RRBWW/RRBWW/RRBWW/RRBWW/", dump(bm));
      bm = image();
      new FillTask(null, bm, 4, 4, Color.RED, Color.BLACK).run();
      assertEquals("WWBRR/WWBRR/WWBRR/WWBRR/WWBRR/", dump(bm));
   }

   @Test
   public void stackFillFillsTheSeedsRegionToTheImageEdges() {
      Bitmap bm = image();
      // runFallback from (1, 2) fills the same left region as run.
      new FillTask(null, bm, 1, 2, Color.RED, Color.BLACK).runFallback();
      assertEquals("RRBWW/RRBWW/RRBWW/RRBWW/RRBWW/", dump(bm));
      bm = image();
      // StackFill.fill gets 0 where FillTask took the border colour, yet still stops at the black
      // column.
      new StackFill(null).fill(bm, 3, 0, Color.RED, 0);
      assertEquals("WWBRR/WWBRR/WWBRR/WWBRR/WWBRR/", dump(bm));
   }

   @Test
   public void painterFloodFillsTheInsideOfABoxDrawnInTheBorderColour() {
      BitmapCanvas surface = BitmapCanvas.create(7, 7, 160, Color.WHITE, true);
      Painter painter = new Painter(surface, false);
      DrawState state = new DrawState();
      state.updateLayer(Color.BLACK, 255, painter);
      // A 1-wide line at half-pixel coordinates covers exactly one row or column, so the box
      // occupies rows and columns 1 to 5.
      state.setStroke(painter.createStroke(1));
      painter.drawLine(1, 1.5, 6, 1.5, state);
      painter.drawLine(1, 5.5, 6, 5.5, state);
      painter.drawLine(1.5, 1, 1.5, 6, state);
      painter.drawLine(5.5, 1, 5.5, 6, state);
      // Seeded inside, the fill covers only the 3 x 3 interior and leaves the border and the
      // outside untouched.
      painter.floodFill(3, 3, Color.RED, Color.BLACK);
      assertEquals("WWWWWWW/WBBBBBW/WBRRRBW/WBRRRBW/WBRRRBW/WBBBBBW/WWWWWWW/", dump(surface.getBitmap()));
   }
}
