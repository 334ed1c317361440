/*
 * Tests ShaderCache. getPattern returns a bitmap pattern shader for a style and colour, and
 * getGradient returns a vertical two-colour gradient for a given height. Both return the same
 * object for a repeated request. Styles of the wrong kind return null. The gradient cache holds
 * only the last five shaders. peint renders a shader into a bitmap so its pixels can be checked.
 */
package fr.pcsoft.wdjava.ui.dessin.shader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShaderTest {

   /** A w x h image painted with the shader. */
   private static Bitmap peint(Shader shader, int w, int h) {
      // Covers the whole w x h bitmap with the shader, so every pixel shows what the shader
      // produces there.
      Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      Paint paint = new Paint();
      paint.setShader(shader);
      new Canvas(bm).drawRect(0, 0, w, h, paint);
      return bm;
   }

   @Test
   public void patternsAreDrawnInTheirColourAndCached() {
      BitmapPatternShader h = ShaderCache.getPattern(ShaderCache.HORIZONTAL, Color.RED);
      assertSame(h, ShaderCache.getPattern(ShaderCache.HORIZONTAL, Color.RED));
      Bitmap bm = peint(h, 16, 8);
      // For HORIZONTAL, row 0 is transparent and row 4 is red across all 16 columns. The red may
      // be partly transparent (above 0x60), but green and blue must be exactly zero.
      assertEquals(0, bm.getPixel(3, 0));
      for (int x = 0; x < 16; x++) {
         int c = bm.getPixel(x, 4);
         assertTrue(Color.alpha(c) > 0x60 && Color.red(c) > 0x60 && Color.green(c) == 0 && Color.blue(c) == 0);
      }
      // For VERTICAL on an 8 x 16 image, column 0 is transparent and column 4 is blue.
      bm = peint(ShaderCache.getPattern(ShaderCache.VERTICAL, Color.BLUE), 8, 16);
      assertEquals(0, bm.getPixel(0, 5));
      assertTrue(Color.blue(bm.getPixel(4, 12)) > 0x60);
      // GRADIENT is not a pattern style.
      assertNull(ShaderCache.getPattern(ShaderCache.GRADIENT, Color.RED));
   }

   @Test
   public void gradientsRunDownTheirHeightAndTheCacheKeepsTheLastFive() {
      CachedShader g = ShaderCache.getGradient(ShaderCache.GRADIENT, Color.RED, Color.BLUE, 100);
      assertSame(g, ShaderCache.getGradient(ShaderCache.GRADIENT, Color.RED, Color.BLUE, 100));
      // The height is part of the key, so height 50 builds a different shader.
      assertNotSame(g, ShaderCache.getGradient(ShaderCache.GRADIENT, Color.RED, Color.BLUE, 50));
      Bitmap bm = peint((Shader) g, 2, 100);
      assertTrue(Color.red(bm.getPixel(0, 0)) > 0xF0 && Color.blue(bm.getPixel(0, 0)) < 0x10);
      assertTrue(Color.blue(bm.getPixel(1, 99)) > 0xF0 && Color.red(bm.getPixel(1, 99)) < 0x10);
      // CROSS_DIAGONALS is not a gradient style.
      assertNull(ShaderCache.getGradient(ShaderCache.CROSS_DIAGONALS, Color.RED, Color.BLUE, 100));

      // five other shaders push it out of the ring
      for (int i = 1; i <= 5; i++)
         ShaderCache.getGradient(ShaderCache.GRADIENT, Color.RED, Color.BLUE, 100 + i);
      // The rebuilt shader is a new object with a key equal to the old one's, so requests match by
      // key, not by object identity.
      CachedShader nouveau = ShaderCache.getGradient(ShaderCache.GRADIENT, Color.RED, Color.BLUE, 100);
      assertNotSame(g, nouveau);
      assertEquals(g.getKey(), nouveau.getKey());
   }
}
