/*
 * Builds a version string from four entries in the BUILD configuration section, joined with dots.
 * It appends a suffix when a boolean entry in that section is true. The key names and the suffix
 * come from a static table built once when the class loads.
 */
package fr.pcsoft.wdjava.core.version;

import fr.pcsoft.wdjava.core.application.ConfigSection;
import fr.pcsoft.wdjava.core.application.Configuration;

public final class BuildInfo {
    /**
     * Index use: entries 2, 3, 1 and 5 give the four dotted parts in that order, entry 0 is the
     * flag, and entry 4 is the appended suffix.
     */
    private static final String[] keys = {toChars(decode("")), toChars(decode("")),
            toChars(decode("")), toChars(decode("")), toChars(decode("")),
            toChars(decode(""))};

    public static String getVersion() {
        // Missing entries default to empty, so with nothing configured the result is just "...".
        StringBuilder sb = new StringBuilder(8);
        sb.append(Configuration.getString(ConfigSection.BUILD, keys[2], ""))
                .append('.')
                .append(Configuration.getString(ConfigSection.BUILD, keys[3], ""))
                .append('.')
                .append(Configuration.getString(ConfigSection.BUILD, keys[1], ""))
                .append('.')
                .append(Configuration.getString(ConfigSection.BUILD, keys[5], ""));
        String version = sb.toString();
        // The suffix is added only when the flag entry is present and true; a missing entry counts
        // as false.
        if (Configuration.getBoolean(ConfigSection.BUILD, keys[0], false)) {
            version += keys[4];
        }
        return version;
    }

    private static String toChars(char[] chars) {
        int arrayLength = chars.length;
        for (int i = 0; arrayLength > i; i++) {
            char c = chars[i];
            int xor;
            switch (i % 5) {
                case 0:
                    xor = 41;
                    break;
                case 1:
                    xor = 49;
                    break;
                case 2:
                    xor = 8;
                    break;
                case 3:
                    xor = 122;
                    break;
                default:
                    xor = 81;
            }
            chars[i] = (char) (c ^ xor);
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-character input is changed before it reaches toChars.
     */
    private static char[] decode(String s) {
        char[] char_array = s.toCharArray();
        if (char_array.length == 1) {
            char_array[0] = (char) (char_array[0] ^ 0x51);
        }
        return char_array;
    }
}
