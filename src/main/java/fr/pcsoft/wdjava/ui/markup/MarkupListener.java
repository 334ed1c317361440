/*
 * Receives parsed markup in text order: plain text pieces, and style changes each carrying a typed
 * value.
 */
package fr.pcsoft.wdjava.ui.markup;

public interface MarkupListener {
   void appendText(String txt);

   void applyStyle(MarkupStyle style, int value);

   void applyStyle(MarkupStyle style, double value);

   void applyStyle(MarkupStyle style, String url);

   void applyStyle(MarkupStyle style, boolean value);

   void applyStyle(MarkupStyle style, String... args);
}
