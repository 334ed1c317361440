/*
 * Tests DrawState, which holds the current alpha, stroke and paint layer, and Painter drawing
 * lines with that state on a 10 x 10 white canvas using native graphics. updateStroke and
 * updateLayer keep the current object when the arguments have not changed. saveState and
 * restoreState, given the same SAVE_ flags, put back the saved alpha and the very same objects.
 * Painter.drawLine reads the layer and stroke from the state it is passed. Painter can also build
 * gradient and pattern layers, and it has its own stroke settings, dash and image source that
 * apply to a state with no layer.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import fr.pcsoft.wdjava.ui.dessin.shader.ShaderCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawStateTest {

   /**
    * JUnit creates a new test instance for each test method, so every test starts from its own
    * white surface at density 160.
    */
   private final BitmapCanvas surface = BitmapCanvas.create(10, 10, 160, Color.WHITE, true);
   private final Painter painter = new Painter(surface, false);

   private int pixel(int x, int y) {
      return surface.getBitmap().getPixel(x, y);
   }

   @Test
   public void stateSavesAndRestoresAlphaStrokeAndLayer() {
      DrawState state = new DrawState();
      state.updateStroke(3, LineJoin.ROUND, Visibility.VISIBLE, LineCap.SQUARE, painter);
      StrokeStyle trait = state.getStroke();
      assertEquals(3, trait.getWidth(), 0);
      assertEquals(LineCap.SQUARE, trait.getCap());
      // Calling again with unchanged arguments returns the same StrokeStyle. The layer below
      // behaves the same way.
      state.updateStroke(3, LineJoin.ROUND, Visibility.VISIBLE, LineCap.SQUARE, painter);
      assertSame(trait, state.getStroke());
      state.updateLayer(Color.RED, 255, painter);
      PaintLayer couche = state.getLayer();
      state.updateLayer(Color.RED, 255, painter);
      assertSame(couche, state.getLayer());
      // 40 is the alpha that the save below must bring back.
      state.setAlpha(40);

      state.saveState(DrawState.SAVE_ALPHA | DrawState.SAVE_STROKE | DrawState.SAVE_LAYER);
      state.setAlpha(5);
      state.updateStroke(0, LineJoin.ROUND, Visibility.VISIBLE, LineCap.SQUARE, painter);
      // A width of 0 is raised to 1.
      assertEquals(1, state.getStroke().getWidth(), 0);
      // A different alpha, 128, makes a new layer object.
      state.updateLayer(Color.RED, 128, painter);
      assertNotSame(couche, state.getLayer());
      // Restoring with the flags used to save gives back alpha 40 and the exact stroke and layer
      // objects.
      state.restoreState(DrawState.SAVE_ALPHA | DrawState.SAVE_STROKE | DrawState.SAVE_LAYER);
      assertEquals(40, state.getAlpha());
      assertSame(trait, state.getStroke());
      assertSame(couche, state.getLayer());

      // no invisible stroke is made when there is none
      DrawState vide = new DrawState();
      vide.updateStroke(2, LineJoin.MITER, Visibility.INVISIBLE, LineCap.BUTT, painter);
      assertNull(vide.getStroke());
      // reset clears the layer to null, even on a state that never had a stroke.
      vide.reset();
      state.reset();
      assertNull(state.getLayer());
   }

   @Test
   public void linesAreDrawnWithTheStatesLayerAndStroke() {
      DrawState state = new DrawState();
      state.updateLayer(Color.RED, 255, painter);
      state.updateStroke(3, LineJoin.MITER, Visibility.VISIBLE, LineCap.BUTT, painter);
      painter.drawLine(0, 5, 10, 5, state);
      // A 3-pixel line centred on y = 5 spans 3.5 to 6.5, covering rows 4 and 6, while row 2 stays
      // white.
      assertEquals(Color.RED, pixel(5, 4));
      assertEquals(Color.RED, pixel(5, 6));
      assertEquals(Color.WHITE, pixel(5, 2));

      // a transparent layer or an invisible stroke draws nothing
      state.updateLayer(0x00FF0000, 255, painter);
      assertTrue(state.getLayer().isTransparent());
      painter.drawLine(5, 0, 5, 10, state);
      state.updateLayer(Color.BLUE, 255, painter);
      state.updateStroke(3, LineJoin.MITER, Visibility.INVISIBLE, LineCap.BUTT, painter);
      painter.drawLine(5, 0, 5, 10, state);
      // Neither the transparent-layer line nor the invisible-stroke line touches (5, 1).
      assertEquals(Color.WHITE, pixel(5, 1));

      // the stroke's alpha is laid over the layer's
      state.updateStroke(1, LineJoin.MITER, Visibility.VISIBLE, LineCap.BUTT, painter);
      state.getStroke().setAlpha(0);
      // A 1-wide line at y = 1.5 covers exactly row 1. White there shows that the stroke's zero
      // alpha overrides the opaque layer.
      painter.drawLine(0, 1.5, 10, 1.5, state);
      assertEquals(Color.WHITE, pixel(5, 1));
   }

   @Test
   public void painterGradientLayerPaintsTheLineFromOneColourToTheOther() {
      DrawState state = new DrawState();
      // The gradient runs from (0, 0) to (0, 10), so the top row is nearly pure red and row 9
      // nearly pure blue. The tolerances allow for interpolation near the ends.
      state.setLayer(painter.createGradientLayer(0, 0, 0, 10, Color.RED, Color.BLUE));
      state.updateStroke(4, LineJoin.MITER, Visibility.VISIBLE, LineCap.BUTT, painter);
      painter.drawLine(2, 0, 2, 10, state);
      assertTrue(Color.red(pixel(2, 0)) > 0xE0 && Color.blue(pixel(2, 0)) < 0x20);
      assertTrue(Color.blue(pixel(2, 9)) > 0xE0 && Color.red(pixel(2, 9)) < 0x20);
   }

   @Test
   public void painterPatternLayerPaintsItsPatternInItsColour() {
      DrawState state = new DrawState();
      // The 10-wide line covers the whole surface, yet row 1 stays white: the HORIZONTAL pattern
      // leaves some rows transparent, while row 4 comes out mostly green.
      PaintLayer motif = painter.createPatternLayer(ShaderCache.HORIZONTAL, Color.GREEN);
      assertFalse(motif.isTransparent());
      state.setLayer(motif);
      state.updateStroke(10, LineJoin.MITER, Visibility.VISIBLE, LineCap.BUTT, painter);
      painter.drawLine(0, 5, 10, 5, state);
      assertEquals(Color.WHITE, pixel(7, 1));
      assertTrue(Color.green(pixel(7, 4)) > 0x60 && Color.red(pixel(7, 4)) < 0xA0);
   }

   @Test
   public void painterStrokeSettingsDashAndPaintFromAnImage() {
      DrawState state = new DrawState();
      // Dash settings of 2 and 2 with a valid cap are accepted, but a cap value of 3 is refused.
      assertTrue(painter.setStrokeParams(2, 2, LineCap.BUTT.ordinal()));
      assertFalse(painter.setStrokeParams(2, 2, 3));
      assertTrue(painter.setStrokeValue(Painter.STROKE_WIDTH, 1));
      // An unknown setting id, 7, is refused.
      assertFalse(painter.setStrokeValue(7, 1));
      painter.drawLine(0, 0.5, 10, 0.5, state);
      // The state has no layer, so Painter's own stroke draws in black, 2 pixels on and 2 off: x 0
      // black, x 2 white, x 4 black.
      assertEquals(Color.BLACK, pixel(0, 0));
      assertEquals(Color.WHITE, pixel(2, 0));
      assertEquals(Color.BLACK, pixel(4, 0));

      Bitmap vert = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
      vert.eraseColor(Color.GREEN);
      // A null source is refused. A bitmap source paints the line with its pixels, green here, and
      // dash lengths of 0 and 0 give a solid line out to x = 9.
      assertFalse(painter.setStrokeSource(null, 0));
      assertTrue(painter.setStrokeSource(new BitmapPixmap(vert), 1));
      painter.setStrokeParams(0, 0, LineCap.BUTT.ordinal());
      painter.drawLine(0, 8.5, 10, 8.5, state);
      assertEquals(Color.GREEN, pixel(9, 8));
   }
}
