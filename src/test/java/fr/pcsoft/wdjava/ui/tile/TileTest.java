/*
 * Tests the ImageWindow tile cache and its TileCanvas tiles. A window maps a range of row indexes
 * to tiles, hands the tiles of rows that leave the range to new rows, and shifts them when rows
 * are inserted or removed. A tile owns a bitmap sized by resize and draws a view into it,
 * optionally only inside a prepared region. It can also load an image for a field and report its
 * row to a listener through the main looper. Native graphics mode gives real pixels to check.
 */
package fr.pcsoft.wdjava.ui.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.ChampImage;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.image.PathDrawableTask;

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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileTest {

   @Rule
   public TemporaryFolder dossier = new TemporaryFolder();

   @Before
   public void contexte() {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
   }

   @Test
   public void windowKeepsItsTilesAsTheRangeScrolls() {
      ImageWindow w = new ImageWindow();
      // The range includes both ends: rows 0 to 4 each get a tile that reports its own index.
      w.setRange(0, 4);
      for (int i = 0; i <= 4; i++)
         assertEquals(i, w.indexOfTile(w.getTile(i)));
      TileCanvas trois = w.getTile(3), zero = w.getTile(0);

      // Scrolling to 2..6 keeps row 3 on the same tile, drops rows 0 and 1, and gives their tiles
      // to the new rows, so row 0's tile returns as row 5.
      w.setRange(2, 6);
      assertSame(trois, w.getTile(3));
      assertEquals(3, w.indexOfTile(trois));
      assertNull(w.getTile(1));
      // the tiles that left the window are reused from the pool
      assertSame(zero, w.getTile(5));
      assertNotNull(w.getTile(6));

      // a row removed before the window shifts it; one removed inside it drops its tile
      w.removeTile(0);
      assertSame(trois, w.getTile(2));
      w.removeTile(2);
      assertEquals(4, w.indexOfTile(w.getTile(4)));
      assertNull(w.getTile(5));
      // Inserting row 0 shifts the window up again, so a tile is found at row 5 and reports index
      // 5.
      w.insertTile(0);
      assertEquals(5, w.indexOfTile(w.getTile(5)));

      // a range away from the window reuses its tiles
      w.setRange(20, 21);
      // A range that does not overlap gets tiles for its own rows and none for the old ones.
      assertNotNull(w.getTile(21));
      assertNull(w.getTile(2));
      w.destroy();
   }

   @Test
   public void tileDrawsAViewAndClearsARegion() {
      ImageWindow w = new ImageWindow();
      w.setRange(0, 1);
      TileCanvas tile = w.getTile(0);
      // resize allocates a bitmap of the given size and makes the tile the window's current one;
      // it stays not ready until it has drawn.
      tile.resize(100, 50);
      assertEquals(100, tile.getBitmap().getWidth());
      assertEquals(50, tile.getBitmap().getHeight());
      assertSame(tile, w.getCurrentTile());
      assertFalse(tile.isReady());

      View vue = new View(RuntimeEnvironment.getApplication());
      vue.setBackgroundColor(Color.RED);
      vue.layout(0, 0, 100, 50);
      // Drawing a laid-out view marks the tile ready and clears the window's current tile; the red
      // background reaches the last pixel, 99,49.
      tile.drawView(vue);
      assertTrue(tile.isReady());
      assertFalse(w.hasCurrentTile());
      assertEquals(Color.RED, tile.getBitmap().getPixel(99, 49));

      // Only the given rectangle becomes transparent; the rest keeps its red.
      tile.clearRegion(new Rect(0, 0, 10, 10));
      assertEquals(0, tile.getBitmap().getPixel(5, 5));
      assertEquals(Color.RED, tile.getBitmap().getPixel(20, 20));

      // only the prepared region is drawn
      tile.prepareRegion(new Rect(50, 0, 100, 50));
      vue.setBackgroundColor(Color.BLUE);
      tile.drawView(vue);
      assertEquals(Color.RED, tile.getBitmap().getPixel(20, 20));
      assertEquals(Color.BLUE, tile.getBitmap().getPixel(60, 20));

      // same size: cleared, not reallocated
      Bitmap bm = tile.getBitmap();
      // Resizing to the same size keeps the same bitmap but clears it; releaseTile then makes the
      // tile not ready.
      tile.resize(100, 50);
      assertSame(bm, tile.getBitmap());
      assertEquals(0, bm.getPixel(60, 20));
      w.releaseTile(0);
      assertFalse(tile.isReady());
   }

   @Test
   public void tileLoadsAnImageForItsFieldAndTellsTheListener() throws Exception {
      Bitmap rouge = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
      rouge.eraseColor(Color.RED);
      File f = dossier.newFile("t.png");
      try (FileOutputStream out = new FileOutputStream(f)) {
         rouge.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      final ImageView vue = new ImageView(RuntimeEnvironment.getApplication());
      // getVue returns a plain ImageView, so the field needs no real window layout.
      ChampImage image = new ChampImage("IMG_Photo", new WDFenetre("FEN_Liste")) {
         @Override
         public View getVue() {
            return vue;
         }
      };
      ImageWindow w = new ImageWindow();
      w.setRange(3, 5);
      TileCanvas tile = w.getTile(4);
      final List<Integer> charges = new ArrayList<Integer>();

      // The result comes back through the main looper, so the loop idles it in 10 ms steps, for
      // about 5 s at most, until the listener has fired.
      tile.loadImageAsync(new PathDrawableTask(f.getPath(), ImageLoader.createOptions()), image, charges::add);
      for (int i = 0; i < 500 && charges.isEmpty(); i++) {
         Thread.sleep(10);
         shadowOf(Looper.getMainLooper()).idle();
      }
      // The listener gets the tile's row, 4; getDrawable hands over the 6-pixel-wide image, and
      // afterwards the tile no longer holds it, so hasDrawable turns false.
      assertEquals(List.of(4), charges);
      assertTrue(tile.hasDrawable(image));
      assertEquals(6, ((BitmapDrawable) tile.getDrawable(image)).getBitmap().getWidth());
      assertFalse(tile.hasDrawable(image));
   }
}
