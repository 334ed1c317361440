package fr.pcsoft.wdjava.ui.markup;

import fr.pcsoft.wdjava.core.Conversion;
import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.couleur.ArgbColor;
import fr.pcsoft.wdjava.ui.couleur.ColorUtils;

public class MarkupParser {
   private static final char linkCode = 'H';
   private static final String emptyString = "";
   private static final char backgroundCode = 'F';
   private static final char foregroundCode = 'T';
   private static final char offCode = '-';
   private static final char italicCode = 'I';
   private static final char boldAltCode = 'G';
   private static final char imageCode = 'B';
   private static final char fontCode = 'P';
   static final char escapeChar = '\u001b';
   private static final char fontNameCode = 'C';
   private static final char boldCode = 'B';
   private static final char onCode = '+';
   private static final char underlineCode = 'S';
   private static final char fontSizeCode = 'T';
   private static final String stopTag;
   public static final String openingTag;
   public static final String closingTag;
   public static final String imageTag;
   public static final String separator;
   public static final String linkTag;
   public static final String boldOnTag;
   public static final String boldOffTag;
   public static final String italicOnTag;
   public static final String italicOffTag;
   public static final String underlineOnTag;
   public static final String underlineOffTag;
   public static final String fontNameTag;
   public static final String colorTag;
   private static final String fontEndTag;
   public static final String sizeTag;
   public static final String colorEndTag;
   public static final String fontSizeEndTag;
   private static final String[] markupStrings = new String[]{decodeString(toDecodeChars("")), decodeString(toDecodeChars(""))};

   public static final char colorToCode(int colorValue) {
      switch(colorValue) {
         case -16777216:
            return 'T';
         case -1:
            return 'T';
         case 0:
            return 'N';
         case 128:
            return 'r';
         case 255:
            return 'R';
         case 32768:
            return 'v';
         case 32896:
            return 'j';
         case 65280:
            return 'V';
         case 65535:
            return 'J';
         case 8388608:
            return 'b';
         case 8388736:
            return 'm';
         case 8421376:
            return 'c';
         case 8421504:
            return 'g';
         case 12632256:
            return 'G';
         case 16711680:
            return 'B';
         case 16711935:
            return 'M';
         case 16776960:
            return 'C';
         case 16777215:
            return 'W';
         default:
            return '\u0004';
      }
   }

   public static final int codeToColor(char code) {
      switch(code) {
         case 'B':
            return ColorUtils.toDisplayInt(16711680);
         case 'C':
            return ColorUtils.toDisplayInt(16776960);
         case 'G':
            return ColorUtils.toDisplayInt(12632256);
         case 'J':
            return ColorUtils.toDisplayInt(65535);
         case 'M':
            return ColorUtils.toDisplayInt(16711935);
         case 'N':
            return ColorUtils.toDisplayInt(0);
         case 'R':
            return ColorUtils.toDisplayInt(255);
         case 'T':
            return ColorUtils.toDisplayInt(-1);
         case 'V':
            return ColorUtils.toDisplayInt(65280);
         case 'W':
            try {
               return ColorUtils.toDisplayInt(16777215);
            } catch (IndexOutOfBoundsException e) {
               throw e;
            }
         case 'b':
            return ColorUtils.toDisplayInt(8388608);
         case 'c':
            return ColorUtils.toDisplayInt(8421376);
         case 'g':
            return ColorUtils.toDisplayInt(8421504);
         case 'j':
            return ColorUtils.toDisplayInt(32896);
         case 'm':
            return ColorUtils.toDisplayInt(8388736);
         case 'r':
            return ColorUtils.toDisplayInt(128);
         case 'v':
            return ColorUtils.toDisplayInt(32768);
         default:
            DebugLog.report(markupStrings[0]);
            return ArgbColor.black().getValue();
      }
   }

   private static final int parseTagAt(String text, int ptr, MarkupListener listener) throws MarkupException {
      try {
         char code = text.charAt(++ptr);
         switch(code) {
            case imageCode:
               ++ptr;
               if (ptr < text.length() && text.charAt(ptr) == 'N') {
                  ++ptr;
                  int end = text.indexOf(markupStrings[1], ptr);
                  if (end > 0) {
                     listener.applyStyle(MarkupStyle.IMAGE, text.substring(ptr, end));
                     return end + 1;
                  }
               }
               break;
            case backgroundCode:
            case foregroundCode:
               MarkupStyle ms = code == backgroundCode ? MarkupStyle.BACKGROUND : MarkupStyle.FOREGROUND;
               ++ptr;

               rgbColor: {
                  try {
                     if (text.indexOf(stopTag, ptr) == ptr) {
                        break rgbColor;
                     }

                     if (text.indexOf(fontEndTag, ptr) == ptr) {
                        break rgbColor;
                     }
                  } catch (IndexOutOfBoundsException e) {
                     throw e;
                  }

                  listener.applyStyle(ms, codeToColor(text.charAt(ptr)));
                  return ptr;
               }

               // Explicit color: a 4-character prefix followed by "r,g,b" up to the closing parenthesis
               int rgbStart = ptr + 4;
               int rgbEnd = text.indexOf(41, rgbStart);
               if (rgbEnd > ptr) {
                  String[] components = StringUtils.split(text.substring(rgbStart, rgbEnd));
                  if (components.length == 3) {
                     int color = 0xff000000 | (FileNameUtils.parseInt(components[0]) & 0xff) << 16
                           | (FileNameUtils.parseInt(components[1]) & 0xff) << 8;
                     listener.applyStyle(ms, (FileNameUtils.parseInt(components[2]) & 0xff) << 0 | color);
                     return rgbEnd;
                  }
               }
               break;
            case linkCode:
               return parseLink(text, ptr + 1, listener);
            case fontCode:
               return parseFontTag(text, ptr + 1, listener);
            default:
               break;
         }

         throw new MarkupException(null);
      } catch (IndexOutOfBoundsException e) {
         throw new MarkupException(null);
      }
   }

   static final void parseMarkup(String text, MarkupListener listener) {
      if (!StringUtils.isEmpty(text)) {
         int len = text.length();
         int from = 0;
         int escape = text.indexOf(escapeChar);

         while(from < len) {
            if (escape >= 0 && escape != len - 1) {
               if (escape > from) {
                  listener.appendText(text.substring(from, escape));
               }

               try {
                  from = parseTagAt(text, escape, listener) + 1;
                  escape = text.indexOf(escapeChar, from);
               } catch (MarkupException e) {
                  from = escape;
                  escape = text.indexOf(escapeChar, escape + 1);
               }
            } else {
               listener.appendText(text.substring(from));
               break;
            }
         }
      }

   }

   public static final String[] splitOnSeparator(String text) {
      if (hasMarkup(text)) {
         int pos = text.indexOf(separator);
         if (pos >= 0) {
            StringBuffer buff = new StringBuffer("");
            int end = 0;
            String second = null;
            int len = separator.length();
            int from = 0;

            for(pos = text.indexOf(separator, from); pos != -1; pos = text.indexOf(separator, from)) {
               buff.append(text.substring(from, pos));
               from = pos + len;
               pos = text.indexOf(separator, from);
               if (pos != -1) {
                  if (end == 0) {
                     second = text.substring(from, pos);
                     end = 1;
                  }

                  from = pos + len;
               }
            }

            try {
               buff.append(text.substring(from));
               if (end != 0) {
                  return new String[]{second, buff.toString()};
               }
            } catch (IndexOutOfBoundsException e) {
               throw e;
            }
         }
      }

      return null;
   }

   private static int parseLink(String text, int ptr, MarkupListener listener) throws MarkupException, IndexOutOfBoundsException {
      String stopPattern = escapeChar + "";
      int pos = text.indexOf(stopPattern, ptr);
      if (pos > ptr) {
         String[] params = StringUtils.split(text.substring(ptr, pos));
         if (params != null && params.length == 4) {
            listener.applyStyle(MarkupStyle.LINK, params);
         }

         return pos + stopPattern.length() - 1;
      } else {
         throw new MarkupException(null);
      }
   }

   public static final String stripMarkup(String text) {
      if (hasMarkup(text)) {
         PlainTextSink listener = new PlainTextSink(null);
         parseMarkup(text, listener);
         return listener.toString();
      } else {
         return text;
      }
   }

   private static final int parseFontTag(String text, int ptr, MarkupListener listener) throws MarkupException, IndexOutOfBoundsException {
      boolean hasExtraParams = false;
      int start;
      int pos;
      char code;
      switch(text.charAt(ptr)) {
         case boldCode:
         case boldAltCode:
            pos = ptr + 1;
            code = text.charAt(pos);
            if (code == onCode) {
               listener.applyStyle(MarkupStyle.BOLD, true);
               return pos;
            }

            if (code == offCode) {
               listener.applyStyle(MarkupStyle.BOLD, false);
               return pos;
            }
            break;
         case fontNameCode:
            // The name ends at the first comma; the tag ends at the closing parenthesis
            ++ptr;
            hasExtraParams = true;
         case '(':
            pos = text.indexOf(hasExtraParams ? 44 : 41, ptr);
            if (pos <= ptr || hasExtraParams && text.indexOf(41, pos) < 0) {
               break;
            }

            listener.applyStyle(MarkupStyle.FONT_NAME, text.substring(ptr + 1, pos));
            if (hasExtraParams) {
               pos = text.indexOf(41, pos);
            }

            return pos;
         case italicCode:
            pos = ptr + 1;
            code = text.charAt(pos);
            if (code == onCode) {
               listener.applyStyle(MarkupStyle.ITALIC, true);
               return pos;
            }

            if (code == offCode) {
               listener.applyStyle(MarkupStyle.ITALIC, false);
               return pos;
            }
            break;
         case underlineCode:
            pos = ptr + 1;
            code = text.charAt(pos);
            if (code == onCode) {
               listener.applyStyle(MarkupStyle.UNDERLINE, true);
               return pos;
            }

            if (code == offCode) {
               listener.applyStyle(MarkupStyle.UNDERLINE, false);
               return pos;
            }
            break;
         case fontSizeCode:
            start = ptr + 1;
            pos = text.indexOf(fontSizeCode, start);
            if (start > 0) {
               double value = Conversion.toDouble(text.substring(start, pos));
               listener.applyStyle(MarkupStyle.FONT_SIZE, value);
               return pos;
            }
      }

      throw new MarkupException(null);
   }

   public static final boolean hasMarkup(String text) {
      try {
         return text.indexOf(escapeChar) >= 0;
      } catch (IndexOutOfBoundsException e) {
         throw e;
      }
   }

   private static String decodeString(char[] s) {
      int l = s.length;

      for(int i = 0; l > i; ++i) {
         int value;
         switch(i % 5) {
            case 0:
               value = 92;
               break;
            case 1:
               value = 8;
               break;
            case 2:
               value = 22;
               break;
            case 3:
               value = 34;
               break;
            default:
               value = 106;
         }

         s[i] = (char)(s[i] ^ value);
      }

      return (new String(s)).intern();
   }

   private static char[] toDecodeChars(String s) {
      char[] charArray = s.toCharArray();
      if (charArray.length == 1) {
         charArray[0] = (char)(charArray[0] ^ 106);
      }

      return charArray;
   }

   static {
      stopTag = decodeString(toDecodeChars(""));
      openingTag = decodeString(toDecodeChars(""));
      closingTag = decodeString(toDecodeChars(""));
      imageTag = decodeString(toDecodeChars(""));
      separator = decodeString(toDecodeChars(""));
      linkTag = decodeString(toDecodeChars(""));
      boldOnTag = decodeString(toDecodeChars(""));
      boldOffTag = decodeString(toDecodeChars(""));
      italicOnTag = decodeString(toDecodeChars(""));
      italicOffTag = decodeString(toDecodeChars(""));
      underlineOnTag = decodeString(toDecodeChars(""));
      underlineOffTag = decodeString(toDecodeChars(""));
      fontNameTag = decodeString(toDecodeChars(""));
      colorTag = decodeString(toDecodeChars(""));
      fontEndTag = decodeString(toDecodeChars(""));
      sizeTag = decodeString(toDecodeChars(""));
      colorEndTag = decodeString(toDecodeChars(""));
      fontSizeEndTag = decodeString(toDecodeChars(""));
   }
}
