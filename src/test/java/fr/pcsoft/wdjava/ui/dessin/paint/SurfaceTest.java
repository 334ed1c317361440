/*
 * Tests BitmapCanvas and BitmapPixmap: creating, filling, loading, cropping, drawing on, encoding,
 * saving and releasing bitmaps under native graphics. Test images come from BitmapLoaderTest's
 * image and encode helpers. The assertions show the image is red at (0, 0) and blue at its
 * bottom-right pixel. Before each test, WDAppManager is given the Robolectric application as its
 * context.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

import static fr.pcsoft.wdjava.ui.image.BitmapLoaderTest.encode;
import static fr.pcsoft.wdjava.ui.image.BitmapLoaderTest.image;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.UIException;
import fr.pcsoft.wdjava.ui.couleur.ArgbColor;
import fr.pcsoft.wdjava.ui.image.BitmapLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurfaceTest {

   @Rule
   public TemporaryFolder dossier = new TemporaryFolder();

   @Before
   public void contexte() {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
   }

   @Test
   public void bitmapCanvasIsCreatedFilledLoadedAndReleased() throws Exception {
      // Width 10, height 8, density 320, filled with opaque red, with alpha.
      BitmapCanvas bc = BitmapCanvas.create(10, 8, 320, 0xFFFF0000, true);
      assertEquals(0xFFFF0000, bc.getBitmap().getPixel(5, 5));
      assertEquals(320, bc.getBitmap().getDensity());
      assertEquals(10, bc.getWidth());
      // A canvas with alpha reports 32 bits per pixel.
      assertEquals(32, bc.getBitsPerPixel());
      // toPixmap(false) shares the canvas bitmap, while toPixmap(true) returns a separate copy
      // holding the same pixels.
      assertSame(bc.getBitmap(), bc.toPixmap(false).getBitmap());
      Bitmap copie = (Bitmap) bc.toPixmap(true).getBitmap();
      assertNotSame(bc.getBitmap(), copie);
      assertEquals(0xFFFF0000, copie.getPixel(9, 7));
      // a transparent background is not drawn; no alpha: 24 bits
      assertEquals(0, BitmapCanvas.create(4, 4, 160, 0x00FF0000, true).getBitmap().getPixel(1, 1));
      assertEquals(24, BitmapCanvas.create(4, 4, 160, Color.WHITE, false).getBitsPerPixel());

      File f = dossier.newFile("a.png");
      try (FileOutputStream out = new FileOutputStream(f)) {
         out.write(encode(image(6, 4), Bitmap.CompressFormat.PNG));
      }
      bc = BitmapCanvas.loadFromFile(f.getPath());
      // A bitmap loaded from a file is mutable, so it can be drawn on. A missing file returns
      // null.
      assertTrue(bc.getBitmap().isMutable());
      assertEquals(Color.RED, bc.getBitmap().getPixel(0, 0));
      assertEquals(6, bc.getWidth());
      assertNull(BitmapCanvas.loadFromFile(new File(dossier.getRoot(), "absent.png").getPath()));

      // After release, the canvas and bitmap are null and the width reads 0.
      bc.release();
      assertNull(bc.getCanvas());
      assertNull(bc.getBitmap());
      assertEquals(0, bc.getWidth());
   }

   @Test
   public void pixmapCropsInDensityUnitsAndLoadsAtTheRequestedSize() {
      Bitmap bm = image(200, 200);
      bm.setPixel(20, 20, Color.GREEN);
      bm.setDensity(320);
      // Crop arguments are in density units. At 320, twice 160, (10, 10, 50, 50) becomes 20, 20,
      // 100, 100 pixels, so the green pixel at (20, 20) lands at (0, 0).
      Pixmap crop = new BitmapPixmap(bm).crop(10, 10, 50, 50);
      assertEquals(100, crop.getWidth());
      assertEquals(100, crop.getHeight());
      assertEquals(Color.GREEN, ((Bitmap) crop.getBitmap()).getPixel(0, 0));
      // clipped at the image's edge; nothing outside
      assertEquals(20, new BitmapPixmap(bm).crop(90, 0, 50, 10).getWidth());
      assertNull(new BitmapPixmap(bm).crop(100, 0, 5, 5));

      byte[] data = encode(image(40, 20), Bitmap.CompressFormat.PNG);
      // Sizes of 0 and 0 decode at the image's own size, while 20 and 10 decode at that size.
      assertEquals(40, BitmapPixmap.fromBytes(data, 0, 0).getWidth());
      BitmapPixmap petit = BitmapPixmap.fromBytes(data, 20, 10);
      assertEquals(20, petit.getWidth());
      assertEquals(10, petit.getHeight());
      assertEquals(Color.RED, ((Bitmap) petit.getBitmap()).getPixel(0, 0));
   }

   @Test
   public void linesDrawnOnAPixmapReadFromAFileOrBytesLandOnIt() throws Exception {
      byte[] data = encode(image(6, 4), Bitmap.CompressFormat.PNG);
      File f = dossier.newFile("c.png");
      try (FileOutputStream out = new FileOutputStream(f)) {
         out.write(data);
      }
      String chemin = new File(dossier.getRoot(), "d.png").getPath();
      // Loading from a file or from bytes must both give a pixmap that createDrawContext can draw
      // on. The line must show in its bitmap and in the PNG then saved.
      for (BitmapPixmap pm : new BitmapPixmap[] {BitmapPixmap.fromFile(f.getPath(), 0, 0), BitmapPixmap.fromBytes(data, 0, 0)}) {
         Painter painter = (Painter) pm.createDrawContext();
         DrawState state = new DrawState();
         state.updateLayer(Color.GREEN, 255, painter);
         state.setStroke(painter.createStroke(1));
         painter.drawLine(0, 1.5, 6, 1.5, state);
         assertEquals(Color.GREEN, ((Bitmap) pm.getBitmap()).getPixel(1, 1));
         assertTrue(pm.saveToFile(chemin, 90, 0, ".png"));
         // The pixel checked in the saved file lies inside the line at row 1.
         assertEquals(Color.GREEN, BitmapFactory.decodeFile(chemin).getPixel(4, 1));
      }
   }

   @Test
   public void pixmapSavesAndEncodes() throws Exception {
      BitmapPixmap pm = new BitmapPixmap(image(8, 4));
      // The data starts with the PNG signature bytes 0x89 'P' 'N' 'G'.
      byte[] data = pm.encode(90, 0, ".png");
      assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(data, 4));
      Bitmap relu = BitmapFactory.decodeByteArray(data, 0, data.length);
      assertEquals(Color.BLUE, relu.getPixel(7, 3));

      // the saved file replaces the loader's cached image of that path
      String chemin = new File(dossier.getRoot(), "b.png").getPath();
      // A cached image stored for the path must be gone after the save, so later loads read the
      // new file.
      BitmapLoader.getCache().put(chemin, image(2, 2), 1, 0);
      assertTrue(pm.saveToFile(chemin, 90, 0, ".png"));
      assertNull(BitmapLoader.getCache().get(chemin, 1, 0));
      assertEquals(Color.RED, BitmapFactory.decodeFile(chemin).getPixel(0, 0));

      // the JPEG is drawn over the background colour
      Bitmap transparent = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
      pm = new BitmapPixmap(transparent);
      pm.setBackground(ArgbColor.of(0x0000FF)); // a BGR code: red
      // An empty extension encodes JPEG, whose data starts with FF D8. JPEG has no alpha, so
      // transparent pixels come out in the red background.
      data = pm.encode(100, 0, "");
      assertEquals((byte) 0xFF, data[0]);
      assertEquals((byte) 0xD8, data[1]);
      int c = BitmapFactory.decodeByteArray(data, 0, data.length).getPixel(1, 1);
      assertTrue(Color.red(c) > 240 && Color.green(c) < 16 && Color.blue(c) < 16);

      // After release, hasAlpha is false and encoding throws a UIException with a message.
      pm.release();
      assertFalse(pm.hasAlpha());
      try {
         pm.encode(90, 0, ".png");
         fail();
      } catch (UIException e) {
         assertNotNull(e.getMessage());
      }
      try {
         // Saving into a directory that does not exist throws UIException and leaves no file
         // behind.
         new BitmapPixmap(image(2, 2)).saveToFile(new File(dossier.getRoot(), "absent/c.png").getPath(), 90, 0, ".png");
         fail();
      } catch (UIException e) {
         assertFalse(new File(dossier.getRoot(), "absent/c.png").exists());
      }
   }
}
