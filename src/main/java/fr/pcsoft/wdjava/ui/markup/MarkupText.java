/*
 * Turns markup strings into styled Android text.
 */
package fr.pcsoft.wdjava.ui.markup;

import android.text.Spanned;
import android.widget.TextView;
import android.widget.TextView.BufferType;

public class MarkupText {
   public static final Spanned toSpanned(String text) {
      SpanTextBuilder spannablesink = new SpanTextBuilder(null);
      MarkupParser.parseMarkup(text, spannablesink);
      return spannablesink;
   }

   public static final void setMarkupText(TextView tv, String text) {
      // Plain strings are set as a normal buffer without parsing. Markup is parsed into a
      // SpanTextBuilder bound to the view, and the result is set as spannable.
      if (MarkupParser.hasMarkup(text)) {
         SpanTextBuilder spannablesink = new SpanTextBuilder(tv);
         MarkupParser.parseMarkup(text, spannablesink);
         tv.setText(spannablesink, BufferType.SPANNABLE);
      } else {
         tv.setText(text, BufferType.NORMAL);
      }

   }
}
