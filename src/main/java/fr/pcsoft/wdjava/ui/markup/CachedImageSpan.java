/*
 * An ImageSpan that draws its drawable at x, shifted down from the line top by the gap between the
 * font's top and ascent. The drawable is held weakly and reused between draws.
 */
package fr.pcsoft.wdjava.ui.markup;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public final class CachedImageSpan extends ImageSpan {
   private WeakReference<Drawable> drawableRef;

   public CachedImageSpan(Drawable imageDrawable) {
      super(imageDrawable);
   }

   /**
    * Returns the remembered drawable. If none is held yet, or the weak reference was cleared, it
    * fetches one from getDrawable and remembers it again.
    */
   private Drawable getCachedDrawable() {
      Drawable dr = null;
      if (this.drawableRef != null) {
         dr = this.drawableRef.get();
      }

      if (dr == null) {
         dr = this.getDrawable();
         this.drawableRef = new WeakReference<>(dr);
      }

      return dr;
   }

   @Override
   public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      Drawable drawable = this.getCachedDrawable();
      canvas.save();
      Paint.FontMetricsInt fm = paint.getFontMetricsInt();
      int transY = fm.top;
      // With fm.top -14 and fm.ascent -11, the offset is |-14 - -11| = 3, so the image starts 3
      // pixels below top.
      transY = top + Math.abs(transY - fm.ascent);
      canvas.translate(x, transY);
      drawable.draw(canvas);
      canvas.restore();
   }
}
