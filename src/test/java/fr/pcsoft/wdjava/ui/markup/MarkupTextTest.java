package fr.pcsoft.wdjava.ui.markup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.fendenex.hello_word.wdgen.GWDPHello_Word;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarkupTextTest {

   private static final String ESC = "\u001b";

   /** Projet qui déclare la procédure globale appelée par les liens. */
   public static class Projet extends GWDPHello_Word {
      public final List<String> appels = new ArrayList<String>();

      public void PROC_X(WDObjet param) {
         appels.add(param.getString());
      }
   }

   private static <T> T span(Spanned s, Class<T> type, int start, int end, int flags) {
      T[] spans = s.getSpans(0, s.length(), type);
      assertEquals(1, spans.length);
      assertEquals(start, s.getSpanStart(spans[0]));
      assertEquals(end, s.getSpanEnd(spans[0]));
      assertEquals(flags, s.getSpanFlags(spans[0]));
      return spans[0];
   }

   @Test
   public void styleTagsBecomeSpans() {
      Spanned s = MarkupText.toSpanned("Hello " + ESC + "PB+World" + ESC + "PB-! " + ESC + "PI+it" + ESC + "PI- " + ESC + "PS+u" + ESC + "PS-");
      assertEquals("Hello World! it u", s.toString());
      StyleSpan[] styles = s.getSpans(0, s.length(), StyleSpan.class);
      assertEquals(2, styles.length);
      assertEquals(Typeface.BOLD, styles[0].getStyle());
      assertEquals(6, s.getSpanStart(styles[0]));
      assertEquals(11, s.getSpanEnd(styles[0]));
      assertEquals(Typeface.ITALIC, styles[1].getStyle());
      assertEquals(13, s.getSpanStart(styles[1]));
      assertEquals(15, s.getSpanEnd(styles[1]));
      span(s, UnderlineSpan.class, 16, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
   }

   @Test
   public void sizeAndColourRunToTheEnd() {
      assertFalse(GWDPHello_Word.ms_Project.isUniteAffichageLogique());
      // 12 pt = 16 px, doubled: the project does not use logical units and there is no current field
      AbsoluteSizeSpan taille = span(MarkupText.toSpanned(ESC + "PT12TBig"), AbsoluteSizeSpan.class, 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      assertEquals(32, taille.getSize());
      assertTrue(taille.getDip());

      // the explicit form: 4 characters, then r,g,b up to ')'
      Spanned s = MarkupText.toSpanned("a" + ESC + "T....255,128,0)b" + ESC + "F....0,0,255)c");
      assertEquals("abc", s.toString());
      assertEquals(0xFFFF8000, span(s, ForegroundColorSpan.class, 1, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE).getForegroundColor());
      assertEquals(0xFF0000FF, span(s, BackgroundColorSpan.class, 2, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE).getBackgroundColor());

      // the blank stop tag matches everywhere: a one-letter colour code is read as a broken explicit form
      assertEquals(ESC + "TRx", MarkupText.toSpanned(ESC + "TRx").toString());
   }

   @Test
   public void fontTagUsesTheProjectFont() {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      // Robolectric's typefaces only need the asset file to exist
      ResourceHelper.addTypefaceSource("Titre", "images/clock_font.png");
      Spanned s = MarkupText.toSpanned("a" + ESC + "PC(Titre,3)b" + ESC + "P(Titre)c");
      assertEquals("abc", s.toString());
      TypefaceSpan[] polices = s.getSpans(0, s.length(), TypefaceSpan.class);
      assertEquals(2, polices.length);
      assertEquals(1, s.getSpanStart(polices[0]));
      assertEquals(2, s.getSpanStart(polices[1]));
      assertEquals(3, s.getSpanEnd(polices[0]));
      assertEquals(Spanned.SPAN_INCLUSIVE_INCLUSIVE, s.getSpanFlags(polices[1]));
   }

   @Test
   public void brokenTagsStayAsText() {
      assertEquals("a" + ESC + "Zb", MarkupText.toSpanned("a" + ESC + "Zb").toString());
      assertEquals("a" + ESC, MarkupText.toSpanned("a" + ESC).toString());
      assertEquals(ESC + "PT12x", MarkupText.toSpanned(ESC + "PT12x").toString());
      // a font with parameters and no closing parenthesis ends (it used to be parsed again for ever)
      Spanned s = MarkupText.toSpanned("a" + ESC + "PC(Arial,3");
      assertEquals("a" + ESC + "PC(Arial,3", s.toString());
      assertEquals(0, s.getSpans(0, s.length(), Object.class).length);
      // no project font of that name: no span
      s = MarkupText.toSpanned(ESC + "PC(Inconnue,3)x" + ESC + "P(Inconnue)y");
      assertEquals("xy", s.toString());
      assertEquals(0, s.getSpans(0, s.length(), Object.class).length);
   }

   @Test
   @GraphicsMode(GraphicsMode.Mode.NATIVE)
   public void imageSpanDrawsOnItsOwnLine() {
      Bitmap bm = Bitmap.createBitmap(10, 40, Bitmap.Config.ARGB_8888);
      ColorDrawable rouge = new ColorDrawable(Color.RED);
      rouge.setBounds(0, 0, 4, 4);
      Paint paint = new Paint();
      Paint.FontMetricsInt fm = paint.getFontMetricsInt();
      // second line, from 20 to 40
      new CachedImageSpan(rouge).draw(new Canvas(bm), "a\nb", 2, 3, 0, 20, 20 - fm.top, 40, paint);
      int haut = fm.ascent - fm.top;
      assertEquals(Color.RED, bm.getPixel(1, 20 + haut + 1));
      assertEquals(0, bm.getPixel(1, haut + 1));
   }

   @Test
   public void linkCallsTheProjectProcedure() {
      Projet projet = new Projet();
      try {
         TextView tv = new TextView(RuntimeEnvironment.getApplication());
         MarkupText.setMarkupText(tv, ESC + "HClick,PROC_X,arg,0" + ESC + "after");
         Spanned s = (Spanned) tv.getText();
         assertEquals("Clickafter", s.toString());
         LinkSpan lien = span(s, LinkSpan.class, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         assertTrue(tv.getMovementMethod() instanceof LinkMovementMethod);
         lien.onClick(tv);
         assertTrue(projet.appels.isEmpty());
         shadowOf(Looper.getMainLooper()).idle();
         assertEquals("[arg]", projet.appels.toString());

         // without markup the text is set as it is
         tv = new TextView(RuntimeEnvironment.getApplication());
         MarkupText.setMarkupText(tv, "plain");
         assertFalse(tv.getText() instanceof Spanned);
         assertEquals("plain", tv.getText().toString());
      } finally {
         ReflectionHelpers.setStaticField(WDProjet.class, "instance", GWDPHello_Word.ms_Project);
      }
   }

   @Test
   public void imageTagLoadsNothingWithItsBlankStrings() {
      WDAppManager.setContext(RuntimeEnvironment.getApplication());
      // the blank end of the image name: the name is empty, its first 2 characters are lost
      Spanned s = MarkupText.toSpanned("a" + ESC + "BNdrawable/banner01_4 b");
      assertEquals("aawable/banner01_4 b", s.toString());
      assertEquals(0, s.getSpans(0, s.length(), ImageSpan.class).length);
      // the image is loaded, but the blank text appended before its span gives it no length
      SpanTextBuilder b = new SpanTextBuilder(null);
      b.applyStyle(MarkupStyle.IMAGE, "drawable/banner01_4");
      assertEquals(0, b.length());
      assertEquals(0, b.getSpans(0, 0, ImageSpan.class).length);
   }

   @Test
   public void plainTextSplitAndColourCodes() {
      assertEquals("Hello World! see here.", MarkupParser.stripMarkup("Hello " + ESC + "PB+World" + ESC + "PB-! see " + ESC + "Hhere,P,a,0" + ESC + "."));
      assertEquals("a" + ESC + "Zb", MarkupParser.stripMarkup("a" + ESC + "Zb"));
      assertEquals("plain", MarkupParser.stripMarkup("plain"));
      assertTrue(MarkupParser.hasMarkup("a" + ESC));
      assertFalse(MarkupParser.hasMarkup("plain"));

      // without markup there is nothing to split (with markup the blank separator never moves on: not run)
      assertNull(MarkupParser.splitOnSeparator("a|b|c"));

      assertEquals(0xFFFF0000, MarkupParser.codeToColor('R'));
      assertEquals(0xFF0000FF, MarkupParser.codeToColor('B'));
      assertEquals(0xFF000080, MarkupParser.codeToColor('b'));
      assertEquals(0xFFFFFFFF, MarkupParser.codeToColor('W'));
      assertEquals(0, MarkupParser.codeToColor('T'));
      assertEquals(0xFF000000, MarkupParser.codeToColor('x'));
      assertEquals('R', MarkupParser.colorToCode(255));
      assertEquals('T', MarkupParser.colorToCode(-1));
      assertEquals('\u0004', MarkupParser.colorToCode(12345));
   }
}
