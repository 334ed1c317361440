/*
 * Replaces the typeface both when drawing and when measuring, so layout widths match the glyphs
 * drawn, while keeping the bold and italic bits of the paint's current typeface.
 */
package fr.pcsoft.wdjava.ui.markup;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Applique une police au texte, en gardant le style (gras, italique) que le texte a déjà.
 */
final class TypefaceSpan extends MetricAffectingSpan {
   private final Typeface typeface;

   TypefaceSpan(Typeface typeface) {
      this.typeface = typeface;
   }

   @Override
   public void updateDrawState(TextPaint paint) {
      apply(paint, this.typeface);
   }

   @Override
   public void updateMeasureState(TextPaint paint) {
      apply(paint, this.typeface);
   }

   private static void apply(Paint paint, Typeface tf) {
      Typeface old = paint.getTypeface();
      int oldStyle = old != null ? old.getStyle() : Typeface.NORMAL;
      Typeface styled = Typeface.create(tf, oldStyle);
      // Style bits that were requested but are missing from the created face are simulated. For
      // example, old style BOLD_ITALIC (3) with a face giving only BOLD (1) leaves fake = 3 & ~1 =
      // 2, so the text is skewed.
      int fake = oldStyle & ~styled.getStyle();
      if ((fake & Typeface.BOLD) != 0) {
         paint.setFakeBoldText(true);
      }
      if ((fake & Typeface.ITALIC) != 0) {
         paint.setTextSkewX(-0.25f);
      }
      paint.setTypeface(styled);
   }
}
