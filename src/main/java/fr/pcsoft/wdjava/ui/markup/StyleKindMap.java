/*
 * Maps each MarkupStyle ordinal to a case number from 1 to 9, for code that switches on the style.
 * All nine constants get a number, and an index left at 0 would mean no case.
 */
package fr.pcsoft.wdjava.ui.markup;

class StyleKindMap {
   static final int[] ordinalMap;

   static {
      ordinalMap = new int[MarkupStyle.values().length];

      // Each entry sits in its own try, so a NoSuchFieldError for one constant missing from the
      // loaded enum still leaves the other entries filled.
      try {
         ordinalMap[MarkupStyle.BACKGROUND.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinalMap[MarkupStyle.FOREGROUND.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinalMap[MarkupStyle.BOLD.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinalMap[MarkupStyle.ITALIC.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinalMap[MarkupStyle.UNDERLINE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinalMap[MarkupStyle.FONT_SIZE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinalMap[MarkupStyle.FONT_NAME.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinalMap[MarkupStyle.IMAGE.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
      }

      try {
         ordinalMap[MarkupStyle.LINK.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
      }
   }
}
