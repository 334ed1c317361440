/*
 * Collects only the text of parsed markup and drops every style. stripMarkup feeds it to the
 * parser and returns its buffer.
 */
package fr.pcsoft.wdjava.ui.markup;

final class PlainTextSink implements MarkupListener {
   private StringBuilder buffer;

   private PlainTextSink() {
      this.buffer = new StringBuilder();
   }

   PlainTextSink(ConstructorMarker marker) {
      this();
   }

   @Override
   public void appendText(String text) {
      this.buffer.append(text);
   }

   @Override
   public String toString() {
      return this.buffer.toString();
   }

   @Override
   public void applyStyle(MarkupStyle style, double d) {
   }

   @Override
   public void applyStyle(MarkupStyle style, int i) {
   }

   @Override
   public void applyStyle(MarkupStyle style, String s) {
   }

   @Override
   public void applyStyle(MarkupStyle style, boolean b) {
   }

   @Override
   public void applyStyle(MarkupStyle style, String... as) {
      // A link is the one style whose content is kept: its first parameter is appended to the
      // buffer where the link tag stood, so that text survives stripping.
      if (style == MarkupStyle.LINK) {
         this.buffer.append(as[0]);
      }
   }
}
