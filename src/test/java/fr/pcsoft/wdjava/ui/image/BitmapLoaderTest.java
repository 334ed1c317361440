/*
 * Exercises the bitmap loading layer with Robolectric's native graphics. It covers declared app
 * images found by their declared names, and files and byte arrays decoded into drawables and
 * cached by path or CRC, scale and rotation. It also checks the size-bounded LRU cache, the
 * sampling and density rules of DecodeOptions, EXIF orientation, sprite sheets turned into frame
 * animations, the packed image-flag encodings and a markable stream. Helpers build a two-colour
 * image, encode it and write it to a temporary folder, so each decoded pixel can be compared with
 * a known colour.
 */
package fr.pcsoft.wdjava.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendenex.hello_word.R;
import com.fendenex.hello_word.wdgen.GWDPHello_Word;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.ui.animation.ReversibleAnimation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {

   /**
    * Paths as the app declares them; they are looked up as resources, not opened as files.
    */
   private static final String BANNER = "C:\\MES PROJETS MOBILE\\HELLO_WORD\\BANNER01.JPG";
   private static final String BOUTON = "C:\\MES PROJETS MOBILE\\HELLO_WORD\\GABARITS\\WM\\220 YUWAA\\YUWAA_BTN_STD.PNG?E5_3NP_10_10_10_10";

   @Rule
   public TemporaryFolder dossier = new TemporaryFolder();

   @Before
   public void contexte() {
      // The loader needs an application context to open resources and files, so each test sets it
      // before loading.
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
   }

   /** w x h image, red in the left half, blue in the right half. */
   public static Bitmap image(int w, int h) {
      // ARGB_8888 keeps exact colours, so getPixel can be compared with Color.RED and Color.BLUE;
      // for a 40x10 image, columns 0 to 19 are red and 20 to 39 blue.
      Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      bm.eraseColor(Color.BLUE);
      for (int x = 0; x < w / 2; x++)
         for (int y = 0; y < h; y++)
            bm.setPixel(x, y, Color.RED);
      return bm;
   }

   public static byte[] encode(Bitmap bm, Bitmap.CompressFormat format) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Quality 100: PNG is lossless, so decoded pixels match exactly, while JPEG only
      // approximates them, hence the tolerant colour checks in the EXIF test.
      bm.compress(format, 100, out);
      return out.toByteArray();
   }

   private String fichier(String nom, byte[] data) throws Exception {
      File f = dossier.newFile(nom);
      try (FileOutputStream out = new FileOutputStream(f)) {
         out.write(data);
      }
      return f.getPath();
   }

   /**
    * Throws ClassCastException if the loader returned another drawable type, so each call also
    * checks the kind of result.
    */
   private static Bitmap bitmap(Drawable d) {
      return ((BitmapDrawable) d).getBitmap();
   }

   @Test
   public void loadsTheAppsDeclaredImagesByTheirDeclaredNames() {
      // Setting up the launcher activity initialises the project so its declared images can be
      // found.
      Robolectric.buildActivity(GWDPHello_Word.WDLanceur.class).setup();
      assertEquals(R.drawable.banner01_4, ResourceHelper.findResourceId(BANNER));

      Bitmap banner = bitmap(BitmapLoader.loadDrawable(BANNER));
      assertEquals(320, banner.getWidth());
      assertEquals(64, banner.getHeight());
      // A declared name with '?' is loaded as the resource's own drawable (here the selector)
      assertTrue(BitmapLoader.loadDrawable(BOUTON) instanceof StateListDrawable);
   }

   @Test
   public void splashScreenShowsItsBackgroundImage() {
      // The splash root is the first child of the content view, and its first child is the
      // background ImageView.
      GWDPHello_Word.WDLanceur lanceur = Robolectric.buildActivity(GWDPHello_Word.WDLanceur.class).setup().get();
      ViewGroup racine = (ViewGroup) ((ViewGroup) lanceur.findViewById(android.R.id.content)).getChildAt(0);
      Bitmap fond = bitmap(((ImageView) racine.getChildAt(0)).getDrawable());
      assertEquals(160, fond.getWidth());
      assertEquals(240, fond.getHeight());
   }

   @Test
   public void loadsAFilePathAndKeepsItInTheCache() throws Exception {
      String png = fichier("a.png", encode(image(40, 10), Bitmap.CompressFormat.PNG));

      Bitmap bm = bitmap(BitmapLoader.loadDrawable(png));
      assertEquals(40, bm.getWidth());
      assertEquals(10, bm.getHeight());
      assertEquals(Color.RED, bm.getPixel(0, 0));
      assertEquals(Color.BLUE, bm.getPixel(39, 9));
      // 160 is the density the loader gives a bitmap decoded with no density set.
      assertEquals(160, bm.getDensity());
      // A second load of the same path at the default scale and rotation is a cache hit and
      // returns the same Bitmap.
      assertSame(bm, bitmap(BitmapLoader.loadDrawable(png)));

      // entries are kept per scale and rotation
      DecodeOptions double_ = BitmapLoader.getDefaultOptions();
      double_.scale = 2;
      // Scale 2 doubles 40 to 80 and is cached as its own entry, leaving the scale 1 entry
      // untouched.
      Bitmap grand = bitmap(BitmapLoader.loadDrawable(png, double_));
      assertEquals(80, grand.getWidth());
      assertSame(bm, bitmap(BitmapLoader.loadDrawable(png)));

      // The cache key is path, scale and rotation; removing (png, 1, 0) returns the cached bitmap,
      // and the next load decodes again.
      assertSame(bm, BitmapLoader.getCache().remove(png, 1, 0));
      assertNotSame(bm, bitmap(BitmapLoader.loadDrawable(png)));

      // A missing file and an empty path both give null rather than an exception.
      assertNull(BitmapLoader.loadDrawable(new File(dossier.getRoot(), "absent.png").getPath()));
      assertNull(BitmapLoader.loadDrawable(""));
   }

   @Test
   public void loadsBytesAndCachesThemByTheirCrc() {
      byte[] png = encode(image(6, 4), Bitmap.CompressFormat.PNG);
      Bitmap bm = bitmap(BitmapLoader.loadDrawable(png, BitmapLoader.getDefaultOptions()));
      assertEquals(6, bm.getWidth());
      assertEquals(Color.RED, bm.getPixel(0, 0));
      // The clone is a different array with the same content; the hit shows the key is the CRC of
      // the bytes, not the array.
      assertSame(bm, bitmap(BitmapLoader.loadDrawable(png.clone(), BitmapLoader.getDefaultOptions())));

      DecodeOptions sansCache = BitmapLoader.getDefaultOptions();
      // With sampling disallowed, the bytes are decoded again instead of being served from the
      // cache.
      sansCache.allowSample = false;
      assertNotSame(bm, bitmap(BitmapLoader.loadDrawable(png, sansCache)));
   }

   @Test
   public void boundedCacheDropsTheLeastRecentlyUsedBitmapPastItsSize() {
      // 5 x 5 pixels x 4 bytes = 100 bytes, so a 150-byte limit holds one bitmap, and putting b
      // evicts a.
      BoundedCache cache = new BoundedCache(null, 150); // a 5x5 ARGB_8888 bitmap weighs 100 bytes
      cache.put("a", Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888));
      cache.put("b", Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888));
      assertNull(cache.get("a"));
      assertNotNull(cache.get("b"));
   }

   @Test
   public void decodeOptionsSampleTheRequestedSizeAndKeepTheDensity() throws Exception {
      String png = fichier("b.png", encode(image(40, 10), Bitmap.CompressFormat.PNG));

      DecodeOptions o = new DecodeOptions();
      // Target 20x5 for a 40x10 file: both sides are twice the target, so inSampleSize 2 halves
      // the width to 20, and the right-edge pixel (19,4) is still blue.
      o.setTargetSize(20, 5, true);
      Bitmap bm = BitmapLoader.decodeFile(png, o, null);
      assertEquals(2, o.inSampleSize);
      assertEquals(20, bm.getWidth());
      assertEquals(Color.BLUE, bm.getPixel(19, 4));

      // a size not marked as set, or sampling not allowed: no sampling
      o = new DecodeOptions();
      // The third argument marks the size as set; false leaves sampling off and the full 40-pixel
      // width.
      o.setTargetSize(20, 5, false);
      assertEquals(40, BitmapLoader.decodeFile(png, o, null).getWidth());
      o = new DecodeOptions();
      // A fixed target size sets FLAG_FIXED_SIZE and no sampling is done, so the width stays 40.
      o.setTargetSizeFixed(20, 5);
      assertTrue(o.hasFlag(DecodeOptions.FLAG_FIXED_SIZE));
      assertEquals(40, BitmapLoader.decodeFile(png, o, null).getWidth());

      // the height alone can require sampling (10x20 into 20x10)
      o = new DecodeOptions();
      o.setTargetSize(20, 10, true);
      // computeSampleSize reads outWidth and outHeight, so setting them directly tests it without
      // decoding; height 20 is twice the target 10, which gives 2 even though the width fits.
      o.outWidth = 10;
      o.outHeight = 20;
      o.computeSampleSize();
      assertEquals(2, o.inSampleSize);

      // a density given by the caller is kept, none gives 160
      o = new DecodeOptions();
      // A preset inDensity is kept on the decoded bitmap, while decodeBytes with null options
      // gives 160.
      o.inDensity = 320;
      assertEquals(320, BitmapLoader.decodeFile(png, o, null).getDensity());
      assertEquals(160, BitmapLoader.decodeBytes(encode(image(4, 4), Bitmap.CompressFormat.PNG), null).getDensity());

      // transformations: scale then rotation, and a mutable copy
      o = new DecodeOptions();
      // Scale 2 gives 80x20, then the 90 degree rotation gives 20x80, with the red left half
      // turned into the top rows, so (10,0) is red.
      o.scale = 2;
      o.rotation = 90;
      o.setForceMutable(true);
      bm = BitmapLoader.decodeFile(png, o, null);
      assertEquals(20, bm.getWidth());
      assertEquals(80, bm.getHeight());
      assertTrue(bm.isMutable());
      assertEquals(Color.RED, bm.getPixel(10, 0));

      // A missing file with null options gives null.
      assertNull(BitmapLoader.decodeFile(new File(dossier.getRoot(), "absent.png").getPath(), null, null));
      // network paths need the permission whose name is hidden (blank): refused, no image
      assertNull(BitmapLoader.decodeFile("http://127.0.0.1:9/x.png", null, null));
   }

   @Test
   public void exifOrientationOfAJpegIsAppliedWhenDecoding() throws Exception {
      String jpeg = fichier("c.jpg", encode(image(40, 10), Bitmap.CompressFormat.JPEG));
      ExifInterface exif = new ExifInterface(jpeg);
      // Orientation 6 is written into the JPEG and read back, showing that the file does carry it.
      exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
      exif.saveAttributes();
      assertEquals(6, new ExifInterface(jpeg).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
      // the extensions and the attribute name the reader uses are hidden (blank): it finds no orientation
      assertEquals(0, ExifOrientation.readOrientation(jpeg));

      DecodeOptions o = new DecodeOptions();
      // With applyExif set, the orientation given in the options is used: 6 turns the 40x10 image
      // into 10x40, with the red half on top and the blue half below.
      o.applyExif = true;
      o.orientation = 6;
      Bitmap bm = BitmapLoader.decodeFile(jpeg, o, null);
      assertEquals(10, bm.getWidth());
      assertEquals(40, bm.getHeight());
      // JPEG compression shifts colours, so channels are compared with thresholds instead of exact
      // values.
      assertTrue(Color.red(bm.getPixel(5, 5)) > 200 && Color.blue(bm.getPixel(5, 5)) < 50);
      assertTrue(Color.blue(bm.getPixel(5, 35)) > 200 && Color.red(bm.getPixel(5, 35)) < 50);
   }

   @Test
   public void eachExifOrientationMovesTheTopLeftPixelWhereItBelongs() {
      // orientation -> {width, height, x, y} of the top-left pixel of a 3x2 image
      int[][] attendu = {
            {3, 2, 0, 0}, {3, 2, 2, 0}, {3, 2, 2, 1}, {3, 2, 0, 1},
            {2, 3, 0, 0}, {2, 3, 1, 0}, {2, 3, 1, 2}, {2, 3, 0, 2}};
      // Orientations 5 to 8 swap width and height; for 6 (rotate 90 degrees clockwise) the red
      // top-left pixel of the 3x2 image ends at (1,0) of the 2x3 result.
      for (int orientation = 1; orientation <= 8; orientation++) {
         Bitmap bm = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
         bm.eraseColor(Color.BLUE);
         bm.setPixel(0, 0, Color.RED);
         Bitmap r = ExifOrientation.applyOrientation(bm, orientation);
         int[] a = attendu[orientation - 1];
         String cas = "orientation " + orientation;
         assertEquals(cas, a[0], r.getWidth());
         assertEquals(cas, a[1], r.getHeight());
         assertEquals(cas, Color.RED, r.getPixel(a[2], a[3]));
      }
   }

   @Test
   public void spriteSheetBecomesAFrameAnimation() throws Exception {
      // 40x20 sheet with a green line on row 10: cut 4 across and 2 down, it gives 10x10 frames,
      // and second-row frames start with the green line at y=0.
      Bitmap planche = image(40, 20);
      for (int x = 0; x < 40; x++)
         planche.setPixel(x, 10, Color.GREEN);
      String png = fichier("d.png", encode(planche, Bitmap.CompressFormat.PNG));

      DecodeOptions o = BitmapLoader.getDefaultOptions();
      o.horizontalScale = 4;
      o.verticalScale = 2;
      // densityScale becomes the duration of each frame.
      o.densityScale = 50;
      ReversibleAnimation anim = (ReversibleAnimation) BitmapLoader.loadDrawable(png, o);
      // 4 columns x 2 rows = 8 frames, numbered row by row.
      assertEquals(8, anim.getNumberOfFrames());
      assertEquals(50, anim.getDuration(0));
      assertTrue(anim.isOneShot());
      Bitmap cadre = bitmap(anim.getFrame(6)); // row 1, column 2
      assertEquals(10, cadre.getWidth());
      assertEquals(10, cadre.getHeight());
      // Frame 1 lies in the red left half of the top row, so even its far corner (9,9) is red.
      assertEquals(Color.GREEN, cadre.getPixel(0, 0));
      assertEquals(Color.BLUE, cadre.getPixel(0, 1));
      assertEquals(Color.RED, bitmap(anim.getFrame(1)).getPixel(9, 9));

      // flags: 4 repeats, 8 goes back on itself (0,1,2,3,2,1), 2 starts from the end
      o = BitmapLoader.getDefaultOptions();
      o.horizontalScale = 4;
      o.setFlag(DecodeOptions.FLAG_REPEAT, true);
      o.setFlag(DecodeOptions.FLAG_REVERSIBLE, true);
      anim = (ReversibleAnimation) BitmapLoader.loadDrawable(png, o);
      assertFalse(anim.isOneShot());
      // Four frames forward plus two back give six.
      assertEquals(6, anim.getNumberOfFrames());
      // The way back reuses the forward frame objects instead of copying them, so frames 2 and 4
      // are the same.
      assertSame(anim.getFrame(2), anim.getFrame(4));
   }

   @Test
   public void imageFlagsEncodingsComeBackUnchanged() {
      // Orientations 1 to 10 survive the round trip through toExifOrientation and combineFlags in
      // the low 16 bits, and sprite-sheet values 0 to 8 survive combineFlags and decodeFlags.
      for (int orientation = 1; orientation <= 10; orientation++)
         assertEquals(orientation, ImageFlags.combineFlags(ImageFlags.toExifOrientation(orientation), 0) & 0xFFFF);
      for (int planche = 0; planche <= 8; planche++)
         assertEquals(planche, ImageFlags.decodeFlags(ImageFlags.combineFlags(1, planche)));
      // setByte at BYTE4_SHIFT replaces 0x11, the top byte of 0x1122334455, with 0xAB, and getByte
      // reads it back.
      long v = ImageFlags.setByte(0x1122334455L, ImageFlags.BYTE4_SHIFT, (byte) 0xAB);
      assertEquals(0xAB22334455L, v);
      assertEquals((byte) 0xAB, ImageFlags.getByte(v, ImageFlags.BYTE4_SHIFT));
   }

   @Test
   public void markableStreamKeepsItsMarkPastTheAskedLimit() throws Exception {
      // 200 KiB of zeros starting with 42: after reading 100 KiB, far past the mark limit of 16,
      // reset must still return to the first byte.
      byte[] data = new byte[200 * 1024];
      data[0] = 42;
      MarkableBufferedInputStream in = new MarkableBufferedInputStream(new java.io.ByteArrayInputStream(data));
      in.mark(16);
      assertEquals(100 * 1024, in.readNBytes(100 * 1024).length);
      in.reset();
      assertEquals(42, in.read());
   }
}
