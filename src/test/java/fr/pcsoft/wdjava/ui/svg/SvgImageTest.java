/*
 * Exercises the SVG pipeline: parse turns markup into an SvgImage tree by driving SvgParser as a
 * SAX content handler, and the render helpers draw that tree so that pixels and alphas can be
 * checked. The tests cover the tree shape, parse errors, computed sizes, shapes and paths, the
 * style cascade, gradients, text, embedded images, use and defs, and release. Native graphics mode
 * is needed because the assertions read rasterised pixels. Each test sets the application context
 * first.
 */
package fr.pcsoft.wdjava.ui.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Base64;

import com.fendenex.hello_word.R;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.ui.image.BitmapLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.xml.parsers.SAXParserFactory;

/**
 * The SVG jobs. SvgParser.parse stops at its reader property, whose name is blank: the trees here are made by the
 * parser's own SAX handler, fed by a namespace-aware reader (as Android's is). With the blank constants, a colour
 * value is read as a reference (so "#id)" names a paint server and a plain colour aborts), and a document in a
 * namespace is ignored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgImageTest {

   /**
    * Declared path of the packaged loading image, looked up by name in declaredSvg.
    */
   private static final String DECLARED = "C:\\MES PROJETS MOBILE\\HELLO_WORD\\IMG-CHARGEMENT-25.SVG";
   /** A black paint server: the one way to stroke while colour values are read as references. */
   private static final String BLACK = "<defs><linearGradient id='k' gradientUnits='userSpaceOnUse'><stop offset='0'/></linearGradient></defs>";

   /**
    * A fresh folder for each test, removed afterwards; it holds the files written for the
    * file-based entry points.
    */
   @Rule
   public TemporaryFolder dossier = new TemporaryFolder();

   @Before
   public void contexte() {
      // Loaders reach resources through the application context, so it is set before every test.
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
   }

   /**
    * The reader parses the whole string before the field is read, so the image holds the finished
    * tree; assertParseFails relies on the handler's SvgParseException reaching the caller of this
    * method.
    */
   static SvgImage parse(String svg) throws Exception {
      SvgParser parser = new SvgParser();
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XMLReader reader = factory.newSAXParser().getXMLReader();
      reader.setContentHandler(parser);
      reader.parse(new InputSource(new StringReader(svg)));
      // getDeclaredField finds the field whatever its access, and setAccessible lifts the access
      // check.
      Field document = SvgParser.class.getDeclaredField("document");
      document.setAccessible(true);
      return (SvgImage) document.get(parser);
   }

   /**
    * The bitmap is sized w by h; 0, 0 keeps the image's own size, as the renderBitmap test shows.
    */
   private static Bitmap render(String svg, int w, int h) throws Exception {
      return SvgImage.renderBitmap(parse(svg), w, h);
   }

   /**
    * The unsigned shift keeps alpha in 0..255; a signed shift would make opaque pixels negative.
    */
   private static int alpha(Bitmap bm, int x, int y) {
      return bm.getPixel(x, y) >>> 24;
   }

   /**
    * fail is reached only if parse returned; its AssertionError is not caught, since only
    * SvgParseException is.
    */
   private static void assertParseFails(String svg) throws Exception {
      try {
         parse(svg);
         fail(svg);
      } catch (SvgParseException e) {
         // expected
      }
   }

   @Test
   public void publicParsesStopAtTheBlankReaderProperty() throws Exception {
      // One minimal document goes through the byte, stream, file and name entry points; each
      // returns null, as does a file that does not exist.
      byte[] svg = "<svg width='10' height='10'><rect width='10' height='10'/></svg>".getBytes();
      File file = dossier.newFile("a.svg");
      Files.write(file.toPath(), svg);
      assertNull(SvgImage.parseStream(new ByteArrayInputStream(svg), 0));
      assertNull(SvgImage.parseFile(file));
      assertNull(SvgImage.parseFile(new File(dossier.getRoot(), "absent.svg")));
      assertNull(SvgImage.parseByName(file.getPath()));
      assertNull(SvgImage.loadBitmapFromBytes(svg, 10, 10));
      assertNull(SvgImage.loadPictureFromStream(new ByteArrayInputStream(svg)));
   }

   @Test
   public void parseBuildsTheTree() throws Exception {
      // Of the g, foo and defs elements, two children remain on the root: the group, then a plain
      // SvgMatrixElement.
      SvgImage image = parse("<svg width='100' height='50' viewBox='0 0 200 100' version='1.1'><g><rect x='1' y='2' width='50' height='40'/></g>"
            + "<foo><rect/></foo><defs/></svg>");
      SvgRootElement root = image.getRootElement();
      assertSame(image, root.getRoot());
      assertEquals("1.1", image.getVersion());
      assertEquals(new RectF(0, 0, 200, 100), root.getViewBox());
      assertEquals(2, root.getChildCount());
      SvgGroupElement group = (SvgGroupElement) root.getChildren().get(0);
      assertEquals(SvgMatrixElement.class, root.getChildren().get(1).getClass());
      SvgRectElement rect = (SvgRectElement) group.getChildren().get(0);
      assertSame(group, rect.getParent());
      // Lengths are kept as unit values; getValue gives the numbers as written, 2 and 40.
      assertEquals(2, rect.y.getValue(), 0);
      assertEquals(40, rect.height.getValue(), 0);
      // default fill: black (the rect declares none)
      assertNull(rect.getStyle());

      // The fill is read as a paint reference named "#g", the text before ')'; findById is asked
      // with the same '#' prefix.
      SvgImage paint = parse("<svg width='10' height='10'><rect id='r' fill='#g) ' width='1' height='1'/></svg>");
      SvgPaintReference fill = (SvgPaintReference) ((SvgElement) paint.getRootElement().getChildren().get(0)).getStyle().fill;
      assertEquals("#g", fill.getName());
      assertSame(paint.getRootElement().getChildren().get(0), paint.findById("#r"));
   }

   @Test
   public void parseErrors() throws Exception {
      // A negative width, a negative radius and a negative viewBox width each raise
      // SvgParseException.
      assertParseFails("<svg width='-1'/>");
      assertParseFails("<svg><circle r='-1'/></svg>");
      assertParseFails("<svg viewBox='0 0 -1 1'/>");
      // blank keyword tables and reference prefix
      assertParseFails("<svg><g transform='translate(1)'/></svg>");
      // A hex colour and a stroke-linecap keyword fail the same way as the transform above.
      assertParseFails("<svg><rect fill='#ff0000'/></svg>");
      assertParseFails("<svg><rect stroke-linecap='round'/></svg>");
      // a document in the SVG namespace: its elements are passed over
      assertNull(parse("<svg xmlns='http://www.w3.org/2000/svg' width='25' height='25'/>").getRootElement());
   }

   @Test
   public void size() throws Exception {
      // getSizeOrDefault answers with the viewBox, 200 by 100, while computeBounds gives the
      // declared 100 by 50.
      SvgImage image = parse("<svg width='100' height='50' viewBox='0 0 200 100'/>");
      assertEquals(new RectF(0, 0, 200, 100), image.getSizeOrDefault(160));
      assertEquals(new RectF(0, 0, 100, 50), image.computeBounds(160));
      // Inches scale with the density argument: 1in at 160 gives 160 pixels.
      assertEquals(new RectF(0, 0, 160, 160), parse("<svg width='1in' height='1in'/>").getSizeOrDefault(160));
      // A width of 50% of the 40-wide viewBox is 20, and the height keeps the 2:1 ratio, giving
      // 10; a plain width of 30 gives 30 by 15.
      assertEquals(new RectF(0, 0, 20, 10), parse("<svg width='50%' viewBox='0 0 40 20'/>").computeBounds(160));
      assertEquals(new RectF(0, 0, 30, 15), parse("<svg width='30' viewBox='0 0 40 20'/>").computeBounds(160));
      // With no width, height or viewBox the size falls back to 512 square; a document with no svg
      // element has an empty size.
      assertEquals(new RectF(0, 0, 512, 512), parse("<svg/>").getSizeOrDefault(160));
      assertEquals(new RectF(0, 0, 0, 0), parse("<!-- --><foo/>").getSizeOrDefault(160));
   }

   @Test
   public void renderBitmap() throws Exception {
      // The circle has radius 40 around 50,50 and the default fill is opaque black, so the centre
      // is black and 50,5, which lies 45 away, stays transparent.
      String svg = "<svg width='100' height='100' viewBox='0 0 100 100'><circle cx='50' cy='50' r='40'/></svg>";
      Bitmap bm = render(svg, 100, 100);
      assertEquals(0xFF000000, bm.getPixel(50, 50));
      assertEquals(0, bm.getPixel(50, 5));
      // At 200 by 200 everything doubles: the centre moves to 100,100, and x 190 lies 90 from it,
      // outside the scaled radius of 80.
      bm = render(svg, 200, 200);
      assertEquals(0xFF000000, bm.getPixel(100, 100));
      assertEquals(0, bm.getPixel(190, 100));
      // the viewBox fitted whole and centred
      bm = render("<svg viewBox='0 0 10 10'><rect width='10' height='10'/></svg>", 40, 20);
      // The 10 by 10 viewBox fitted into 40 by 20 scales by 2 and is centred across, covering x 10
      // to 30, so x 5 and x 35 stay clear and x 20 is filled.
      assertEquals(0, bm.getPixel(5, 10));
      assertEquals(0xFF000000, bm.getPixel(20, 10));
      assertEquals(0, bm.getPixel(35, 10));
      // no size asked: the image's own
      assertEquals(100, SvgImage.renderBitmap(parse(svg), 0, 0).getWidth());
   }

   @Test
   public void toPicture() throws Exception {
      // The picture's intrinsic width is the declared 100; drawn into bounds of that size, the
      // circle fills the centre but not the corner 2,2, and a null image gives no picture.
      SvgPicture picture = SvgImage.toPicture(parse("<svg width='100' height='100' viewBox='0 0 100 100'><circle cx='50' cy='50' r='40'/></svg>"));
      assertEquals(100, picture.getIntrinsicWidth());
      Bitmap bm = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
      picture.setBounds(0, 0, 100, 100);
      picture.draw(new Canvas(bm));
      assertEquals(0xFF000000, bm.getPixel(50, 50));
      assertEquals(0, bm.getPixel(2, 2));
      assertNull(SvgImage.toPicture(null));
   }

   @Test
   public void createDrawable() throws Exception {
      // A 10 by 10 image drawn at 50 by 50 scales by 5, so the rect from x 5 to 10 covers pixels
      // 25 to 50: x 40 is black and x 10 is clear; recycling the drawable recycles its bitmap.
      SvgBitmapDrawable drawable = parse("<svg width='10' height='10'><rect x='5' width='5' height='10'/></svg>").createDrawable(50, 50);
      Bitmap bm = drawable.getBitmap();
      assertEquals(50, bm.getWidth());
      assertEquals(0xFF000000, bm.getPixel(40, 25));
      assertEquals(0, bm.getPixel(10, 25));
      drawable.recycle();
      assertTrue(bm.isRecycled());
   }

   @Test
   public void useDrawsTheReferenceAndDefsNothing() throws Exception {
      // The group in defs is drawn only through use, shifted by 20, so 25,25 is black and 5,5
      // stays clear; a use that names an absent id draws nothing and does not make render throw.
      Bitmap bm = render("<svg width='40' height='40'><defs><g id='q'><rect width='10' height='10'/></g></defs>"
            + "<use href='#q' x='20' y='20'/><use href='#absent'/></svg>", 40, 40);
      assertEquals(0xFF000000, bm.getPixel(25, 25));
      assertEquals(0, bm.getPixel(5, 5));
   }

   @Test
   public void shapesAndPaths() throws Exception {
      // An arc from 10,50 to 90,50 with radius 40 and sweep flag 1, then closed, gives a half disc
      // above y 50: 50,30 is inside it and 50,70 is not.
      Bitmap bm = render("<svg width='100' height='100'><path d='M10 50 A40 40 0 0 1 90 50 Z'/></svg>", 100, 100);
      assertEquals(0xFF000000, bm.getPixel(50, 30));
      assertEquals(0, bm.getPixel(50, 70));
      // The triangle fills the upper-left half: 4,4 is inside it and 16,16 lies beyond the
      // diagonal.
      bm = render("<svg width='20' height='20'><polygon points='0,0 20,0 0,20'/></svg>", 20, 20);
      assertEquals(0xFF000000, bm.getPixel(4, 4));
      assertEquals(0, bm.getPixel(16, 16));
      // The 10 by 3 ellipse around 10,10 covers 2,10 but not 10,5; the corner of the rect with rx
      // 2.5 is rounded, so 0,15 keeps only a partial alpha while 10,15 on its top edge is solid.
      bm = render("<svg width='20' height='20'><ellipse cx='10' cy='10' rx='10' ry='3'/><rect y='15' width='20' height='5' rx='2.5'/></svg>", 20, 20);
      assertEquals(0xFF000000, bm.getPixel(2, 10));
      assertEquals(0, bm.getPixel(10, 5));
      assertTrue(alpha(bm, 0, 15) < 0x80);
      assertEquals(0xFF000000, bm.getPixel(10, 15));
   }

   /**
    * The timeout makes a parse that never returns fail the test; the numbers after Z add nothing,
    * so the bounds stay the square from 0,0 to 10,10.
    */
   @Test(timeout = 60000)
   public void numbersAfterACloseEndThePath() throws Exception {
      SvgImage image = parse("<svg width='10' height='10'><path d='M0 0 L10 0 L10 10 Z 5 5'/></svg>");
      RectF bounds = new RectF();
      ((SvgPathElement) image.getRootElement().getChildren().get(0)).path.computeBounds(bounds, true);
      assertEquals(new RectF(0, 0, 10, 10), bounds);
   }

   @Test
   public void styleCascade() throws Exception {
      // fill-opacity 0.5 on the group reaches the rect inside it and gives alpha 0x80; opacity
      // 0.25 on the second rect gives 0x40.
      Bitmap bm = render("<svg width='20' height='10'><g fill-opacity='0.5'><rect width='10' height='10'/></g>"
            + "<rect x='10' width='10' height='10' opacity='0.25'/></svg>", 20, 10);
      assertEquals(0x80, alpha(bm, 5, 5));
      assertEquals(0x40, alpha(bm, 15, 5));
      // stroke width and dashes, as attributes and in a style attribute
      for (String line : new String[] { "stroke='#k)' stroke-width='2' stroke-dasharray='10,10'", "style='stroke:#k);stroke-width:2;stroke-dasharray:10 10'" }) {
         // Both forms stroke row 5 at width 2, with dashes 10 on and 10 off: x 5 falls in a dash,
         // x 15 in a gap, and y 2 lies outside the stroke.
         bm = render("<svg width='100' height='10'>" + BLACK + "<line x1='0' y1='5' x2='100' y2='5' " + line + "/></svg>", 100, 10);
         assertEquals(0xFF, alpha(bm, 5, 5));
         assertEquals(0, alpha(bm, 15, 5));
         assertEquals(0, alpha(bm, 5, 2));
      }
   }

   @Test
   public void gradients() throws Exception {
      // Each case replaces UNITS and SPREAD with an attribute or with nothing; the ramp runs from
      // opaque black at 0 to transparent at 1, with x2 at 50%.
      String svg = "<svg width='100' height='10'><defs><linearGradient id='g' x2='50%' UNITS SPREAD><stop offset='0'/>"
            + "<stop offset='1' stop-opacity='0'/></linearGradient></defs><rect x='50' width='50' height='10' fill='#g)'/></svg>";
      // objectBoundingBox: from the rect's left to its middle
      Bitmap bm = render(svg.replace("UNITS", "").replace("SPREAD", ""), 100, 10);
      // Over the rect from 50 to 100, x2 at 50% ends the ramp at 75: x 50 is almost opaque, x 62
      // is about half, and x 90, past the end, is clear.
      assertTrue(alpha(bm, 50, 5) > 240);
      assertTrue(Math.abs(alpha(bm, 62, 5) - 128) < 10);
      assertEquals(0, alpha(bm, 90, 5));
      // reflect mirrors the ramp after 75, so x 99 is nearly opaque again; repeat restarts it at
      // 75, so x 75 is opaque.
      bm = render(svg.replace("UNITS", "").replace("SPREAD", "spreadMethod='reflect'"), 100, 10);
      assertTrue(alpha(bm, 99, 5) > 240);
      bm = render(svg.replace("UNITS", "").replace("SPREAD", "spreadMethod='repeat'"), 100, 10);
      assertTrue(alpha(bm, 75, 5) > 240);
      // userSpaceOnUse: from 0 to 50 of the image
      bm = render(svg.replace("UNITS", "gradientUnits='userSpaceOnUse'").replace("SPREAD", "spreadMethod='reflect'"), 100, 10);
      // In user space, 50% of the 100-wide image is 50, so the ramp ends at the rect's left edge;
      // reflect then runs it back, giving almost nothing at 51 and about half at 75.
      assertTrue(alpha(bm, 51, 5) < 10);
      assertTrue(alpha(bm, 75, 5) > 120 && alpha(bm, 75, 5) < 135);
      // radial, centred on the rect
      bm = render("<svg width='20' height='20'><defs><radialGradient id='r'><stop offset='0'/><stop offset='1' stop-opacity='0'/></radialGradient></defs>"
            + "<rect width='20' height='20' fill='#r)'/></svg>", 20, 20);
      // The radial ramp is centred on the rect: its centre is nearly opaque, while the corner 0,0,
      // past the end of the ramp, is clear.
      assertTrue(alpha(bm, 10, 10) > 230);
      assertEquals(0, alpha(bm, 0, 0));
   }

   @Test
   public void text() throws Exception {
      // The ink must start between x 50 and 54 and end past 65, but no further right than 50 plus
      // the measured width of "Hi !" at size 20, plus 2, so the tspan follows the first run on the
      // same line.
      Bitmap bm = render("<svg width='100' height='40'><text x='50' y='30' font-size='20'> Hi <tspan dx='0'>!</tspan></text></svg>", 100, 40);
      Paint paint = new Paint();
      paint.setTextSize(20);
      float right = 50 + paint.measureText("Hi !") + 2;
      int left = 100, last = -1;
      for (int x = 0; x < 100; x++)
         for (int y = 0; y < 40; y++)
            if (alpha(bm, x, y) > 128) {
               left = Math.min(left, x);
               last = x;
            }
      assertTrue(left >= 50 && left < 55);
      assertTrue(last > 65 && last <= right);
      // filled by a gradient over the text's box
      bm = render("<svg width='100' height='40'><defs><linearGradient id='g'><stop offset='0'/></linearGradient></defs>"
            + "<text x='10' y='30' font-size='20' fill='#g)'>Hi</text></svg>", 100, 40);
      // A gradient fill spans the text's own box; more than 20 strongly drawn pixels show that the
      // text was painted with it.
      int drawn = 0;
      for (int x = 0; x < 100; x++)
         for (int y = 0; y < 40; y++)
            drawn += alpha(bm, x, y) > 128 ? 1 : 0;
      assertTrue(drawn > 20);
   }

   @Test
   public void embeddedImage() throws Exception {
      // A green 2 by 2 PNG is embedded as a base64 data URI and drawn into 10,10 to 20,20; the
      // second image names a file that does not exist, and 5,5 stays clear.
      Bitmap green = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
      green.eraseColor(0xFF00FF00);
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      green.compress(Bitmap.CompressFormat.PNG, 100, png);
      String href = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
      Bitmap bm = render("<svg width='20' height='20'><image href='" + href + "' x='10' y='10' width='10' height='10'/>"
            + "<image href='absent.png' width='10' height='10'/></svg>", 20, 20);
      assertEquals(0xFF00FF00, bm.getPixel(15, 15));
      assertEquals(0, bm.getPixel(5, 5));
   }

   @Test
   public void release() throws Exception {
      // release empties the tree: the image loses its root, the root loses its viewBox and
      // children, and the size becomes empty.
      SvgImage image = parse("<svg width='10' height='10'><defs><linearGradient id='g'><stop offset='0'/></linearGradient></defs>"
            + "<g><text x='1'>a<tspan>b</tspan></text><use href='#g'/></g></svg>");
      SvgRootElement root = image.getRootElement();
      image.release();
      assertNull(image.getRootElement());
      assertNull(root.getViewBox());
      assertEquals(0, root.getChildCount());
      assertEquals(new RectF(0, 0, 0, 0), image.getSizeOrDefault(160));

      // a released copy leaves its original whole
      SvgProperties.createDefault().release();
      // Releasing a freshly created default leaves the shared default's units as they were: stroke
      // width in px, font size in pt.
      assertEquals(SvgUnit.px, SvgProperties.getDefault().strokeWidth.getUnit());
      assertEquals(SvgUnit.pt, SvgProperties.getDefault().fontSize.getUnit());
      // The source's fill reference survives the release of its clone.
      SvgProperties style = new SvgProperties();
      style.setFill(new SvgPaintReference("g", null));
      ((SvgProperties) style.clone()).release();
      assertEquals("g", ((SvgPaintReference) style.fill).getName());
   }

   @Test
   public void declaredSvg() throws Exception {
      // The raw resource, the declared path and the bitmap loader each give null for this image.
      assertNull(SvgImage.parseResource(R.raw.img_chargement_25_8));
      assertNull(SvgImage.loadBitmapFromResource(R.raw.img_chargement_25_8, 25, 25));
      assertNull(SvgImage.loadPictureByName(DECLARED));
      assertNull(BitmapLoader.loadDrawable(DECLARED, null));
      // its content, through the handler: an svg in the SVG namespace, passed over
      InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.img_chargement_25_8);
      // Fed through the handler, the resource gives an image with no root and an empty size, yet
      // renderBitmap still returns a bitmap of nonzero width.
      SvgImage image = parse(new String(in.readAllBytes(), "UTF-8"));
      assertNull(image.getRootElement());
      assertEquals(new RectF(0, 0, 0, 0), image.getSizeOrDefault(160));
      assertNotEquals(0, SvgImage.renderBitmap(image, 25, 25).getWidth());
   }
}
