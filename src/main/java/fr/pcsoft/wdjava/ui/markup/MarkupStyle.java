package fr.pcsoft.wdjava.ui.markup;

/**
 * Style qu'une balise du texte balisé applique : MarkupParser le transmet à son MarkupListener.
 */
public enum MarkupStyle {
   IMAGE,
   BACKGROUND,
   FOREGROUND,
   LINK,
   BOLD,
   ITALIC,
   UNDERLINE,
   FONT_NAME,
   FONT_SIZE
}
