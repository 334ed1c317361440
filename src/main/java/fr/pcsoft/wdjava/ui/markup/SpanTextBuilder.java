/*
 * Builds styled Android text from markup events by acting as the MarkupListener and as the
 * spannable text itself. Text and toggle events arrive in document order and always act at the
 * current end of the text. Opening styles place a zero-length span there that grows as text is
 * appended, and closing bold, italic or underline pins the latest matching span so later text
 * falls outside it. Links and images append their content at once and span exactly that content. A
 * weak reference to the target TextView lets a link switch the view into clickable mode.
 */
package fr.pcsoft.wdjava.ui.markup;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.Assertions;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.font.FontFactory;
import fr.pcsoft.wdjava.ui.font.TypefaceFont;
import fr.pcsoft.wdjava.ui.image.BitmapLoader;

import java.lang.ref.WeakReference;

final class SpanTextBuilder extends SpannableStringBuilder implements MarkupListener
{
  /**
   * Used as the message of the link-argument assertion.
   */
  private static final String TAG = decode(toChars(""));

  /**
   * Weak, so the builder does not keep the view alive; stays null when built without a view, and
   * link setup on the view is then skipped.
   */
  WeakReference<TextView> viewRef = null;

  public SpanTextBuilder(TextView v_view)
  {
    if (v_view != null)
      this.viewRef = new WeakReference(v_view);
  }

  @Override
  public void applyStyle(MarkupStyle v_style, boolean v_enabled)
  {
    int v_index = length();
    Object[] v_spans;
    int v_length;
    // The case numbers come from StyleKindMap.ordinalMap, not from the enum ordinal directly; a
    // style mapping to none of the listed cases is ignored.
    switch (StyleKindMap.ordinalMap[v_style.ordinal()])
    {
    case 3:
    case 4:
      if (v_enabled)
      {
        int v_type = v_style == MarkupStyle.BOLD ? android.graphics.Typeface.BOLD : android.graphics.Typeface.ITALIC;
        // An empty span at the end with INCLUSIVE_INCLUSIVE flags grows as text is appended: with
        // length 10, appending "abc" makes it cover 10 to 13.
        setSpan(new StyleSpan(v_type), v_index, v_index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      }
      else
      {
        // Closing scans from the last returned StyleSpan backwards and stops at the first one of
        // the same type, so only one open bold or italic span is closed per call.
        v_spans = getSpans(0, v_index, StyleSpan.class);
        v_length = v_spans != null ? v_spans.length : 0;
        if (v_length > 0)
          for (int v_jndex = v_length - 1; v_jndex >= 0; v_jndex--)
          {
            StyleSpan v_span = (StyleSpan)v_spans[v_jndex];
            int v_type = v_style == MarkupStyle.BOLD ? android.graphics.Typeface.BOLD : android.graphics.Typeface.ITALIC;
            if (v_span.getStyle() == v_type)
            {
              int v_valstart = getSpanStart(v_span);
              removeSpan(v_span);
              // Removing the span and setting it again with EXCLUSIVE_EXCLUSIVE flags fixes its
              // end at the current length, so text appended later is not included.
              setSpan(v_span, v_valstart, v_index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              break;
            }
          }
      }
      break;
    case 5:
      if (v_enabled)
      {
        setSpan(new UnderlineSpan(), v_index, v_index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      }
      else
      {
        v_spans = getSpans(0, v_index, UnderlineSpan.class);
        v_length = v_spans != null ? v_spans.length : 0;
        if (v_length > 0)
        {
          // Only the last UnderlineSpan returned is closed, with no check on whether it is still
          // open.
          UnderlineSpan v_span = (UnderlineSpan)v_spans[(v_length - 1)];
          int v_valstart = getSpanStart(v_span);
          removeSpan(v_span);
          setSpan(v_span, v_valstart, v_index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
      break;
    }

  }

  @Override
  public void applyStyle(MarkupStyle v_style, String... v_values)
  {
    int v_index = length();
    switch (StyleKindMap.ordinalMap[v_style.ordinal()])
    {
    case 9:
      // Expects exactly four values: the shown text, the callback spec, a string handed to
      // LinkSpan, and a flag where 0 is passed on as true.
      Assertions.check(v_values.length == 4, TAG);
      WDCallback v_callback = WDCallback.create(v_values[1], -1);
      append(v_values[0]);
      // The link span covers only the text just appended, and its exclusive flags keep later text
      // out of the link.
      setSpan(new LinkSpan(v_callback, v_values[2], FileNameUtils.parseInt(v_values[3]) == 0), v_index, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      TextView v_view = this.viewRef != null ? this.viewRef.get() : null;
      // Clickable spans only get taps through LinkMovementMethod; it is installed once, and the
      // highlight is made transparent so a tapped link is not tinted.
      if ((v_view != null) && (v_view.getMovementMethod() != LinkMovementMethod.getInstance()))
      {
        v_view.setMovementMethod(LinkMovementMethod.getInstance());
        v_view.setHighlightColor(Color.TRANSPARENT);
      }
      break;
    }
  }

  @Override
  public void applyStyle(MarkupStyle v_style, String v_value)
  {
    Typeface v_tf;
    int v_index = length();
    Drawable v_drawable;
    switch (StyleKindMap.ordinalMap[v_style.ordinal()])
    {
    case 7:
      // A font that cannot be created yields null and no span is added, so the text keeps its
      // current face.
      v_tf = TypefaceFont.createTypeface(v_value, Typeface.NORMAL);
      if (v_tf != null)
        setSpan(new TypefaceSpan(v_tf), v_index, v_index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      break;
    case 8:
      v_drawable = null;
      // A null or empty path skips loading and no image is inserted.
      if (!StringUtils.isEmpty(v_value))
        v_drawable = BitmapLoader.loadDrawable(v_value);
      if (v_drawable != null)
      {
        // The bounds are set to the drawable's own size, since a drawable with empty bounds draws
        // nothing.
        v_drawable.setBounds(0, 0, v_drawable.getIntrinsicWidth(), v_drawable.getIntrinsicHeight());
        append("");
        // The image span covers the text appended just above, exclusive on both ends.
        setSpan(new CachedImageSpan(v_drawable), v_index, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      break;
    }
  }

  @Override
  public void applyStyle(MarkupStyle v_style, int v_color)
  {
    int v_index = length();
    switch (StyleKindMap.ordinalMap[v_style.ordinal()])
    {
    case 2:
      setSpan(new ForegroundColorSpan(v_color), v_index, v_index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      break;
    case 1:
      setSpan(new BackgroundColorSpan(v_color), v_index, v_index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

  }

  @Override
  public void applyStyle(MarkupStyle v_style, double v_size)
  {
    int v_index = length();
    switch (StyleKindMap.ordinalMap[v_style.ordinal()])
    {
    case 6:
      // The size is truncated to an int before conversion, so 10.7 points is treated as 10; the
      // conversion uses the current component of the call context.
      int v_sizeinpx = (int)FontFactory.pointsToPixels((int)v_size, (Champ)WDAppelContexte.getContexte().getCurrentComposant());
      setSpan(new AbsoluteSizeSpan(v_sizeinpx, true), v_index, v_index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

  }

  @Override
  public void appendText(String v_text)
  {
    // Appended text extends every open span that sits at the end.
    append(v_text);
  }

  // Decodes an obfuscated string constant
  private static String decode(char[] v_chars)
  {
    int v_length = v_chars.length;
    for (int v_index = 0; v_length > v_index; v_index++)
    {
      char v_char = v_chars[v_index];
      int v_val = 69;
      switch (v_index % 5)
      {
      case 0:
        v_val = 112;
        break;
      case 1:
        v_val = 20;
        break;
      case 2:
        v_val = 99;
        break;
      case 3:
        v_val = 9;
        break;
      case 4:
        v_val = 69;
      }

      v_chars[v_index] = ((char)(v_char ^ v_val));
    }return new String(v_chars).intern();
  }

  /**
   * A single-character source is XORed once here before decode applies its per-index XOR.
   */
  private static char[] toChars(String v_source)
  {
    char[] v_chars = v_source.toCharArray();
    if (v_chars.length == 1)
      v_chars[0] ^= 0x45;
    return v_chars;
  }
}
