/*
 * Checked error thrown by the parser when a tag cannot be read.
 */
package fr.pcsoft.wdjava.ui.markup;

final class MarkupException extends Exception {
   private MarkupException() {
   }

   MarkupException(ConstructorMarker marker) {
      this();
   }
}
