/*
 * Checks and reshapes text typed into a TextChamp against an input mask picked by an integer mode
 * from 0 to 63. The static initializer builds the text of every pattern and message once by
 * passing string literals through toDecodableChars and then unscramble. setMode then sets up the
 * instance from one of those mode numbers: a full Pattern, an optional partial Pattern, a
 * Formatter run on inserted text, a Formatter run by filterText, a length cap and an error
 * message. On each edit, formatTextWithFlags splices the inserted text into the field's current
 * text and returns either the inserted text or INVALID_VALUE. matchesFull, matchesPartial and the
 * getters expose the same state to callers.
 */
package fr.pcsoft.wdjava.ui.input;

import java.util.regex.Pattern;

import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * A TextEditor whose behaviour depends entirely on the fields that setMode last filled in. The
 * constructors call setMode, so every instance starts from a known mode.
 */
public class MaskFilter implements TextEditor {

	/**
	 * Each MODE_ constant's value equals the number in its name. setMode keeps values from MODE_0
	 * to MODE_63 and replaces anything outside that range with MODE_0.
	 */
	public final static  int MODE_57                             = 57;
	public final static  int MODE_2                              = 2;
	public final static  int MODE_8                              = 8;

	public		   final static  int MODE_58 = 58;
	/**
	 * MODE_64 has no case in setMode. It is the exclusive upper bound in the range check, so
	 * passing it gives MODE_0.
	 */
	public		   final static  int MODE_64 = 64;
	public		   final static  int MODE_12 = 12;
	public		   final static  int MODE_59 = 59;
	public		   final static  int MODE_51 = 51;
	public		   final static  int MODE_53 = 53;
	public		   final static  int MODE_34 = 34;
	public		   final static  int MODE_62 = 62;
	public		   final static  int MODE_52 = 52;
	public		   final static  int MODE_46 = 46;
	public		   final static  int MODE_30 = 30;
	public		   final static  int MODE_40 = 40;
	public		   final static  int MODE_55 = 55;
	public		   final static  int MODE_23 = 23;
	public		   final static  int MODE_37 = 37;
	public		   final static  int MODE_60 = 60;
	public		   final static  int MODE_44 = 44;
	public		   final static  int MODE_33 = 33;
	public		   final static  int MODE_56 = 56;
	public		   final static  int MODE_25 = 25;
	public		   final static  int MODE_16 = 16;
	public		   final static  int MODE_22 = 22;
	public		   final static  int MODE_6  = 6;
	public		   final static  int MODE_48 = 48;
	public		   final static  int MODE_61 = 61;
	public		   final static  int MODE_13 = 13;
	public		   final static  int MODE_47 = 47;
	public		   final static  int MODE_26 = 26;
	public		   final static  int MODE_41 = 41;
	public		   final static  int MODE_17 = 17;
	public		   final static  int MODE_49 = 49;
	public		   final static  int MODE_0  = 0;
	public		   final static  int MODE_11 = 11;
	public		   final static  int MODE_36 = 36;
	public		   final static  int MODE_43 = 43;
	public		   final static  int MODE_1  = 1;
	public		   final static  int MODE_54 = 54;
	public		   final static  int MODE_15 = 15;
	public		   final static  int MODE_38 = 38;
	public		   final static  int MODE_10 = 10;

	public		   final static  int MODE_9                      = 9;
	public		   final static  int MODE_31                     = 31;
	public		   final static  int MODE_42                     = 42;
	public		   final static  int MODE_7                      = 7;
	public		   final static  int MODE_24                     = 24;
	public		   final static  int MODE_27                     = 27;
	public		   final static  int MODE_35                     = 35;
	public		   final static  int MODE_28                     = 28;
	public		   final static  int MODE_18                     = 18;
	public		   final static  int MODE_45                     = 45;
	public		   final static  int MODE_14                     = 14;
	public		   final static  int MODE_21                     = 21;
	public		   final static  int MODE_50                     = 50;
	public		   final static  int MODE_20                     = 20;
	public		   final static  int MODE_63                     = 63;
	public		   final static  int MODE_19                     = 19;
	public		   final static  int MODE_32                     = 32;
	public		   final static  int MODE_39                     = 39;
	public		   final static  int MODE_4                      = 4;
	public		   final static  int MODE_3                      = 3;

	public		   final static  int MODE_5                      = 5;

	public		   final static  int MODE_29        = 29;

	private static final char DOT_CHAR = '.';

	/**
	 * The string formatTextWithFlags returns in place of the inserted text when the edited text
	 * fails the full pattern. Callers tell a rejection apart from accepted text by comparing
	 * against this constant, so its value must never be a legal insertion.
	 */
	public         final static  String INVALID_VALUE;

	private final static  String FIRST_SPARE_TEXT;

	private final static  String SECOND_SPARE_TEXT;
	private final static  String THIRD_SPARE_TEXT;
	private final static  String FOURTH_SPARE_TEXT;
	private final static  String MODE_30_PATTERN_TEXT;
	private final static  String FIFTH_SPARE_TEXT;
	private final static  String SIXTH_SPARE_TEXT;
	/**
	 * The 122 pattern and message texts, indexed directly by setMode and buildPattern. Several
	 * modes share an index: 121 serves MODE_46, 47, 48 and 59, and 47 serves MODE_29, 51, 52 and
	 * 56. Editing one entry therefore changes every mode that uses it.
	 */
	private final static  String[] patternTexts;

	static {
		// The steps for each static field are the same: take the literal's chars through
		// toDecodableChars, then through unscramble. All these assignments must finish before any
		// constructor runs setMode, which compiles entries of patternTexts. Java's class
		// initialization guarantees that order.
		char[] chars;
		// The size 122 must cover the highest index used anywhere in setMode, which is 121. Adding
		// a text past that index needs a larger array, or the initializer throws
		// ArrayIndexOutOfBoundsException.
		String[] texts = new String[122];
		chars = toDecodableChars("");
		FIRST_SPARE_TEXT = unscramble(chars);
		chars = toDecodableChars("");
		INVALID_VALUE = unscramble(chars);
		chars = toDecodableChars("");
		SECOND_SPARE_TEXT = unscramble(chars);
		chars = toDecodableChars("");
		THIRD_SPARE_TEXT = unscramble(chars);

		chars = toDecodableChars("");
		FOURTH_SPARE_TEXT = unscramble(chars);
		chars = toDecodableChars("");
		MODE_30_PATTERN_TEXT = unscramble(chars);
		chars = toDecodableChars("");
		FIFTH_SPARE_TEXT = unscramble(chars);
		chars = toDecodableChars("");
		SIXTH_SPARE_TEXT = unscramble(chars);
		// The entries are filled strictly by index from 0 to 121. Each slot has its own literal,
		// so reordering these lines changes which text a mode's index points to.
		texts[0] = unscramble(toDecodableChars(""));
		texts[1] = unscramble(toDecodableChars(""));
		texts[2] = unscramble(toDecodableChars(""));
		texts[3] = unscramble(toDecodableChars(""));
		texts[4] = unscramble(toDecodableChars(""));
		texts[5] = unscramble(toDecodableChars(""));
		texts[6] = unscramble(toDecodableChars(""));
		texts[7] = unscramble(toDecodableChars(""));
		texts[8] = unscramble(toDecodableChars(""));
		texts[9] = unscramble(toDecodableChars(""));
		texts[10] = unscramble(toDecodableChars(""));
		texts[11] = unscramble(toDecodableChars(""));
		texts[12] = unscramble(toDecodableChars(""));
		texts[13] = unscramble(toDecodableChars(""));
		texts[14] = unscramble(toDecodableChars(""));
		texts[15] = unscramble(toDecodableChars(""));
		texts[16] = unscramble(toDecodableChars(""));
		texts[17] = unscramble(toDecodableChars(""));
		texts[18] = unscramble(toDecodableChars(""));
		texts[19] = unscramble(toDecodableChars(""));
		texts[20] = unscramble(toDecodableChars(""));
		texts[21] = unscramble(toDecodableChars(""));
		texts[22] = unscramble(toDecodableChars(""));
		texts[23] = unscramble(toDecodableChars(""));
		texts[24] = unscramble(toDecodableChars(""));
		texts[25] = unscramble(toDecodableChars(""));
		texts[26] = unscramble(toDecodableChars(""));
		texts[27] = unscramble(toDecodableChars(""));
		texts[28] = unscramble(toDecodableChars(""));
		texts[29] = unscramble(toDecodableChars(""));
		texts[30] = unscramble(toDecodableChars(""));
		texts[31] = unscramble(toDecodableChars(""));
		texts[32] = unscramble(toDecodableChars(""));
		texts[33] = unscramble(toDecodableChars(""));
		texts[34] = unscramble(toDecodableChars(""));
		texts[35] = unscramble(toDecodableChars(""));
		texts[36] = unscramble(toDecodableChars(""));
		texts[37] = unscramble(toDecodableChars(""));
		texts[38] = unscramble(toDecodableChars(""));
		texts[39] = unscramble(toDecodableChars(""));
		texts[40] = unscramble(toDecodableChars(""));
		texts[41] = unscramble(toDecodableChars(""));
		texts[42] = unscramble(toDecodableChars(""));
		texts[43] = unscramble(toDecodableChars(""));
		texts[44] = unscramble(toDecodableChars(""));
		texts[45] = unscramble(toDecodableChars(""));
		texts[46] = unscramble(toDecodableChars(""));
		texts[47] = unscramble(toDecodableChars(""));
		texts[48] = unscramble(toDecodableChars(""));
		texts[49] = unscramble(toDecodableChars(""));
		texts[50] = unscramble(toDecodableChars(""));
		texts[51] = unscramble(toDecodableChars(""));
		texts[52] = unscramble(toDecodableChars(""));
		texts[53] = unscramble(toDecodableChars(""));
		texts[54] = unscramble(toDecodableChars(""));
		texts[55] = unscramble(toDecodableChars(""));
		texts[56] = unscramble(toDecodableChars(""));
		texts[57] = unscramble(toDecodableChars(""));
		texts[58] = unscramble(toDecodableChars(""));
		texts[59] = unscramble(toDecodableChars(""));
		texts[60] = unscramble(toDecodableChars(""));
		texts[61] = unscramble(toDecodableChars(""));
		texts[62] = unscramble(toDecodableChars(""));
		texts[63] = unscramble(toDecodableChars(""));
		texts[64] = unscramble(toDecodableChars(""));
		texts[65] = unscramble(toDecodableChars(""));
		texts[66] = unscramble(toDecodableChars(""));
		texts[67] = unscramble(toDecodableChars(""));
		texts[68] = unscramble(toDecodableChars(""));
		texts[69] = unscramble(toDecodableChars(""));
		texts[70] = unscramble(toDecodableChars(""));
		texts[71] = unscramble(toDecodableChars(""));
		texts[72] = unscramble(toDecodableChars(""));
		texts[73] = unscramble(toDecodableChars(""));
		texts[74] = unscramble(toDecodableChars(""));
		texts[75] = unscramble(toDecodableChars(""));
		texts[76] = unscramble(toDecodableChars(""));
		texts[77] = unscramble(toDecodableChars(""));
		texts[78] = unscramble(toDecodableChars(""));
		texts[79] = unscramble(toDecodableChars(""));
		texts[80] = unscramble(toDecodableChars(""));
		texts[81] = unscramble(toDecodableChars(""));
		texts[82] = unscramble(toDecodableChars(""));
		texts[83] = unscramble(toDecodableChars(""));
		texts[84] = unscramble(toDecodableChars(""));
		texts[85] = unscramble(toDecodableChars(""));
		texts[86] = unscramble(toDecodableChars(""));
		texts[87] = unscramble(toDecodableChars(""));
		texts[88] = unscramble(toDecodableChars(""));
		texts[89] = unscramble(toDecodableChars(""));
		texts[90] = unscramble(toDecodableChars(""));
		texts[91] = unscramble(toDecodableChars(""));
		texts[92] = unscramble(toDecodableChars(""));
		texts[93] = unscramble(toDecodableChars(""));
		texts[94] = unscramble(toDecodableChars(""));
		texts[95] = unscramble(toDecodableChars(""));
		texts[96] = unscramble(toDecodableChars(""));
		texts[97] = unscramble(toDecodableChars(""));
		texts[98] = unscramble(toDecodableChars(""));
		texts[99] = unscramble(toDecodableChars(""));
		texts[100] = unscramble(toDecodableChars(""));
		texts[101] = unscramble(toDecodableChars(""));
		texts[102] = unscramble(toDecodableChars(""));
		texts[103] = unscramble(toDecodableChars(""));
		texts[104] = unscramble(toDecodableChars(""));
		texts[105] = unscramble(toDecodableChars(""));
		texts[106] = unscramble(toDecodableChars(""));
		texts[107] = unscramble(toDecodableChars(""));
		texts[108] = unscramble(toDecodableChars(""));
		texts[109] = unscramble(toDecodableChars(""));
		texts[110] = unscramble(toDecodableChars(""));
		texts[111] = unscramble(toDecodableChars(""));
		texts[112] = unscramble(toDecodableChars(""));
		texts[113] = unscramble(toDecodableChars(""));
		texts[114] = unscramble(toDecodableChars(""));
		texts[115] = unscramble(toDecodableChars(""));
		texts[116] = unscramble(toDecodableChars(""));
		texts[117] = unscramble(toDecodableChars(""));
		texts[118] = unscramble(toDecodableChars(""));
		texts[119] = unscramble(toDecodableChars(""));
		texts[120] = unscramble(toDecodableChars(""));
		texts[121] = unscramble(toDecodableChars(""));
		// The field is published only after every slot has been filled.
		patternTexts = texts;
		// Both ends start at -1. formatTextWithFlags resets them to -1 at the start of each call,
		// so -1 is the value the selection getters report here.
		range = new int[] {
			-1, -1, 
		};
	}

	/**
	 * Always holds a value from MODE_0 to MODE_63, because setMode clamps out-of-range input and
	 * its default branch falls back to MODE_0.
	 */
	private int mode=0;

	/**
	 * The full-mask pattern. When it is null, formatTextWithFlags skips the splice check and
	 * matchesFull accepts anything.
	 */
	private Pattern pattern = null;
	/**
	 * Applied by applyFilter to inserted text on the non-pending path of formatTextWithFlags. In
	 * modes 1, 2, 3, 7 and 8 it is the same object as postFilter.
	 */
	private Formatter preFilter = null;
	/**
	 * Used only by matchesPartial. Null means any text counts as a partial match.
	 */
	private Pattern partialPattern = null;
	/**
	 * Applied only through filterText, which formatTextWithFlags calls when hasPendingData is
	 * true.
	 */
	private Formatter postFilter = null;
	/**
	 * -1 means no truncation, because formatTextWithFlags only truncates when maxLength > 0.
	 * Integer.MAX_VALUE also never truncates, since no buffer length can exceed it.
	 */
	private int maxLength = -1;
	private String errorMessage = "";
	/**
	 * Holds the text seen by filterText just before postFilter reshaped it. It is reset to null at
	 * the start of every formatTextWithFlags call and by clear.
	 */
	private String lastValue = null;

	/**
	 * Static, so all MaskFilter instances share one pair of selection bounds. A call on any
	 * instance resets the pair to -1, -1 for every other instance too.
	 */
	static int[] range;
	/**
	 * MODE_0 leaves every pattern and filter null, so text passes through unchanged and is never
	 * rejected.
	 */
	public MaskFilter() {
		this(MODE_0);
	}
	/**
	 * The whole setup happens in setMode, so an out-of-range _mode gives a working MODE_0 filter
	 * instead of throwing.
	 */
	public MaskFilter(int _mode) {
		
		setMode(_mode);
	}

	/**
	 * When no pre-filter is set, the text is returned as is, so modes without one still take part
	 * in the pattern check.
	 */
	private String applyFilter(String _text,int _beginPos,TextChamp _field) {
		return (preFilter != null) ? preFilter.format(_text,_beginPos,_field) : _text;
	}

	// Builds the full or partial pattern; "spaced" appends a repeated group.
	private static final String buildPattern(boolean full, boolean spaced)
	{
		// Only the full flag chooses the base text: full uses index 1, otherwise index 0. Both
		// branches then apply the same spaced step.
		String pattern;
		if (full)
		{
			pattern = patternTexts[1];

			// With spaced set, the result is base + patternTexts[2] + base + patternTexts[3], so
			// the base text appears twice. MODE_63 uses this for both its patterns, while MODE_27
			// uses the unspaced form.
			if (spaced)
				pattern = pattern + patternTexts[2] + pattern + patternTexts[3];
		} else
		{
			pattern = patternTexts[0];
			if (spaced)
				pattern = pattern + patternTexts[2] + pattern + patternTexts[3];
		}
		return pattern;
	}

	// Drops the input when it starts with a character typed by a shifted digit key.
	private String rejectPrefix(String arg) {
		// An empty string passes through unchanged. Only the first character is checked, so "(12"
		// becomes "" but "1(2" is kept whole.
		if (arg.length() > 0) {
			switch (arg.charAt(0)) {
				case '"':
				case '&':
				case '\'':
				case '(':
				case '-':
				case '_':
				// These four cases compare the char against code points written in hex, so they
				// match the single chars with those values.
				case 0xE9:
				case 0xE8:
				case 0xE7:
				case 0xE0:
					return "";
			}
		}
		return arg;
	}

	/**
	 * Each call creates a new ToUpperFilter bound to this MaskFilter. The modes that want the same
	 * object for both roles assign postFilter = preFilter instead of calling this twice.
	 */
	private final Formatter createUpperCaseFilter() {
		return new ToUpperFilter(this);
	}

	/**
	 * Like createUpperCaseFilter, this returns a fresh LowerCaseFilter tied to this instance on
	 * every call.
	 */
	private final Formatter createLowerCaseFilter() {
		return new LowerCaseFilter(this);
	}


	
	/**
	 * Only a one-char literal is XORed with 0x07 here. unscramble then XORs position 0 with 0x1a,
	 * so a one-char input ends up XORed with 0x07 ^ 0x1a = 0x1d overall. An empty literal gives an
	 * empty array.
	 */
	private static  char[] toDecodableChars(String arg) {
		char[] chars = arg.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 0x07);
		return chars;
	}

	/**
	 * Works in place on the array it receives. Each char is XORed with a key chosen by its
	 * position modulo 5, so the keys repeat every five chars. For example, index 7 gives 7 % 5 =
	 * 2, which picks 0x5a.
	 */
	private    static String unscramble(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; ++i) {
			char k = chars[i];
			int byteXor = 0;
			switch (i % 5) {
				case 0:
					byteXor = 0x1a;
					break;
				case 1:
					byteXor = 0x1d;
					break;
				case 2:
					byteXor = 0x5a;
					break;
				case 3:
					byteXor = 0x12;
					break;
				default:
					byteXor = 0x7;
					break;
			}
			chars[i] = (char) (k ^ byteXor);
		}
		// intern makes equal results share one String instance across the class.
		return new String(chars).intern();
	}
	
	
	
	/**
	 * Returns the shared static range. formatTextWithFlags sets it to -1 on every call.
	 */
	@Override
	public final int getSelectionStart() {
		return range[0];
	}
	@Override
	public final int getSelectionEnd() {
		return range[1];
	}
	/**
	 * Both flags are false, so the call always takes the pre-filter and full-pattern path.
	 */
	@Override
	public String formatText(TextChamp field, String curText, int beginPos, int length,TextEditor instance) {
		return formatTextWithFlags(field, curText, beginPos, length,false,false,instance);
	}


	// Filters the inserted text; returns INVALID_VALUE when the resulting display text breaks the mask.
	@Override
	public String formatTextWithFlags(TextChamp field, String curText, int beginPos,int length, boolean hasPendingData,boolean hasImeActive, TextEditor filterInstance) {
		
		// These resets come first, so a rejected or pending call never leaves lastValue or the
		// selection bounds from an earlier edit.
		lastValue = null;
		range[0] = -1;
		range[1] = -1;
		
		// Only hasPendingData picks the route. If it is true, the text goes through filterText and
		// postFilter, which also sets lastValue. Otherwise the text goes through the pre-filter,
		// and in MODE_5 rejectPrefix runs first, so a leading listed char empties the insertion
		// before the pre-filter sees it.
		String inserted = hasPendingData?filterText(curText, beginPos,field):applyFilter(mode == MODE_5 ? rejectPrefix(curText) : curText,beginPos,field);
		
		String str = inserted;
		// Pending text is returned after post-filtering without any mask check. Only the
		// non-pending path can yield INVALID_VALUE.
		if (!hasPendingData) {
			if (pattern != null) {
				// Relies on getTexteAffiche() returning non-null text. The splice below indexes
				// into it with beginPos and length.
				String text = field.getTexteAffiche();
				// The capacity is the expected size after the replacement. For example, text
				// "abcdef" with length 2 and str "XY" gives 6 - 2 + 2 = 6.
				StringBuffer tmpBuffer = new StringBuffer(text.length() - length + str.length());
				// Replaces the chars from beginPos to beginPos+length with the inserted text.
				// Continuing the example with beginPos 2: "ab" + "XY" + "ef" gives "abXYef". If
				// beginPos+length is beyond the text, substring throws
				// StringIndexOutOfBoundsException.
				tmpBuffer.append(text.substring(0, beginPos)).append(str).append(text.substring(beginPos+length));
				// Truncation happens before matching, so chars past the cap are ignored rather
				// than rejected. With maxLength 4, "abXYef" is checked as "abXY".
				if (maxLength > 0 && maxLength < tmpBuffer.length())
					tmpBuffer.setLength(maxLength);
				// matches() must consume the whole spliced string. On success the method returns
				// the pre-filtered insertion, not the spliced text.
				if (pattern.matcher(tmpBuffer.toString()).matches())
					str = inserted;
				else
					str = INVALID_VALUE;
			}
		}
		return str;
	}

    /**
     * Every call rebuilds the state from scratch, so switching modes never leaves behind a filter
     * or pattern from the previous mode.
     */
    public void setMode(int _mode) {
		// For example, -1 and 64 both become MODE_0, while 63 is kept.
		if (_mode < MODE_0 || _mode >= MODE_64) {
			_mode = MODE_0;
		}
		mode = _mode;

		// Cleared before the switch, because most cases set only some of these fields and rely on
		// the rest staying null, "" or -1.
		pattern = null;
		preFilter = null;
		partialPattern = null;
		postFilter = null;
		errorMessage = "";
		maxLength = -1;

		switch (_mode) {
			case MODE_0: {
				break;
			}
			case MODE_1: {
				// The same CapitalizeFilter object serves both roles, so formatTextWithFlags and
				// filterText share one instance.
				preFilter = new CapitalizeFilter(this);
				postFilter = preFilter;
				break;
			}
			
			case MODE_2: {
				preFilter = createUpperCaseFilter();
				postFilter = preFilter;
				break;
			}
	
			case MODE_3: {
				preFilter = createLowerCaseFilter();
				postFilter = preFilter;
				break;
			}

			case MODE_4: {
				// MODE_4 and MODE_7 compile the same text at index 76. MODE_7 also adds upper-case
				// filtering.
				pattern = Pattern.compile(patternTexts[76]);
				break;
			}
			
			case MODE_5: {
				// This is the only mode for which formatTextWithFlags first passes the insertion
				// through rejectPrefix.
				pattern = Pattern.compile(patternTexts[22]);
				break;
			}
			case MODE_6: {
				pattern = Pattern.compile(patternTexts[44]);
				break;
			}
			case MODE_7: {
				pattern = Pattern.compile(patternTexts[76]);
				preFilter = createUpperCaseFilter();
				postFilter = preFilter;
				break;
			}
			case MODE_8: {
				pattern = Pattern.compile(patternTexts[44]);
				preFilter = createUpperCaseFilter();
				postFilter = preFilter;
				break;
			}
			case MODE_9: {
				pattern = Pattern.compile(patternTexts[114]);
				break;
			}
			case MODE_10: {
				pattern = Pattern.compile(patternTexts[68]);
				// A cap of 255 means longer spliced text is cut before the pattern is matched.
				maxLength = 255;
				break;
			}
			case MODE_11: {
				pattern = Pattern.compile(patternTexts[39]);
				maxLength = 13;
				// The message comes from MessageBundle using key text index 100 and an empty
				// argument array. It is stored for getErrorMessage and is not used within this
				// class.
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[100],
				        new String[] {
				        });
				break;
			}
			case MODE_12: {
				pattern = Pattern.compile(patternTexts[39]);
				maxLength = 15;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[46],
				        new String[] {
				        });
				break;
			}
			case MODE_13: {
				pattern = Pattern.compile(patternTexts[89]);
				break;
			}
			case MODE_14: {
				// Unlike MODE_7 and MODE_8, only the pre-filter is set, so filterText returns text
				// unchanged here and never sets lastValue.
				pattern = Pattern.compile(patternTexts[89]);
				preFilter = createUpperCaseFilter();
				break;
			}
			case MODE_15: {
				pattern = Pattern.compile(patternTexts[9]);
				preFilter = new AmpersandFilter(this);
				break;
			}
			case MODE_16: {
				pattern = Pattern.compile(patternTexts[6]);
				maxLength = 255;
				break;
			}
			case MODE_17: {
				pattern = Pattern.compile(patternTexts[95]);
				maxLength = 255;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[82],
				        new String[] {
				        });
				break;
			}
			case MODE_18: {
				// The two roles use different filter classes in this mode, so pending text and
				// typed text are reshaped differently.
				preFilter = new UpperCaseOnlyFilter(this);
				postFilter = createUpperCaseFilter();
				break;
			}
			case MODE_19: {
				pattern = Pattern.compile(patternTexts[52]);
				break;
			}
			case MODE_20: {
				pattern = Pattern.compile(patternTexts[52]);
				preFilter = createUpperCaseFilter();
				break;
			}
			case MODE_21: {
				pattern = Pattern.compile(patternTexts[12]);
				preFilter = new TrailingDotFormatter(this);
				// Among modes 21 to 26, this is the only one that sets a full pattern and both
				// filters but no partial pattern and no error message.
				postFilter = new DateDotFormatter(this);
				maxLength = 14;
				break;
			}
			case MODE_22: {
				pattern = Pattern.compile(patternTexts[19]);
				preFilter = new DecimalFilter(this);
				// partialPattern is checked only by matchesPartial. formatTextWithFlags always
				// tests against the full pattern.
				partialPattern = Pattern.compile(patternTexts[36]);
				maxLength = 15;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[25],
				        new String[] {
				        });
				break;
			}
			case MODE_23: {
				pattern = Pattern.compile(patternTexts[84]);
				partialPattern = Pattern.compile(patternTexts[93]);
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[94],
				        new String[] {
				        });
				maxLength = 39;
				break;
			}
			case MODE_24: {
				pattern = Pattern.compile(patternTexts[61]);
				preFilter = new SevenDigitSuffixFormatter(this);
				partialPattern = Pattern.compile(patternTexts[4]);
				postFilter = new TripleSpaceFormatter(this);
				// MODE_41 compiles the same pattern pair (indices 61 and 4) with the same cap but
				// no filters. Changing these indices affects both modes.
				maxLength = 9;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[118],
				        new String[] {
				        });
				break;
			}
			case MODE_25: {
				pattern = Pattern.compile(patternTexts[49]);

				preFilter = new DateCompletionFilter(this);

				partialPattern = Pattern.compile(patternTexts[103]);
				postFilter = new LimitedTripleSpaceFormatter(this);
				maxLength = 14;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[106],
				        new String[] {
				        });
				break;
			}
			case MODE_26: {
				pattern = Pattern.compile(patternTexts[43]);
				partialPattern = Pattern.compile(patternTexts[109]);
				postFilter = new Mode26Formatter(this);
				maxLength = 17;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[65],
				        new String[] {
				        });
				break;
			}
			case MODE_27: {
				// The full pattern is the unspaced base at index 1, and the partial pattern is the
				// unspaced base at index 0.
				pattern = Pattern.compile(buildPattern(true, false));
				partialPattern = Pattern.compile(buildPattern(false, false));

				preFilter = createLowerCaseFilter();
				// Integer.MAX_VALUE means truncation never happens, because maxLength <
				// tmpBuffer.length() cannot be true.
				maxLength = Integer.MAX_VALUE;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[108],
				        new String[] {
				        });
				break;
			}
			case MODE_28: {
				pattern = Pattern.compile(patternTexts[50]);
				partialPattern = Pattern.compile(patternTexts[7]);
				preFilter = createUpperCaseFilter();
				maxLength = Integer.MAX_VALUE;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[64],
				        new String[] {
				        });
				break;
			}
			case MODE_29: {
				pattern = Pattern.compile(patternTexts[47]);
				partialPattern = Pattern.compile(patternTexts[29]);
				maxLength = 5;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[91],
				        new String[] {
				        });
				break;
			}
			case MODE_30: {
				// This mode's full pattern comes from its own static field instead of
				// patternTexts.
				pattern = Pattern.compile(MODE_30_PATTERN_TEXT);
				partialPattern = Pattern.compile(patternTexts[35]);
				preFilter = new SpacedGroupFilter(this);
				postFilter = new NumberFilter(this);
				maxLength = 42;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[28],
				        new String[] {
				        });
				break;
			}
			case MODE_31: {
				pattern = Pattern.compile(patternTexts[32]);
				partialPattern = Pattern.compile(patternTexts[59]);
				postFilter = new Mode31ReplaceFilter(this);
				maxLength = 19;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[16],
				        new String[] {
				        });
				break;
			}
			case MODE_32: {
				pattern = Pattern.compile(patternTexts[70]);
				partialPattern = Pattern.compile(patternTexts[74]);
				postFilter = new Mode32ReplaceFilter(this);
				maxLength = 17;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[78],
				        new String[] {
				        });
				break;
			}
			case MODE_33: {
				pattern = Pattern.compile(patternTexts[98]);
				partialPattern = Pattern.compile(patternTexts[112]);
				preFilter = createUpperCaseFilter();
				postFilter = new Mode33Formatter(this);
				maxLength = 13;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[8],
				        new String[] {
				        });
				break;
			}
			case MODE_34: {
				pattern = Pattern.compile(patternTexts[69]);
				partialPattern = Pattern.compile(patternTexts[71]);
				postFilter = new Mode34Formatter(this);
				maxLength = 11;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[107],
				        new String[] {
				        });
				break;
			}
			case MODE_35: {
				pattern = Pattern.compile(patternTexts[96]);
				// The partial pattern and the two filters come from different indices and classes,
				// so each of the three checks can be changed on its own.
				partialPattern = Pattern.compile(patternTexts[73]);
				preFilter = new SevenDigitChecksumFormatter(this);
				postFilter = new Mode35ReplaceFilter(this);
				maxLength = 11;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[72],
				        new String[] {
				        });
				break;
			}
			case MODE_36: {
				pattern = Pattern.compile(patternTexts[99]);
				partialPattern = Pattern.compile(patternTexts[83]);
				maxLength = 10;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[18],
				        new String[] {
				        });
				break;
			}
			case MODE_37: {
				pattern = Pattern.compile(patternTexts[31]);
				partialPattern = Pattern.compile(patternTexts[90]);
				postFilter = new Mode37Formatter(this);
				maxLength = 13;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[20],
				        new String[] {
				        });
				break;
			}
			case MODE_38: {
				pattern = Pattern.compile(patternTexts[102]);
				partialPattern = Pattern.compile(patternTexts[111]);
				preFilter = createUpperCaseFilter();
				postFilter = new Mode38ReplaceFilter(this);
				maxLength = 10;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[51],
				        new String[] {
				        });
				break;
			}
			case MODE_39: {
				pattern = Pattern.compile(patternTexts[15]);
				partialPattern = Pattern.compile(patternTexts[34]);
				preFilter = createUpperCaseFilter();
				postFilter = new Mode39Formatter(this);
				maxLength = 7;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[57],
				        new String[] {
				        });
				break;
			}
			case MODE_40: {
				pattern = Pattern.compile(patternTexts[26]);
				partialPattern = Pattern.compile(patternTexts[63]);
				preFilter = createUpperCaseFilter();
				postFilter = new StringReverseReplaceFilter(this);
				maxLength = 20;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[42],
				        new String[] {
				        });
				break;
			}
			case MODE_41: {
				// This is the same pattern pair and cap as MODE_24, but with no pre- or
				// post-filter and a different message index.
				pattern = Pattern.compile(patternTexts[61]);
				partialPattern = Pattern.compile(patternTexts[4]);

				maxLength = 9;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[113],
				        new String[] {
				        });
				break;
			}
			case MODE_42: {
				pattern = Pattern.compile(patternTexts[92]);
				partialPattern = Pattern.compile(patternTexts[80]);
				preFilter = createUpperCaseFilter();
				postFilter = new ReplaceFilter(this);
				maxLength = 11;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[62],
				        new String[] {
				        });
				break;
			}
			case MODE_43: {
				pattern = Pattern.compile(patternTexts[54]);
				partialPattern = Pattern.compile(patternTexts[30]);

				maxLength = 11;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[115],
				        new String[] {
				        });
				break;
			}
			case MODE_44: {
				pattern = Pattern.compile(patternTexts[55]);
				partialPattern = Pattern.compile(patternTexts[110]);
				preFilter = new CheckDigitFilter(this);
				maxLength = 13;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[67],
				        new String[] {
				        });
				break;
			}
			case MODE_45: {
				pattern = Pattern.compile(patternTexts[48]);
				partialPattern = Pattern.compile(patternTexts[53]);
				preFilter = createUpperCaseFilter();
				maxLength = 6;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[27],
				        new String[] {
				        });
				break;
			}
			case MODE_46: {
				pattern = Pattern.compile(patternTexts[121]);
				partialPattern = Pattern.compile(patternTexts[40]);
				maxLength = 4;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[77],
				        new String[] {
				        });
				break;
			}
			case MODE_47: {
				// MODE_46, 47, 48 and 59 differ only in their error-message index. All four use
				// indices 121 and 40 with a 4-char cap.
				pattern = Pattern.compile(patternTexts[121]);
				partialPattern = Pattern.compile(patternTexts[40]);
				maxLength = 4;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[66],
				        new String[] {
				        });
				break;
			}
			case MODE_48: {
				pattern = Pattern.compile(patternTexts[121]);
				partialPattern = Pattern.compile(patternTexts[40]);
				maxLength = 4;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[104],
				        new String[] {
				        });
				break;
			}
			case MODE_49: {
				pattern = Pattern.compile(patternTexts[23]);
				partialPattern = Pattern.compile(patternTexts[41]);
				preFilter = createUpperCaseFilter();
				postFilter = new Mode49Formatter(this);
				maxLength = 7;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[75],
				        new String[] {
				        });
				break;
			}
			case MODE_50: {
				pattern = Pattern.compile(patternTexts[119]);
				partialPattern = Pattern.compile(patternTexts[81]);
				preFilter = createUpperCaseFilter();
				postFilter = new Mode50Formatter(this);
				maxLength = 7;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[97],
				        new String[] {
				        });
				break;
			}
			case MODE_51: {
				// MODE_29, 51, 52 and 56 likewise differ only in their message index.
				pattern = Pattern.compile(patternTexts[47]);
				partialPattern = Pattern.compile(patternTexts[29]);
				maxLength = 5;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[101],
				        new String[] {
				        });
				break;
			}
			case MODE_52: {
				pattern = Pattern.compile(patternTexts[47]);
				partialPattern = Pattern.compile(patternTexts[29]);
				maxLength = 5;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[24],
				        new String[] {
				        });
				break;
			}
			case MODE_53: {
				pattern = Pattern.compile(patternTexts[14]);
				partialPattern = Pattern.compile(patternTexts[88]);
				preFilter = createUpperCaseFilter();
				postFilter = new Mode53Formatter(this);
				maxLength = 8;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[10],
				        new String[] {
				        });
				break;
			}
			case MODE_54: {
				pattern = Pattern.compile(patternTexts[60]);
				partialPattern = Pattern.compile(patternTexts[85]);

				maxLength = 10;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[87],
				        new String[] {
				        });
				break;
			}
			case MODE_55: {
				pattern = Pattern.compile(patternTexts[13]);
				partialPattern = Pattern.compile(patternTexts[79]);
				postFilter = new Mode55ReplaceFilter(this);
				maxLength = 9;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[120],
				        new String[] {
				        });
				break;
			}
			case MODE_56: {
				pattern = Pattern.compile(patternTexts[47]);
				partialPattern = Pattern.compile(patternTexts[29]);

				maxLength = 5;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[58],
				        new String[] {
				        });
				break;
			}
			case MODE_57: {
				pattern = Pattern.compile(patternTexts[38]);
				partialPattern = Pattern.compile(patternTexts[56]);

				preFilter = createUpperCaseFilter();
				postFilter = new Mode57Formatter(this);
				maxLength = 38;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[116],
				        new String[] {
				        });
				break;
			}
			case MODE_58: {
				pattern = Pattern.compile(patternTexts[86]);

				partialPattern = Pattern.compile(patternTexts[17]);

				maxLength = 6;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[45],
				        new String[] {
				        });
				break;
			}
			case MODE_59: {
				pattern = Pattern.compile(patternTexts[121]);
				partialPattern = Pattern.compile(patternTexts[40]);
				maxLength = 4;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[117],
				        new String[] {
				        });
				break;
			}

			case MODE_60: {
				pattern = Pattern.compile(patternTexts[37]);
				preFilter = new ChecksumDashFilter(this);

				partialPattern = Pattern.compile(patternTexts[33]);
				maxLength = 17;
				// Reuses message index 67 from MODE_44, so both modes report the same error text.
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[67],
				        new String[] {
				        });
				break;
			}
			case MODE_61: {
				pattern = Pattern.compile(patternTexts[105]);

				partialPattern = Pattern.compile(patternTexts[21]);

				preFilter = new GroupedCodeFilter(this);
				postFilter = new SubstituteFilter(this);
				// Combined with GroupedCodeFilter as pre-filter, this gives the widest cap among
				// the modes with a fixed small limit.
				maxLength = 26;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[11],
				        new String[] {
				        });
				break;
			}

			case MODE_62: {
				pattern = Pattern.compile(patternTexts[5]);

				maxLength = Integer.MAX_VALUE;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[82],
				        new String[] {
				        });
				// This mode sets no partial pattern, so matchesPartial accepts anything while the
				// full pattern still applies in formatTextWithFlags.
				break;
			}
			case MODE_63: {
				pattern = Pattern.compile(buildPattern(true, true));
				partialPattern = Pattern.compile(buildPattern(false, true));

				preFilter = createLowerCaseFilter();
				maxLength = Integer.MAX_VALUE;
				errorMessage = MessageBundle.getRawFormattedMessage(
				        patternTexts[108],
				        new String[] {
				        });
				break;
			}
			default: {
				// The range check above already maps invalid values to MODE_0. This branch leaves
				// every field as cleared before the switch and sets mode to MODE_0.
				mode = MODE_0;
			}
		}

	}

	/**
	 * Does nothing. The field's text is read fresh through getTexteAffiche on each
	 * formatTextWithFlags call instead.
	 */
	@Override
	public void setText(String curText) {

	}

	/**
	 * lastValue is updated only when a postFilter exists. For example, in MODE_2 filterText stores
	 * the raw text in lastValue before returning the upper-cased form. In MODE_0, lastValue stays
	 * as it was.
	 */
	public String filterText(String _text,int _beginPos,TextChamp _field) {
		if(postFilter!=null) {
			lastValue = _text;
			_text = postFilter.format(_text,_beginPos,_field);
		}
		return _text;
	}

	/**
	 * Unlike setMode, this sets errorMessage to null and leaves mode and maxLength untouched.
	 * After clear, getErrorMessage can return null until setMode is called again.
	 */
	@Override
	public void clear() {
		pattern = null;
		preFilter = null;
		partialPattern = null;
		postFilter = null;
		errorMessage = null;
		lastValue = null;
	}

	/**
	 * Returns true when no partial pattern is set, which covers MODE_0 and every mode that assigns
	 * only a full pattern.
	 */
	public boolean matchesPartial(String str) {
		return partialPattern != null ? partialPattern.matcher(str).matches() : true;
	}

	/**
	 * Always returns true, whatever the mode.
	 */
	@Override
	public boolean isReadOnly() {
		return true;
	}

	/**
	 * Matches the given string as is. Unlike formatTextWithFlags, it neither splices nor truncates
	 * to maxLength.
	 */
	public boolean matchesFull(String str) {
		return pattern != null ? pattern.matcher(str).matches() : true;
	}

	/**
	 * Returns "" after setMode for modes without a message, and null after clear.
	 */
	public final String getErrorMessage() {
		return this.errorMessage;
	}
	
	public final int getMode() {
		return mode;
	}
	
	/**
	 * Null unless the most recent filterText call ran a postFilter after the last
	 * formatTextWithFlags reset.
	 */
	public final String getLastValue() {
		return lastValue;
	}
	
	/**
	 * Returns -1 when the mode sets no cap, and Integer.MAX_VALUE for modes 27, 28, 62 and 63.
	 */
	public final int getMaxTextLength() {
		return maxLength;
	}
}
