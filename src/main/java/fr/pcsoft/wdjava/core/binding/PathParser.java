/*
 * Parses one path segment into the PathNode it was built for. Characters collect into a buffer,
 * and each name is resolved when a '.', ':', '[', tab or the end is reached. Until a root object
 * is found, names are looked up through WDIndirection, and the root is stored weakly as the node's
 * target. After that, names become ElementSteps, or PropertySteps after '..', and bracketed
 * integers become IndexSteps, appended in order to the node's steps.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

final class PathParser {

    /**
     * Fragments joined into the ParseException texts raised by parse.
     */
    private static final String[] messages = new String[]{
            /* 0 */ decode(toChars("")),
            /* 1 */ decode(toChars("")),
            /* 2 */ decode(toChars("")),
            /* 3 */ decode(toChars("")),
            /* 4 */ decode(toChars("")),
            /* 5 */ decode(toChars("")),
            /* 6 */ decode(toChars("")),
            /* 7 */ decode(toChars(""))
    };
    final PathNode node;
    /**
     * Set when a name is found only by the lookup with argument 4; following names are then
     * searched inside it instead of globally.
     */
    private WDObjet cachedObject;
    /**
     * Set by '..'; the next name must be a property name, and the flag is cleared once its
     * PropertyStep is added.
     */
    private boolean propertyMode;

    private PathParser(PathNode node) {
        this.node = node;
        this.cachedObject = null;
        this.propertyMode = false;
    }

    /**
     * The ParserTag argument is not read; this only delegates to the one-argument constructor.
     */
    PathParser(PathNode node, ParserTag tag) {
        this(node);
    }

    /**
     * Returns false when the name cannot be handled, which callers turn into an error or, for '.',
     * into part of a longer dotted name.
     */
    private boolean resolveSegment(String segment) {
        boolean handled = false;
        if (this.node.target != null) {
            PathStep step;
            if (this.propertyMode) {
                EWDPropriete prop = EWDPropriete.getPropByName(segment);
                if (prop == null) {
                    return false;
                }

                step = new PropertyStep(prop);
                this.propertyMode = false;
            } else {
                step = new ElementStep(segment);
            }

            if (this.node.steps == null) {
                this.node.steps = new LinkedList<>();
            }

            this.node.steps.add(step);
            handled = true;
        } else if (!this.propertyMode) {
            WDObjet resolved;
            if (this.cachedObject == null) {
                // Tries argument 5 first; if that finds nothing, the lookup with 4 may give a
                // container that scopes the next name.
                resolved = WDIndirection.get(segment, 5);
                if (resolved == null) {
                    this.cachedObject = WDIndirection.get(segment, 4);
                    if (this.cachedObject == null) {
                        return false;
                    }
                }
            } else {
                // Same two lookups, searched inside the earlier container; a failed lookup with 4
                // clears the container.
                resolved = WDIndirection.rechercherVariableDans(segment, this.cachedObject, 5);
                if (resolved == null) {
                    this.cachedObject = WDIndirection.rechercherVariableDans(segment, this.cachedObject, 4);
                    if (this.cachedObject == null) {
                        return false;
                    }
                }
            }

            // Only a result of a lookup with 5 becomes the target, held weakly so the binding does
            // not keep it alive.
            if (resolved != null) {
                this.node.target = new WeakReference<>(resolved);
            }

            handled = true;
        }

        return handled;
    }

    /**
     * Integer.parseInt does not trim, so '[ 2]' yields false, while '[-1]' is accepted.
     */
    private boolean parseIndex(String text) throws ParseException {
        boolean success = false;

        try {
            int index = Integer.parseInt(text);
            IndexStep step = new IndexStep(index);
            if (this.node.steps == null) {
                this.node.steps = new LinkedList<>();
            }

            this.node.steps.add(step);
            success = true;
        } catch (NumberFormatException ex) {
            // not a numeric index
        }

        return success;
    }

    private static String decode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; i++) {
            char c = chars[i];
            char key;
            switch (i % 5) {
                default:
                    key = 'M';
                    break;
                case 1:
                    key = 'q';
                    break;
                case 2:
                    key = 'r';
                    break;
                case 3:
                    key = 'k';
                    break;
                case 0:
                    key = 'Q';
                    break;
            }

            chars[i] = (char) (key ^ c);
        }

        return new String(chars).intern();
    }

    private static char[] toChars(String input) {
        char[] result = input.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 77);
        }

        return result;
    }

    /**
     * For example, in 'a.b[2]..c', with each name resolving: 'a' becomes the root at the first
     * '.', 'b' becomes an ElementStep at '[', 2 becomes an IndexStep, '..' turns on property mode,
     * and 'c' becomes a PropertyStep at the end.
     */
    final void parse(String input) throws ParseException {
        StringBuilder builder = new StringBuilder();
        String string;
        String trimmed = input.trim();
        int length = trimmed.length();

        for (int i = 0; i < length; i++) {
            char c = trimmed.charAt(i);
            // a separator right after a resolved index ends no name: the index already took it
            boolean afterIndex = i > 0 && trimmed.charAt(i - 1) == ']' && this.node.target != null;
            switch (c) {
                case '\t':
                    // The rest of the input after a tab names the bound property
                    string = builder.toString();
                    // The pending name is resolved unless it is empty right after a resolved
                    // index.
                    if ((!string.equals("") || !afterIndex) && !this.resolveSegment(string)) {
                        throw new ParseException(messages[6] + string + messages[5], 0);
                    }

                    builder.setLength(0);
                    // All text after the tab is the property name; the method returns at once, so
                    // the end-of-input checks do not run.
                    String propertyName = trimmed.substring(i + 1);
                    this.node.property = EWDPropriete.getPropByName(propertyName);
                    if (this.node.property == null) {
                        throw new ParseException(messages[1] + propertyName + messages[5], i);
                    }
                    return;
                case '.':
                case ':':
                    // A leading ':' is skipped, so ':a.b' parses like 'a.b'.
                    if (c != ':' || i != 0) {
                        // ".." introduces a property of the current element
                        if (c != '.' || i >= length - 1 || trimmed.charAt(i + 1) != '.' || this.propertyMode) {
                            string = builder.toString();
                            // An empty name before a separator is an error unless the separator
                            // follows a resolved index, as in 'a[1].b'.
                            if (string.equals("") && !afterIndex) {
                                throw new ParseException(messages[4], i);
                            } else if (string.equals("") || this.resolveSegment(string)) {
                                builder.setLength(0);
                            } else {
                                // Before the root is found, an unresolved name keeps its '.', so
                                // 'x.y' is retried as one dotted name.
                                if (c == '.' && this.node.target == null) {
                                    builder.append('.');
                                } else {
                                    throw new ParseException(messages[6] + string + messages[5], 0);
                                }
                            }
                        } else {
                            // A pending name is resolved before property mode starts; the extra
                            // increment consumes the second '.'.
                            if (builder.length() > 0 && this.resolveSegment(builder.toString()))
                                builder.setLength(0);
                            this.propertyMode = true;
                            i++;
                        }
                    }
                    break;
                case '[':
                    // the name before the index is resolved first: the index applies to its element
                    string = builder.toString();
                    if (!string.equals("") && !this.resolveSegment(string)) {
                        throw new ParseException(messages[6] + string + messages[5], i);
                    }
                    builder.setLength(0);
                    int close = trimmed.indexOf(']', i + 1);
                    if (close < 0) {
                        throw new ParseException(messages[3], i);
                    }

                    if (!this.parseIndex(trimmed.substring(i + 1, close))) {
                        throw new ParseException(messages[2], i);
                    }

                    // Jumping to ']' makes the loop's increment resume just after the bracket.
                    i = close;
                    break;
                default:
                    builder.append(c);
            }
        }

        // A pending name is resolved, and a parse that never found a root target fails.
        string = builder.toString();
        if (!string.equals("") && !this.resolveSegment(string)) {
            throw new ParseException(messages[6] + string + messages[7], trimmed.length());
        } else if (this.node.target == null) {
            throw new ParseException(messages[0], trimmed.length());
        }
    }
}
