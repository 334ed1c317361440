/*
 * Drives keystroke-level editing of a date or time text field through a display mask, and converts
 * between that mask, a stored value and WDDate/WDHeure objects. setType fixes the storage layout
 * and whether a date field also carries a time. setText then parses the mask into per-slot Segment
 * tokens and lays out the MaskedInput buffer, so it must follow setType and come before any input.
 * Each keystroke goes through formatText, which validates the character for the segment under the
 * caret, writes it to the buffer, reparses date and time and pushes the stored value to the field.
 * setValue runs the other way: it parses a stored value, rebuilds the stored form and returns the
 * display text from buildMaskedText.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.Assertions;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements TextEditor and keeps per-field editing state (tokens, caret range, parsed date and
 * time), so an instance serves one field.
 */
public class DateTimeMask implements TextEditor {
	// Types des segments du masque
	private static final int
		SEG_YEAR = 0,
		SEG_SHORT_YEAR = 1,
		SEG_MONTH_NAME = 2,
		SEG_SHORT_MONTH_NAME = 3,
		SEG_MONTH = 4,
		SEG_MONTH_SINGLE = 5,
		SEG_DAY_NAME = 6,
		SEG_SHORT_DAY_NAME = 7,
		SEG_DAY = 8,
		SEG_DAY_SINGLE = 9,
		SEG_HOUR = 10,
		SEG_HOUR_SINGLE = 11,
		SEG_MINUTE = 12,
		SEG_SECOND = 13,
		SEG_CENTISECOND = 14,
		SEG_UNUSED = 15,
		SEG_AMPM = 16,
		SEG_MILLISECOND = 17,
		BASE_YEAR = 1900,
		MAX_YEAR = 2089;

	// Formats de la valeur stockee dans le champ
	public static final int
		TYPE_MASK = 0,
		TYPE_YYYYMMDD = 1,
		TYPE_YYMMDD = 2,
		TYPE_YYYY_MM_DD = 3,
		TYPE_DDMMYYYY = 4,
		TYPE_DDMMYY = 5,
		TYPE_MMDDYYYY = 6,
		TYPE_MMDDYY = 7,
		TYPE_YYYYMMDDHHMMSS = 8,
		TYPE_HHMM = 9,
		TYPE_HHMMSS = 10,
		TYPE_HHMMSSCC = 11,
		TYPE_HH_MM_SS = 12,
		TYPE_DD_MM_YYYY = 13,
		TYPE_YYYYMMDDHHMMSSCCC = 14;

	/**
	 * Marks an empty slot in the buffer text; parseTime, parseDate and buildMaskedText test for
	 * the '_' character written directly rather than through this constant.
	 */
	public static final char PLACEHOLDER_CHAR = '_';

	// ====================================================================
	// Constantes statiques pour garder en mémoire les chaines LITERALS
	// ====================================================================
	public static final String
		FORMAT_DATETIME,
		FORMAT_DATE,
		FORMAT_LITERAL,
		FORMAT_TIME;

	/**
	 * Fixed table of 83 strings filled once in the static block; every method refers to entries by
	 * index, so each entry's position is part of the contract and inserting or reordering entries
	 * changes the meaning of every later index.
	 */
	private final static String []
		literals;
	static
	{
		// Each entry, like the four public FORMAT_ constants, comes from
		// decodeChars(stringToChars(...)) at class load; the blank-final constants must be
		// assigned exactly once here, and literals is published only after all 83 slots are
		// filled.
		String [] values = new String[83];
		FORMAT_DATETIME = decodeChars(stringToChars("")) ;
		FORMAT_DATE = decodeChars(stringToChars("")) ;
		FORMAT_LITERAL = decodeChars(stringToChars("")) ;
		FORMAT_TIME = decodeChars(stringToChars("")) ;

		values[0] = decodeChars(stringToChars("")) ;
		values[1] = decodeChars(stringToChars("")) ;
		values[2] = decodeChars(stringToChars("")) ;
		values[3] = decodeChars(stringToChars("")) ;
		values[4] = decodeChars(stringToChars("")) ;
		values[5] = decodeChars(stringToChars("")) ;
		values[6] = decodeChars(stringToChars("")) ;
		values[7] = decodeChars(stringToChars("")) ;
		values[8] = decodeChars(stringToChars("")) ;
		values[9] = decodeChars(stringToChars("")) ;
		values[10] = decodeChars(stringToChars("")) ;
		values[11] = decodeChars(stringToChars("")) ;
		values[12] = decodeChars(stringToChars("")) ;
		values[13] = decodeChars(stringToChars("")) ;
		values[14] = decodeChars(stringToChars("")) ;
		values[15] = decodeChars(stringToChars("")) ;
		values[16] = decodeChars(stringToChars("")) ;
		values[17] = decodeChars(stringToChars("")) ;
		values[18] = decodeChars(stringToChars("")) ;
		values[19] = decodeChars(stringToChars("")) ;
		values[20] = decodeChars(stringToChars("")) ;
		values[21] = decodeChars(stringToChars("")) ;
		values[22] = decodeChars(stringToChars("")) ;
		values[23] = decodeChars(stringToChars("")) ;
		values[24] = decodeChars(stringToChars("")) ;
		values[25] = decodeChars(stringToChars("")) ;
		values[26] = decodeChars(stringToChars("")) ;
		values[27] = decodeChars(stringToChars("")) ;
		values[28] = decodeChars(stringToChars("")) ;
		values[29] = decodeChars(stringToChars("")) ;
		values[30] = decodeChars(stringToChars("")) ;
		values[31] = decodeChars(stringToChars("")) ;
		values[32] = decodeChars(stringToChars("")) ;
		values[33] = decodeChars(stringToChars("")) ;
		values[34] = decodeChars(stringToChars("")) ;
		values[35] = decodeChars(stringToChars("")) ;
		values[36] = decodeChars(stringToChars("")) ;
		values[37] = decodeChars(stringToChars("")) ;
		values[38] = decodeChars(stringToChars("")) ;
		values[39] = decodeChars(stringToChars("")) ;
		values[40] = decodeChars(stringToChars("")) ;
		values[41] = decodeChars(stringToChars("")) ;
		values[42] = decodeChars(stringToChars("")) ;
		values[43] = decodeChars(stringToChars("")) ;
		values[44] = decodeChars(stringToChars("")) ;
		values[45] = decodeChars(stringToChars("")) ;
		values[46] = decodeChars(stringToChars("")) ;
		values[47] = decodeChars(stringToChars("")) ;
		values[48] = decodeChars(stringToChars("")) ;
		values[49] = decodeChars(stringToChars("")) ;
		values[50] = decodeChars(stringToChars("")) ;
		values[51] = decodeChars(stringToChars("")) ;
		values[52] = decodeChars(stringToChars("")) ;
		values[53] = decodeChars(stringToChars("")) ;
		values[54] = decodeChars(stringToChars("")) ;
		values[55] = decodeChars(stringToChars("")) ;
		values[56] = decodeChars(stringToChars("")) ;
		values[57] = decodeChars(stringToChars("")) ;
		values[58] = decodeChars(stringToChars("")) ;
		values[59] = decodeChars(stringToChars("")) ;
		values[60] = decodeChars(stringToChars("")) ;
		values[61] = decodeChars(stringToChars("")) ;
		values[62] = decodeChars(stringToChars("")) ;
		values[63] = decodeChars(stringToChars("")) ;
		values[64] = decodeChars(stringToChars("")) ;
		values[65] = decodeChars(stringToChars("")) ;
		values[66] = decodeChars(stringToChars("")) ;
		values[67] = decodeChars(stringToChars("")) ;
		values[68] = decodeChars(stringToChars("")) ;
		values[69] = decodeChars(stringToChars("")) ;
		values[70] = decodeChars(stringToChars("")) ;
		values[71] = decodeChars(stringToChars("")) ;
		values[72] = decodeChars(stringToChars("")) ;
		values[73] = decodeChars(stringToChars("")) ;
		values[74] = decodeChars(stringToChars("")) ;
		values[75] = decodeChars(stringToChars("")) ;
		values[76] = decodeChars(stringToChars("")) ;
		values[77] = decodeChars(stringToChars("")) ;
		values[78] = decodeChars(stringToChars("")) ;
		values[79] = decodeChars(stringToChars("")) ;
		values[80] = decodeChars(stringToChars("")) ;
		values[81] = decodeChars(stringToChars("")) ;
		values[82] = decodeChars(stringToChars("")) ;
		literals = values;
	}

	// ====================================================================
	private final int reserved;

	/**
	 * Field whose internal value receives the stored form through modifValeurInterne after each
	 * accepted edit and each setValue; set to null by clear.
	 */
	private TextChamp textField;

	/**
	 * Slot buffer holding what was typed into the mask: laid out by setText through setMask,
	 * filled by formatText and buildMaskedText, and read back by parseDate and parseTime. setText
	 * sets it to null when the relative format is chosen.
	 */
	private MaskedInput buffer;

	/**
	 * Last parsed date; null when the current text or stored value yields none, which makes
	 * buildDisplayText return an empty string for a date field.
	 */
	private WDDate date;

	/**
	 * Last parsed time; for a time field null makes buildDisplayText return an empty string, and
	 * for a date field it is only filled when hasTime is set.
	 */
	private WDHeure time;

	/**
	 * One of the TYPE_ constants: the layout of the stored value that setValue reads and
	 * buildDisplayText writes.
	 */
	private int type;

	private boolean hasDate;

	/**
	 * True only for the two combined date-and-time types, set in setType; tokenize relies on it to
	 * read hour, minute and second letters inside a date mask, so setType must come before
	 * setText.
	 */
	private boolean hasTime;

	/**
	 * Recomputed by setText from the mask; when true, A and P keys are accepted and hours are
	 * handled on a 12-hour scale in formatHour, setValue and parseTime.
	 */
	private boolean hasAmPm;

	/**
	 * The active mask after setText resolved special names; toString returns it, which is how
	 * buildMaskedText reads another instance's mask.
	 */
	private String mask;

	/**
	 * Template text built by tokenize, one run per segment plus literal characters, handed to the
	 * buffer as its mask after being cut to the span from the first to the last segment.
	 */
	private StringBuffer displayText;

	/**
	 * One entry per buffer slot after trimming: the owning Segment repeated once per slot it
	 * covers, or null for a literal character between segments. Indices here are the same
	 * positions formatText receives as start, so formatChar and skipToNextSlot index it with caret
	 * values.
	 */
	private ArrayList tokens;

	/**
	 * Index, in the untrimmed token list, of the first segment slot. Segment starts keep untrimmed
	 * indices, so code subtracts this value to get a buffer position, or adds it to a caret to get
	 * an offset inside a segment.
	 */
	private int tokenStart;

	/**
	 * Offset of the first segment run in the untrimmed display text; tokenize uses it once to cut
	 * displayText.
	 */
	private int textStart;

	/**
	 * Exclusive end of the last segment in the untrimmed token list; each appended segment
	 * overwrites it, so after tokenize it points past the last segment.
	 */
	private int tokenEnd;

	/**
	 * Exclusive end of the last segment run in the untrimmed display text, kept the same way as
	 * tokenEnd.
	 */
	private int textEnd;

	/**
	 * Caret range to apply after the last keystroke, set by formatText and by the format helpers,
	 * often through skipToNextSlot.
	 */
	private int selectionStart;

	private int selectionEnd;

	/**
	 * Set by setText when the whole mask matches the date or time pattern; tokenize then turns
	 * month-name runs into name segments with no slots, otherwise into two-digit month segments,
	 * and buildMaskedText writes month digits in step with that choice.
	 */
	private boolean matchesPattern;

	/**
	 * Highest SEG_ value among the date segments seen by appendToken, or -1 before any.
	 */
	private int dateMaxType;

	/**
	 * Highest SEG_ value among time segments from hour to millisecond, or -1; buildDisplayText
	 * compares it with SEG_MINUTE, SEG_SECOND, SEG_CENTISECOND and SEG_MILLISECOND to find which
	 * parts the mask lacks.
	 */
	private int timeMaxType;

	/**
	 * Set to true once setText receives FORMAT_DATE or FORMAT_TIME; nothing after the constructor
	 * sets it back to false.
	 */
	private boolean formatFlag;

	/**
	 * Non-null after setText receives FORMAT_LITERAL; buildMaskedText then returns relative text
	 * and buildDisplayText stops zero-filling missing parts.
	 */
	private RelativeDateFormatter relativeFormatter;

	// ============================================================================
	/**
	 * Constructeur.
	 *
	 * @param field champ de saisie associe
	 * @param isDate true pour une date, false pour une heure
	 */
	public DateTimeMask(TextChamp field, boolean isDate) {
		// Defaults are assigned one by one and some are overwritten below: hasDate takes the
		// argument, type becomes TYPE_YYYYMMDD for a date field and TYPE_HHMMSS for a time field,
		// and hasTime stays false until setType. tokens stays empty until setText, so formatChar
		// rejects every key before then.
		super();
		reserved = 0;
		hasDate = true;
		hasTime = false;
		mask = "";
		tokens = new ArrayList();
		displayText = new StringBuffer("");
		tokenStart = -1;
		textStart = -1;
		tokenEnd = -1;
		textEnd = -1;
		selectionStart = 0;
		selectionEnd = 0;
		date = null;
		time = null;
		type = TYPE_YYYYMMDD;
		hasAmPm = false;
		matchesPattern = false;
		dateMaxType = -1;
		timeMaxType = -1;
		relativeFormatter = null;
		formatFlag = false;
		hasDate = isDate;
		textField = field;
		if (hasDate)
			type = TYPE_YYYYMMDD;
		else
			type = TYPE_HHMMSS;
		buffer = new MaskedInput();
	}

	// ============================================================================
	/**
	 * Convertir un caractere en caractere de formatage
	 *
	 * @param c caractere saisi
	 * @param l position dans le masque
	 * @return
	 */
	private String formatChar(char c, int l) {
		// Returns the text to write at slot l, an empty string to reject the key, or the
		// literals[25] marker meaning only the caret moved. Separators '/', space and ':' jump to
		// the next segment; digits, and A or P when hasAmPm is set, are dispatched by segment
		// type. A slot outside tokens, a literal slot (null entry) and any other character are
		// rejected.
		String retour = "";
		if (l >= 0 && l < tokens.size()) {
			Segment s = (Segment) tokens.get(l);
			if (c == '/' || c == ' ' || c == ':') {
				skipToNextSlot(l, s);
				retour = literals[25];
			} else {
				if (Character.isDigit(c) || hasAmPm
						&& (Character.toUpperCase(c) == 'P' || Character
								.toUpperCase(c) == 'A')) {
					if (s == null) {
						retour = "";
					} else {
						// Offset of slot l inside its segment: l is a trimmed index and
						// s.getStart() an untrimmed one, and tokenStart reconciles them. Example:
						// tokenStart 2, segment start 5 and l 4 give 2 + 4 - 5 = 1, the segment's
						// second slot.
						int start = tokenStart + l - s.getStart();
						switch (s.getType()) {
						case SEG_YEAR:
							retour = formatYear(c, s, l, start);
							break;
						case SEG_SHORT_YEAR:
							retour = formatShortYear(c, s, l, start);
							break;
						case SEG_MONTH:
						case SEG_MONTH_SINGLE:
							retour = formatOneToTwelve(c, s, l, start);
							break;
						case SEG_DAY:
						case SEG_DAY_SINGLE:
							retour = formatDayDigit(c, s, l, start);
							break;
						case SEG_HOUR:
						case SEG_HOUR_SINGLE:
							retour = formatHour(c, s, l, start);
							break;
						case SEG_MINUTE:
						case SEG_SECOND:
							retour = formatMinuteOrSecond(c, s, l, start);
							break;
						case SEG_CENTISECOND:
							retour = formatCentisecond(c, s, l, start);
							break;
						case SEG_AMPM:
							retour = formatAmPm(c, s, l, start);
							break;
						case SEG_MILLISECOND:
							retour = formatMillisecond(c, s, l, start);
							break;
						// Segment types without a case here reject the key.
						default:
							retour = "";
							break;
						}
					}
				} else {
					retour = "";
				}
			}
		} else {
			retour = "";
		}
		return retour;
	}

	// ============================================================================
	/**
	 * Caractere de formatage lies a un type de donnees
	 *
	 * @param n
	 * @return
	 */
	public static String literalForType(int n) {
		// Inverse of typeFromName, returning the first accepted name of a type. TYPE_YYYYMMDD has
		// no case of its own and reaches the default literals[11], which is also the first name
		// typeFromName maps to TYPE_YYYYMMDD; unknown numbers give the same result.
		String retour;
		switch (n) {
		case TYPE_MASK:
			retour = "";
			break;
		case TYPE_YYMMDD:
			retour = literals[8];
			break;
		case TYPE_YYYY_MM_DD:
			retour = literals[12];
			break;
		case TYPE_DDMMYYYY:
			retour = literals[2];
			break;
		case TYPE_DDMMYY:
			retour = literals[3];
			break;
		case TYPE_MMDDYYYY:
			retour = literals[9];
			break;
		case TYPE_MMDDYY:
			retour = literals[7];
			break;
		case TYPE_YYYYMMDDHHMMSS:
			retour = literals[6];
			break;
		case TYPE_HHMM:
			retour = literals[10];
			break;
		case TYPE_HHMMSS:
			retour = literals[13];
			break;
		case TYPE_HHMMSSCC:
			retour = literals[14];
			break;
		case TYPE_HH_MM_SS:
			retour = literals[5];
			break;
		case TYPE_DD_MM_YYYY:
			retour = literals[4];
			break;
		case TYPE_YYYYMMDDHHMMSSCCC:
			retour = literals[15];
			break;
		default:
			retour = literals[11];
			break;
		}
		return retour;
	}

	// ============================================================================
	private final String formatRelative(RelativeDateFormatter r) {
		// Joins the date string and the time string, each only when the field has that part and it
		// is set, and lets the relative formatter render the result.
		String d = hasDate && date != null ? date.getString() : "";
		String t = hasTime && time != null ? time.getString() : "";
		return r.formatRelativeDate(new StringBuilder().append(d).append(t).toString());
	}

	// ============================================================================
	/**
	 * Build the display text from the date and time objects
	 *
	 * @param j remplacer par des zeros les parties absentes du masque
	 * @param d masque de reference, ou null
	 * @return
	 */
	private String buildDisplayText(boolean j, DateTimeMask d) {
		// Produces the stored value pushed to the field, in the layout of type. When j is true,
		// time parts the mask lacks are written as literals[1], or literals[17] for milliseconds,
		// instead of the time's own digits. t is the finest time segment of this mask, or of d
		// when d is another instance; a relative formatter on this instance or on d turns
		// zero-filling off.
		int t = timeMaxType;
		if (d != null && d != this && d.relativeFormatter != null) {
			j = false;
		} else if (d != null && d != this)
			t = d.timeMaxType;
		else if (relativeFormatter != null)
			j = false;
		StringBuffer s = new StringBuffer("");
		// A field missing its main part has no stored value: a date field without date or a time
		// field without time gives an empty string.
		if (hasDate && date == null) {
			return "";
		}
		if (!hasDate && time == null) {
			return "";
		}
		// w is the hour as written to the stored value, brought to 24-hour form from the time's
		// marker. Example: hour 3 with marker literals[22] becomes 15, and hour 12 with marker
		// literals[23] becomes literals[1]. A failure while reading the hour leaves w as
		// getHourString returned it.
		String w = "";
		if (time != null) {
			w = time.getHourString();
			try {
				if (time.getAmPm().equals(literals[22])) {
					int h = Integer.parseInt(time.getHourString());
					if (h < 12) {
						h += 12;
						w = "" + h;
					}
				} else if (time.getAmPm().equals(literals[23])) {
					int h = Integer.parseInt(time.getHourString());
					if (h == 12) {
						w = literals[1];
					}
				}
			} catch (Exception e) {
			}
		}
		// TYPE_MASK copies the buffer text unchanged; every other layout is written from date and
		// time.
		switch (type) {
		case TYPE_MASK:
			s.append(buffer.getText());
			break;
		case TYPE_YYYYMMDD:
			s.append(date.getYearString()).append(date.getMonthString())
					.append(date.getDayString());
			break;
		case TYPE_YYMMDD:
			// Two-digit years keep the third and fourth characters of the year string.
			s.append(date.getYearString().substring(2, 4))
					.append(date.getMonthString()).append(date.getDayString());
			break;
		case TYPE_YYYY_MM_DD:
			s.append(date.getYearString()).append('-')
					.append(date.getMonthString()).append('-')
					.append(date.getDayString());
			break;
		case TYPE_DDMMYYYY:
			s.append(date.getDayString()).append(date.getMonthString())
					.append(date.getYearString());
			break;
		case TYPE_DDMMYY:
			s.append(date.getDayString()).append(date.getMonthString())
					.append(date.getYearString().substring(2, 4));
			break;
		case TYPE_MMDDYYYY:
			s.append(date.getMonthString()).append(date.getDayString())
					.append(date.getYearString());
			break;
		case TYPE_MMDDYY:
			s.append(date.getMonthString()).append(date.getDayString())
					.append(date.getYearString().substring(2, 4));
			break;
		case TYPE_YYYYMMDDHHMMSS:
		case TYPE_YYYYMMDDHHMMSSCCC:
			s.append(date.getYearString()).append(date.getMonthString())
					.append(date.getDayString());
			// A combined type with no time yet writes literals[43] in place of the whole time
			// part.
			if (time == null) {
				s.append(literals[43]);
			} else {
				s.append(w);
				// SEG_ values rise from hour to millisecond, so t < SEG_MINUTE means the mask has
				// no minute or finer segment. Example: a mask ending in minutes has t =
				// SEG_MINUTE, so with j true the minutes come from time and the seconds are
				// written as literals[1].
				if (t < SEG_MINUTE && j) {
					s.append(literals[1]);
				} else {
					s.append(time.getMinuteString());
				}
				if (t < SEG_SECOND && j) {
					s.append(literals[1]);
				} else {
					s.append(time.getSecondString());
				}
				if (type == TYPE_YYYYMMDDHHMMSSCCC) {
					if (t < SEG_MILLISECOND && j) {
						s.append(literals[17]);
					} else {
						s.append(time.getMillisecondString());
					}
				}
			}
			break;
		case TYPE_HHMM:
			s.append(w);
			if (t < SEG_MINUTE && j) {
				s.append(literals[1]);
			} else {
				s.append(time.getMinuteString());
			}
			break;
		case TYPE_HHMMSS:
			s.append(w);
			if (t < SEG_MINUTE && j) {
				s.append(literals[1]);
			} else {
				s.append(time.getMinuteString());
			}
			if (t < SEG_SECOND && j) {
				s.append(literals[1]);
			} else {
				s.append(time.getSecondString());
			}
			break;
		case TYPE_HHMMSSCC:
			s.append(w);
			if (t < SEG_MINUTE && j) {
				s.append(literals[1]);
			} else {
				s.append(time.getMinuteString());
			}
			if (t < SEG_SECOND && j) {
				s.append(literals[1]);
			} else {
				s.append(time.getSecondString());
			}
			if (t < SEG_CENTISECOND && j) {
				s.append(literals[1]);
			} else {
				// Centiseconds are the first two characters of the millisecond string, so a
				// millisecond string 450 is written as 45.
				s.append(time.getMillisecondString().substring(0, 2));
			}
			break;
		case TYPE_HH_MM_SS:
			s.append(w).append(':');
			if (t < SEG_MINUTE && j) {
				s.append(literals[1]);
			} else {
				s.append(time.getMinuteString());
			}
			s.append(':');
			if (t < SEG_SECOND && j) {
				s.append(literals[1]);
			} else {
				s.append(time.getSecondString());
			}
			break;
		case TYPE_DD_MM_YYYY:
			s.append(date.getDayString()).append('-')
					.append(date.getMonthString()).append('-')
					.append(date.getYearString());
			break;
		default:
			break;
		}
		return s.toString();
	}

	// ============================================================================
	/**
	 * Positionne la selection sur le segment qui suit le segment s.
	 *
	 * @param i position courante
	 * @param s segment courant
	 */
	private void skipToNextSlot(int i, Segment s) {
		// Searches from i for the first slot holding a segment other than s, passing over literal
		// (null) slots, and selects that segment's getLength() slots from there. With no later
		// segment the caret collapses to i plus the length of s. formatChar and the digit helpers
		// call it once the current segment is complete.
		int l;
		for (l = i; l < tokens.size(); l++) {
			Segment template = (Segment) tokens.get(l);
			if (template != null && template != s) {
				selectionStart = l;
				selectionEnd = template.getLength() + l;
				break;
			}
		}
		if (l == tokens.size()) {
			selectionStart = s.getLength() + i;
			selectionEnd = s.getLength() + i;
		}
	}

	// ============================================================================
	/**
	 * Ajoute un segment au masque analyse, ou un caractere fixe si s est null.
	 *
	 * @param s
	 * @param c
	 */
	private void appendToken(Segment s, char c) {
		// Adds one parsed mask element: a segment gets one entry per slot in tokens and a run in
		// displayText, a literal character gets a null entry and itself. The first segment records
		// tokenStart and textStart and every segment moves tokenEnd and textEnd to its end, so
		// tokenize can drop literals outside the segment span. Date and time segment types also
		// raise dateMaxType or timeMaxType; SEG_AMPM counts in neither.
		if (s != null) {
			switch (s.getType()) {
			case SEG_YEAR:
			case SEG_SHORT_YEAR:
			case SEG_MONTH_NAME:
			case SEG_SHORT_MONTH_NAME:
			case SEG_MONTH:
			case SEG_MONTH_SINGLE:
			case SEG_DAY_NAME:
			case SEG_SHORT_DAY_NAME:
			case SEG_DAY:
			case SEG_DAY_SINGLE:
				dateMaxType = Math.max(dateMaxType, s.getType());
				break;
			case SEG_HOUR:
			case SEG_HOUR_SINGLE:
			case SEG_MINUTE:
			case SEG_SECOND:
			case SEG_CENTISECOND:
			case SEG_MILLISECOND:
				timeMaxType = Math.max(timeMaxType, s.getType());
				break;
			default:
				break;
			}
		}
		// Literal characters take one slot each, marked null so formatChar rejects input there and
		// skipToNextSlot passes over them.
		if (s == null) {
			tokens.add(null);
			if (isMaskLiteral(c))
				displayText.append("").append(c);
			else
				displayText.append(c);
		} else
			switch (s.getType()) {
			case SEG_YEAR:
				if (tokenStart == -1) {
					tokenStart = tokens.size();
					textStart = displayText.length();
				}
				// The end values are computed before the slots are appended, so they already point
				// past this segment.
				tokenEnd = tokens.size() + s.getLength();
				textEnd = displayText.length() + s.getLength();
				// setStart records the untrimmed index of the first slot; later code subtracts
				// tokenStart from it.
				s.setStart(tokens.size());
				// Four slots are added explicitly; parseDate skips three extra entries after a
				// year to match.
				tokens.add(s);
				tokens.add(s);
				tokens.add(s);
				tokens.add(s);
				displayText.append(literals[29]);

				break;
			case SEG_SHORT_YEAR:
			case SEG_MONTH:
			case SEG_DAY:
			case SEG_HOUR:
			case SEG_MINUTE:
			case SEG_SECOND:
			case SEG_CENTISECOND:
			case SEG_MILLISECOND:
				if (tokenStart == -1) {
					tokenStart = tokens.size();
					textStart = displayText.length();
				}
				tokenEnd = tokens.size() + s.getLength();
				textEnd = displayText.length() + s.getLength();
				s.setStart(tokens.size());
				for (int i = 0; i < s.getLength(); i++) {
					tokens.add(s);
					displayText.append("");
				}
				break;
			// Single-digit day, month and hour still take two slots, so the buffer always holds
			// two digits even when buildMaskedText shows one.
			case SEG_MONTH_SINGLE:
			case SEG_DAY_SINGLE:
			case SEG_HOUR_SINGLE:
				if (tokenStart == -1) {
					tokenStart = tokens.size();
					textStart = displayText.length();
				}
				tokenEnd = tokens.size() + s.getLength();
				textEnd = displayText.length() + s.getLength();
				s.setStart(tokens.size());
				tokens.add(s);
				tokens.add(s);
				displayText.append(literals[27]);
				break;
			case SEG_AMPM:
				if (tokenStart == -1) {
					tokenStart = tokens.size();
					textStart = displayText.length();
				}
				tokenEnd = tokens.size() + s.getLength();
				textEnd = displayText.length() + s.getLength();
				s.setStart(tokens.size());
				tokens.add(s);
				tokens.add(s);
				displayText.append(literals[28]);
				break;
			// Name segments land here and add neither slots nor text, so they never take typed
			// input.
			default:
				break;
			}
	}

	// ============================================================================
	/**
	 * Indique si le caractere c represente un caractère formateur de masque
	 *
	 * @param c
	 * @return
	 */
	private boolean isMaskLiteral(char c) {
		// True for L, U, A, ?, *, character 39, H and #; appendToken consults it for each literal
		// character.
		boolean retour=false ;
		switch (c) {
		case 'L':
		case 'U':
		case 'A':
		case '?':
		case '*':
		case 39:
		case 'H':
		case '#':
			retour=true ;
		default:
		}
		return retour;
	}

	// ============================================================================
	/**
	 * Verifier que la chaine a suffisamment de caracteres pour le type du champ
	 *
	 * @param j
	 * @return
	 */
	private boolean hasMinimumLength(String j) {
		// Minimum length of a complete stored value for the current type: 8 by default and for the
		// types grouped with TYPE_YYYYMMDD, 0 for TYPE_MASK and unknown types. Example:
		// TYPE_YYYYMMDDHHMMSSCCC needs 17, that is 8 date digits, 6 time digits and 3 millisecond
		// digits.
		int minLength = 8;
		switch (type) {
		case TYPE_MASK:
			minLength = 0;
			break;
		case TYPE_YYYYMMDD:
		case TYPE_DDMMYYYY:
		case TYPE_MMDDYYYY:
		case TYPE_HHMMSSCC:
		case TYPE_HH_MM_SS:
			break;
		case TYPE_YYMMDD:
			minLength = 6;
			break;
		case TYPE_YYYY_MM_DD:
			minLength = 10;
			break;
		case TYPE_DDMMYY:
			minLength = 6;
			break;
		case TYPE_MMDDYY:
			minLength = 6;
			break;
		case TYPE_YYYYMMDDHHMMSS:
			minLength = 14;
			break;
		case TYPE_HHMM:
			minLength = 4;
			break;
		case TYPE_HHMMSS:
			minLength = 6;
			break;
		case TYPE_DD_MM_YYYY:
			minLength = 10;
			break;
		case TYPE_YYYYMMDDHHMMSSCCC:
			minLength = 17;
			break;
		default:
			minLength = 0;
			break;
		}
		return j.length() >= minLength;
	}

	// ============================================================================
	/**
	 * Distribuer chaque caractere dans un token
	 *
	 * @param j
	 * @return
	 */
	private String tokenize(String j) {
		// Walks the mask once, left to right, recognising letter runs by matching a literals entry
		// exactly at the current index; each match appends a Segment and moves the index to the
		// run's last character, because the loop's next() then steps past it. Example: a
		// four-letter year run at index 0 sets the index to 3 and next() moves to 4. Letters are
		// read as date or time parts according to hasDate and hasTime; anything unmatched becomes
		// a literal.
		StringCharacterIterator dPrev = new StringCharacterIterator(j);
		char c = dPrev.first();
		while (dPrev.getIndex() < dPrev.getEndIndex()) {
			switch (c) {
			case 'A':
				// In a date mask the marker run is recognised only for combined types, and only
				// after both year forms failed to match.
				if (hasDate) {
					if (j.indexOf(literals[61], dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_YEAR, 4), c);
						dPrev.setIndex(dPrev.getIndex() + 3);
					} else if (j.indexOf(literals[72], dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_SHORT_YEAR, 2),
								c);
						dPrev.setIndex(dPrev.getIndex() + 1);
					} else if (hasTime
							&& j.indexOf(literals[23], dPrev.getIndex()) == dPrev
									.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_AMPM, 2), c);
						dPrev.setIndex(dPrev.getIndex() + 1);
					} else {
						appendToken(null, 'A');
					}
				} else {
					if (j.indexOf(literals[23], dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_AMPM, 2), c);
						dPrev.setIndex(dPrev.getIndex() + 1);
					} else {
						appendToken(null, 'A');
					}
				}
				break;
			case 'C':
				// Centisecond and millisecond runs count only when the field can hold a time; the
				// longer millisecond run is tried first.
				if (!hasDate || hasTime) {
					if (j.indexOf(literals[69], dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_MILLISECOND, 3),
								c);
						dPrev.setIndex(dPrev.getIndex() + 2);
					} else if (j.indexOf(literals[47], dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(
								new Segment(this, "", 0, SEG_CENTISECOND, 2), c);
						dPrev.setIndex(dPrev.getIndex() + 1);
					} else {
						appendToken(null, c);
					}
				} else {
					appendToken(null, c);
				}
				break;
			case 'D':
			case 'd':
				if (hasDate) {
					if (j.indexOf(literals[48], dPrev.getIndex()) == dPrev
							.getIndex()
							|| j.indexOf(literals[67], dPrev.getIndex()) == dPrev
									.getIndex()
							|| j.indexOf(literals[79], dPrev.getIndex()) == dPrev
									.getIndex()) {
						// Day names are created with no slots, so typed digits never land on them.
						appendToken(new Segment(this, "", 0, SEG_DAY_NAME, 0), c);
						dPrev.setIndex(dPrev.getIndex() + 3);
					} else if (j.indexOf(literals[60], dPrev.getIndex()) == dPrev
							.getIndex()
							|| j.indexOf(literals[51], dPrev.getIndex()) == dPrev
									.getIndex()
							|| j.indexOf(literals[77], dPrev.getIndex()) == dPrev
									.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_SHORT_DAY_NAME, 0), c);
						dPrev.setIndex(dPrev.getIndex() + 2);
					} else if (j.indexOf(literals[56], dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_DAY, 2), c);
						dPrev.setIndex(dPrev.getIndex() + 1);
					} else if (j.indexOf("", dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_DAY_SINGLE, 2), c);
					} else {
						appendToken(null, c);
					}
				} else {
					appendToken(null, c);
				}
				break;
			case 'H':
				// In a time-capable mask an H that does not start the two-letter hour run still
				// makes a two-slot single-digit hour segment.
				if (!hasDate || hasTime) {
					if (j.indexOf(literals[59], dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_HOUR, 2), c);
						dPrev.setIndex(dPrev.getIndex() + 1);
					} else {
						appendToken(new Segment(this, "", 0, SEG_HOUR_SINGLE, 2), c);
					}
				} else {
					appendToken(null, 'H');
				}
				break;
			case 'J':
			case 'j':
				if (hasDate) {
					if (j.indexOf(literals[53], dPrev.getIndex()) == dPrev
							.getIndex()
							|| j.indexOf(literals[75], dPrev.getIndex()) == dPrev
									.getIndex()
							|| j.indexOf(literals[81], dPrev.getIndex()) == dPrev
									.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_DAY_NAME, 0), c);
						dPrev.setIndex(dPrev.getIndex() + 3);
					} else if (j.indexOf(literals[66], dPrev.getIndex()) == dPrev
							.getIndex()
							|| j.indexOf(literals[65], dPrev.getIndex()) == dPrev
									.getIndex()
							|| j.indexOf(literals[80], dPrev.getIndex()) == dPrev
									.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_SHORT_DAY_NAME, 0), c);
						dPrev.setIndex(dPrev.getIndex() + 2);
					} else if (j.indexOf(literals[64], dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_DAY, 2), c);
						dPrev.setIndex(dPrev.getIndex() + 1);
					} else if (j.indexOf("", dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_DAY_SINGLE, 2), c);
					} else {
						appendToken(null, c);
					}
				} else {
					appendToken(null, c);
				}
				break;
			case 'M':
			case 'm':
				if (hasDate) {
					if (j.indexOf(literals[57], dPrev.getIndex()) == dPrev
							.getIndex()
							|| j.indexOf(literals[58], dPrev.getIndex()) == dPrev
									.getIndex()
							|| j.indexOf(literals[76], dPrev.getIndex()) == dPrev
									.getIndex()) {
						// Month-name runs become name segments only when matchesPattern holds;
						// otherwise they are edited as two-digit months.
						if (matchesPattern) {
							appendToken(new Segment(this, "", 0, SEG_MONTH_NAME, 0), c);
						} else {
							appendToken(new Segment(this, "", 0, SEG_MONTH, 2), c);
						}
						dPrev.setIndex(dPrev.getIndex() + 3);
					} else if (j.indexOf(literals[54], dPrev.getIndex()) == dPrev
							.getIndex()
							|| j.indexOf(literals[49], dPrev.getIndex()) == dPrev
									.getIndex()
							|| j.indexOf(literals[78], dPrev.getIndex()) == dPrev
									.getIndex()) {
						if (matchesPattern) {
							appendToken(new Segment(this, "", 0, SEG_SHORT_MONTH_NAME, 0), c);
						} else {
							appendToken(new Segment(this, "", 0, SEG_MONTH, 2), c);
						}
						dPrev.setIndex(dPrev.getIndex() + 2);
					} else if (j.indexOf(literals[52], dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_MONTH, 2), c);
						dPrev.setIndex(dPrev.getIndex() + 1);
					} else if (j.indexOf(literals[73], dPrev.getIndex()) == dPrev
							.getIndex() && hasTime) {
						appendToken(new Segment(this, "", 0, SEG_MINUTE, 2), c);
						dPrev.setIndex(dPrev.getIndex() + 1);
					} else if (j.indexOf("", dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_MONTH_SINGLE, 2), c);
					} else {
						appendToken(null, c);
					}
				} else if (j.indexOf(literals[52], dPrev.getIndex()) == dPrev
						.getIndex()
						|| j.indexOf(literals[73], dPrev.getIndex()) == dPrev
								.getIndex()) {
					appendToken(new Segment(this, "", 0, SEG_MINUTE, 2), c);
					dPrev.setIndex(dPrev.getIndex() + 1);
				} else {
					appendToken(null, c);
				}
				break;
			case 'S':
				if (!hasDate || hasTime) {
					if (j.indexOf(literals[55], dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_SECOND, 2), c);
						dPrev.setIndex(dPrev.getIndex() + 1);
					} else {
						appendToken(null, c);
					}
				} else {
					appendToken(null, c);
				}
				break;
			case 'Y':
				if (hasDate) {
					if (j.indexOf(literals[62], dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_YEAR, 4), c);
						dPrev.setIndex(dPrev.getIndex() + 3);
					} else if (j.indexOf(literals[74], dPrev.getIndex()) == dPrev
							.getIndex()) {
						appendToken(new Segment(this, "", 0, SEG_SHORT_YEAR, 2), c);
						dPrev.setIndex(dPrev.getIndex() + 1);
					} else {
						appendToken(null, c);
					}
				} else {
					appendToken(null, c);
				}
				break;
			default:
				appendToken(null, c);
				break;
			}
			c = dPrev.next();
		}
		// With no segment at all the span is empty, so the cut below yields an empty token list
		// and an empty template.
		if (tokenStart == -1) {
			tokenStart = 0;
			textStart = 0;
		}
		if (tokenEnd == -1) {
			tokenEnd = 0;
			textEnd = 0;
		}
		// A new ArrayList is built from the sublist, so tokens no longer depends on the old list.
		tokens = new ArrayList(tokens.subList(tokenStart, tokenEnd));
		displayText = new StringBuffer(displayText.toString().substring(
				textStart, textEnd));
		return displayText.toString();
	}

	// ============================================================================
	/**
	 * Indiquer si le masque comporte un marqueur matin / apres-midi
	 *
	 * @return
	 */
	private boolean hasAmPmMarker() {
		// Looks only at the first occurrence of literals[23] in the mask: it counts when it starts
		// at length minus two or when the character two places after it is not 'M'. No occurrence
		// gives false.
		boolean found = false;
		int index = mask.indexOf(literals[23]);
		if (index != -1) {
			if (index == mask.length() - 2 || mask.charAt(index + 2) != 'M')
				found = true;
		}
		return found;
	}

	// ============================================================================
	/**
	 * Deduire le type d'un champ a partir d'une chaine de caracteres.
	 *
	 * @return le type Wd de la date
	 */
	public static int typeFromName(String aNom) {
		// Case-insensitive, since the name is upper-cased first. Date and combined types accept
		// two names each, time-only types one, and an empty name means TYPE_MASK. Any other name
		// calls Assertions.fail and, if that returns, yields TYPE_YYYYMMDD.
		int x = TYPE_YYYYMMDD;
		aNom = aNom.toUpperCase();
		if (aNom.equals("")) {
			x = TYPE_MASK;
		} else if (aNom.equals(literals[11]) || aNom.equals(literals[41])) {
			x = TYPE_YYYYMMDD;
		} else if (aNom.equals(literals[8]) || aNom.equals(literals[42])) {
			x = TYPE_YYMMDD;
		} else if (aNom.equals(literals[12]) || aNom.equals(literals[31])) {
			x = TYPE_YYYY_MM_DD;
		} else if (aNom.equals(literals[2]) || aNom.equals(literals[38])) {
			x = TYPE_DDMMYYYY;
		} else if (aNom.equals(literals[4]) || aNom.equals(literals[36])) {
			x = TYPE_DD_MM_YYYY;
		} else if (aNom.equals(literals[3]) || aNom.equals(literals[39])) {
			x = TYPE_DDMMYY;
		} else if (aNom.equals(literals[9]) || aNom.equals(literals[40])) {
			x = TYPE_MMDDYYYY;
		} else if (aNom.equals(literals[7]) || aNom.equals(literals[33])) {
			x = TYPE_MMDDYY;
		} else if (aNom.equals(literals[30]) || aNom.equals(literals[34])) {
			x = TYPE_YYYYMMDDHHMMSS;
		} else if (aNom.equals(literals[35]) || aNom.equals(literals[32])) {
			x = TYPE_YYYYMMDDHHMMSSCCC;
		} else if (aNom.equals(literals[10])) {
			x = TYPE_HHMM;
		} else if (aNom.equals(literals[13])) {
			x = TYPE_HHMMSS;
		} else if (aNom.equals(literals[14])) {
			x = TYPE_HHMMSSCC;
		} else if (aNom.equals(literals[5])) {
			x = TYPE_HH_MM_SS;
		} else {
			Assertions.fail(literals[37]) ;
		}
		return x;
	}

	// ============================================================================
	/**
	 * Recuperer l'annee actuelle.
	 *
	 * @return L'annee du systeme.
	 */
	private String currentYear() {
		// parseDate uses this when no year digits were kept from the buffer.
		return new WDDate().getYearString();
	}

	// ============================================================================
	/**
	 * Recuperer le mois actuel.
	 *
	 * @return Le mois.
	 */
	private String currentMonth() {
		// parseDate uses this when the mask gave no month digit.
		return new WDDate().getMonthString();
	}

	// ============================================================================
	/**
	 * Indiquer si le type du champ contient a la fois une date et une heure.
	 *
	 * @return
	 */
	private boolean isDateTimeType() {
		// setType derives hasTime from this, so only these two types edit a time inside a date
		// field.
		return type == TYPE_YYYYMMDDHHMMSS || type == TYPE_YYYYMMDDHHMMSSCCC;
	}

	// Debut de la selection apres la derniere saisie
	@Override
	public int getSelectionStart() {
		return selectionStart;
	}

	// Fin de la selection apres la derniere saisie
	@Override
	public int getSelectionEnd() {
		return selectionEnd;
	}

	public int getMaxLength2() {
		return 0;
	}

	/**
	 * Traite une saisie : un caractere est valide selon le segment vise,
	 * un texte vide remplace la selection ; la valeur du champ est ensuite mise a jour.
	 */
	@Override
	public String formatText(TextChamp field, String text, int start, int end, TextEditor other) {
		// Handles one edit over [start, end): a non-empty text is treated as one keystroke and
		// only its first character is used, while an empty text clears the range. After an
		// accepted change the buffer is reparsed into date and time and the stored value goes to
		// textField with zero-filling on, using other as the reference mask. Any exception returns
		// an empty string; otherwise the buffer text is returned.
		try {
			if (!text.equals("")) {
				// The caret is parked at start first, so a helper that rejects without moving it
				// leaves it there.
				selectionStart = start;
				selectionEnd = start;
				String formatted = formatChar(text.charAt(0), start);
				// A rejected key restores the selection the field already had.
				if (formatted.equals("")) {
					selectionStart = field.getDebutSelection();
					selectionEnd = field.getFinSelection();
				} else if (!formatted.equals(literals[25])) {
					buffer.fillMask(start, end, formatted);
					// A date field parses its date, plus its time for combined types; a time field
					// parses only its time.
					if (hasDate) {
						date = parseDate(buffer.getText());
						if (hasTime) {
							time = parseTime(buffer.getText());
						}
					} else {
						time = parseTime(buffer.getText());
					}
					textField.modifValeurInterne(buildDisplayText(true, (DateTimeMask) other));
				}
			} else {
				buffer.fillMask(start, end, text);
				if (hasDate) {
					date = parseDate(buffer.getText());
					if (hasTime) {
						time = parseTime(buffer.getText());
					}
				} else {
					time = parseTime(buffer.getText());
				}
				textField.modifValeurInterne(buildDisplayText(true, (DateTimeMask) other));
				// After a deletion the caret follows the buffer's own cursor.
				selectionStart = buffer.getCursorPosition();
				selectionEnd = buffer.getCursorPosition();
			}
		} catch (Exception e) {
			return "";
		}
		return buffer.getText();
	}

	@Override
	public String formatTextWithFlags(TextChamp field, String text, int start, int end, boolean forward, boolean whole, TextEditor other) {
		return null;
	}

	/**
	 * Construit le texte affiche a partir de la date et de l'heure, selon le
	 * masque de objet s'il est fourni, et met a jour le tampon de saisie.
	 */
	public String buildMaskedText(DateTimeMask objet) {
		// Builds the display text from date and time, walking this mask or, when objet is given,
		// objet's mask read through toString. It fills two strings: text, the shown form with
		// names, single-digit forms and literal characters, and mask_, only the digits that belong
		// in buffer slots, which then refill objet's buffer or this one. A relative formatter
		// short-circuits the walk, and a missing main part only empties the buffer and returns an
		// empty string.
		if (objet != null) {
			if (objet.relativeFormatter != null) {
				// With another mask, the recursive call with null first refreshes this buffer from
				// this mask before objet's mask is applied.
				buildMaskedText(null);
				return formatRelative(objet.relativeFormatter);
			}

			buildMaskedText(null);
		}

		String result = "" ;

		if (relativeFormatter != null) {
			result = formatRelative(relativeFormatter);
		} else if (hasDate && date == null) {
			// An empty fill resets the buffer slots when there is nothing to show.
			if (buffer != null)
				buffer.fillMask("");
		} else if (!hasDate && time == null) {
			if (buffer != null)
				buffer.fillMask("");
		} else {
			StringBuffer text = new StringBuffer();
			StringBuffer mask_ = new StringBuffer();
			String source;
			if (objet != null) {
				source = objet.toString();
			} else {
				source = mask;
			}
			// An upper-cased copy lets the plain-name checks below match any case, after the
			// exact-case checks on source have had their turn.
			String maskAnalyze = source.toUpperCase();
			StringCharacterIterator dPrev = new StringCharacterIterator(source);
			char c = dPrev.first();
			while (dPrev.getIndex() < dPrev.getEndIndex()) {
				switch (c) {
				case 'A':
					if (!hasDate || hasTime) {
						// The marker written follows the time: literals[23] when it equals that,
						// literals[22] in every other case, an unset marker included.
						if (source.indexOf(literals[23], dPrev.getIndex()) == dPrev
								.getIndex()) {
							if (time.getAmPm().equals(literals[23])) {
								text.append(literals[23]);
								mask_.append(literals[23]);
							} else if (time.getAmPm().equals(literals[22])) {
								text.append(literals[22]);
								mask_.append(literals[22]);
							} else {
								text.append(literals[22]);
								mask_.append(literals[22]);
							}
							dPrev.setIndex(dPrev.getIndex() + 1);
							break;
						}
					}
					// Year runs are tried only after the marker check, so in a combined mask a
					// marker match wins at that index.
					if (hasDate) {
						if (source.indexOf(literals[61], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(date.getYearString());
							mask_.append(date.getYearString());
							dPrev.setIndex(dPrev.getIndex() + 3);
						} else if (source.indexOf(literals[72], dPrev
								.getIndex()) == dPrev.getIndex()) {
							text.append(date.getYearString().substring(2, 4));
							mask_.append(date.getYearString().substring(2, 4));
							dPrev.setIndex(dPrev.getIndex() + 1);
						} else {
							text.append('A');
						}
					} else {
						text.append('A');
						mask_.append(literals[23]);
					}
					break;
				case 'C':
					if (!hasDate || hasTime) {
						if (source.indexOf(literals[69], dPrev.getIndex()) == dPrev
								.getIndex()) {
							// A combined mask with no time yet shows one '_' per digit and writes
							// nothing to mask_.
							if (hasTime && time == null) {
								text.append('_').append('_').append('_');
							} else {
								text.append(time.getMillisecondString());
								mask_.append(time.getMillisecondString());
							}
							dPrev.setIndex(dPrev.getIndex() + 2);
						} else if (source.indexOf(literals[47], dPrev.getIndex()) == dPrev
								.getIndex()) {
							if (hasTime && time == null) {
								text.append('_').append('_');
							} else {
								text.append(time.getMillisecondString().substring(0, 2));
								mask_.append(time.getMillisecondString().substring(0, 2));
							}
							dPrev.setIndex(dPrev.getIndex() + 1);
						} else {
							text.append('C');
						}
					} else {
						text.append('C');
					}
					break;
				case 'D':
				case 'd':
					if (hasDate) {
						// Name forms go to text only, because day names own no buffer slots.
						if (source.indexOf(literals[67], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(StringUtils.capitalize(date.getDayName()));
							dPrev.setIndex(dPrev.getIndex() + 3);
						} else if (source.indexOf(literals[46], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(date.getDayName().toUpperCase());
							dPrev.setIndex(dPrev.getIndex() + 3);
						} else if (maskAnalyze.indexOf(literals[48], dPrev
								.getIndex()) == dPrev.getIndex()) {
							text.append(date.getDayName());
							dPrev.setIndex(dPrev.getIndex() + 3);
						} else if (source.indexOf(literals[51], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(StringUtils.capitalize(date.getShortDayName()));
							dPrev.setIndex(dPrev.getIndex() + 2);
						} else if (source.indexOf(literals[68], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(date.getShortDayName().toUpperCase());
							dPrev.setIndex(dPrev.getIndex() + 2);
						} else if (maskAnalyze.indexOf(literals[60], dPrev
								.getIndex()) == dPrev.getIndex()) {
							text.append(date.getShortDayName());
							dPrev.setIndex(dPrev.getIndex() + 2);
						} else if (source.indexOf(literals[56], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(date.getDayString());
							mask_.append(date.getDayString());
							dPrev.setIndex(dPrev.getIndex() + 1);
						} else if (source.indexOf("", dPrev.getIndex()) == dPrev
								.getIndex()) {
							// Single-digit form: the display drops a leading zero, but mask_ still
							// gets both digits because the segment owns two slots. Example: day
							// string 07 shows 7 and writes 07.
							int y = Integer.parseInt(date.getDayString());
							if (y < 10)
								text.append(date.getDayString().charAt(1));
							else
								text.append(date.getDayString());
							mask_.append(date.getDayString());
						} else {
							text.append(c);
						}
					} else {
						text.append(c);
					}
					break;
				case 'H':
					// A lone H shows the hour without its leading zero, but both digits still go
					// to mask_.
					if (!hasDate || hasTime) {
						if (source.indexOf(literals[59], dPrev.getIndex()) == dPrev
								.getIndex()) {
							if (hasTime && time == null) {
								text.append('_').append('_');
							} else {
								text.append(time.getHourString());
								mask_.append(time.getHourString());
							}
							dPrev.setIndex(dPrev.getIndex() + 1);
						} else {
							if (hasTime && time == null) {
								text.append('_');
							} else {
								int y = Integer.parseInt(time.getHourString());
								if (y < 10)
									text.append(time.getHourString().charAt(1));
								else
									text.append(time.getHourString());
								mask_.append(time.getHourString());
							}
						}
					} else {
						text.append('H');
					}
					break;
				case 'J':
				case 'j':
					if (hasDate) {
						if (source.indexOf(literals[75], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(StringUtils.capitalize(date.getDayName()));
							dPrev.setIndex(dPrev.getIndex() + 3);
						} else if (source.indexOf(literals[50], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(date.getDayName().toUpperCase());
							dPrev.setIndex(dPrev.getIndex() + 3);
						} else if (maskAnalyze.indexOf(literals[53], dPrev
								.getIndex()) == dPrev.getIndex()) {
							text.append(date.getDayName());
							dPrev.setIndex(dPrev.getIndex() + 3);
						} else if (source.indexOf(literals[65], dPrev.getIndex()) == dPrev
								.getIndex()) {
							String s2 = StringUtils.capitalize(date.getShortDayName());
							// When character 46 first occurs at the very end of the short name,
							// that last character is removed before display.
							if (s2.indexOf(46) == s2.length() - 1)
								s2 = s2.substring(0, s2.length() - 1);
							text.append(s2);
							dPrev.setIndex(dPrev.getIndex() + 2);
						} else if (source.indexOf(literals[71], dPrev.getIndex()) == dPrev
								.getIndex()) {
							String s2 = date.getShortDayName().toUpperCase();
							if (s2.indexOf(46) == s2.length() - 1)
								s2 = s2.substring(0, s2.length() - 1);
							text.append(s2);
							dPrev.setIndex(dPrev.getIndex() + 2);
						} else if (maskAnalyze.indexOf(literals[66], dPrev
								.getIndex()) == dPrev.getIndex()) {
							String s2 = date.getShortDayName();
							if (s2.indexOf(46) == s2.length() - 1)
								s2 = s2.substring(0, s2.length() - 1);
							text.append(s2);
							dPrev.setIndex(dPrev.getIndex() + 2);
						} else if (source.indexOf(literals[64], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(date.getDayString());
							mask_.append(date.getDayString());
							dPrev.setIndex(dPrev.getIndex() + 1);
						} else if (source.indexOf("", dPrev.getIndex()) == dPrev
								.getIndex()) {
							int y = Integer.parseInt(date.getDayString());
							if (y < 10)
								text.append(date.getDayString().charAt(1));
							else
								text.append(date.getDayString());
							mask_.append(date.getDayString());
						} else {
							text.append(c);
						}
					} else {
						text.append(c);
					}
					break;
				case 'M':
				case 'm':
					if (hasDate) {
						if (source.indexOf(literals[58], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(StringUtils.capitalize(date.getMonthName()));
							// Month names add the month digits to mask_ only when matchesPattern
							// is false, in step with tokenize, which gives month-name runs two
							// digit slots only in that case.
							if (!matchesPattern) {
								mask_.append(date.getMonthString());
							}
							dPrev.setIndex(dPrev.getIndex() + 3);
						} else if (source.indexOf(literals[63], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(date.getMonthName().toUpperCase());
							if (!matchesPattern) {
								mask_.append(date.getMonthString());
							}
							dPrev.setIndex(dPrev.getIndex() + 3);
						} else if (maskAnalyze.indexOf(literals[57], dPrev
								.getIndex()) == dPrev.getIndex()) {
							text.append(date.getMonthName());
							if (!matchesPattern) {
								mask_.append(date.getMonthString());
							}
							dPrev.setIndex(dPrev.getIndex() + 3);
						} else if (source.indexOf(literals[49], dPrev.getIndex()) == dPrev
								.getIndex()) {
							String s2 = StringUtils.capitalize(date.getShortMonthName());
							if (s2.indexOf(46) == s2.length() - 1)
								s2 = s2.substring(0, s2.length() - 1);
							text.append(s2);
							if (!matchesPattern) {
								mask_.append(date.getMonthString());
							}
							dPrev.setIndex(dPrev.getIndex() + 2);
						} else if (source.indexOf(literals[70], dPrev.getIndex()) == dPrev
								.getIndex()) {
							String s2 = date.getShortMonthName().toUpperCase();
							if (s2.indexOf(46) == s2.length() - 1)
								s2 = s2.substring(0, s2.length() - 1);
							text.append(s2);
							if (!matchesPattern) {
								mask_.append(date.getMonthString());
							}
							dPrev.setIndex(dPrev.getIndex() + 2);
						} else if (maskAnalyze.indexOf(literals[54], dPrev
								.getIndex()) == dPrev.getIndex()) {
							String s2 = date.getShortMonthName();
							if (s2.indexOf(46) == s2.length() - 1)
								s2 = s2.substring(0, s2.length() - 1);
							text.append(s2);
							if (!matchesPattern) {
								mask_.append(date.getMonthString());
							}
							dPrev.setIndex(dPrev.getIndex() + 2);
						} else if (source.indexOf(literals[52], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(date.getMonthString());
							mask_.append(date.getMonthString());
							dPrev.setIndex(dPrev.getIndex() + 1);
						} else if (source.indexOf(literals[73], dPrev.getIndex()) == dPrev
								.getIndex() && hasTime) {
							// In a date mask the minute run is taken only for combined types, as
							// in tokenize.
							if (time == null) {
								text.append('_').append('_');
							} else {
								text.append(time.getMinuteString());
								mask_.append(time.getMinuteString());
							}
							dPrev.setIndex(dPrev.getIndex() + 1);
						} else if (source.indexOf("", dPrev.getIndex()) == dPrev
								.getIndex()) {
							int y = Integer.parseInt(date.getMonthString());
							if (y < 10) {
								text.append(date.getMonthString().charAt(1));
							} else {
								text.append(date.getMonthString());
							}
							mask_.append(date.getMonthString());
						} else {
							text.append(c);
						}
					} else {
						// In a time-only mask the minute run is matched against the upper-cased
						// copy.
						if (maskAnalyze.indexOf(literals[52], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(time.getMinuteString());
							mask_.append(time.getMinuteString());
							dPrev.setIndex(dPrev.getIndex() + 1);
						} else {
							text.append(c);
						}
					}
					break;
				case 'S':
					if (!hasDate || hasTime) {
						if (source.indexOf(literals[55], dPrev.getIndex()) == dPrev
								.getIndex()) {
							if (hasTime && time == null) {
								text.append('_').append('_');
							} else {
								text.append(time.getSecondString());
								mask_.append(time.getSecondString());
							}
							dPrev.setIndex(dPrev.getIndex() + 1);
						} else {
							text.append('S');
						}
					} else {
						text.append('S');
					}
					break;
				case 'Y':
					if (hasDate) {
						if (source.indexOf(literals[62], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(date.getYearString());
							mask_.append(date.getYearString());
							dPrev.setIndex(dPrev.getIndex()+3);
						} else if (source.indexOf(literals[74], dPrev.getIndex()) == dPrev
								.getIndex()) {
							text.append(date.getYearString().substring(2, 4));
							mask_.append(date.getYearString().substring(2, 4));
							dPrev.setIndex(dPrev.getIndex() + 1);
						} else {
							text.append('Y');
						}
					} else {
						text.append('Y');
					}
					break;
				default:
					text.append(c);
				}
				c = dPrev.next();
			}
			// Digits go into objet's buffer when it has one, otherwise into this buffer; fillMask
			// receives slot digits only, never names or literal characters.
			if (objet != null && objet.buffer != null) {
				objet.buffer.fillMask(mask_.toString());
			} else if (buffer != null)
				buffer.fillMask(mask_.toString());
			result = text.toString();
		}
		return result;

	}

	@Override
	public void clear() {
		// Drops every reference, clearing the token list and the buffer first; afterwards mask,
		// tokens and buffer are null, so any later call that reads them fails.
		mask = null;
		displayText = null;
		if (tokens != null) {
			tokens.clear();
			tokens = null;
		}
		date = null;
		time = null;
		textField = null;
		if (buffer != null) {
			buffer.clear();
			buffer = null;
		}
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * Definit le masque de saisie et l'analyse.
	 */
	@Override
	public void setText(String texte) {
		// Installs a mask: resets the token state, resolves special names to the project's default
		// masks, records whether the mask matches the date or time pattern, then tokenizes it and
		// hands the trimmed template to the buffer. FORMAT_LITERAL instead switches to relative
		// formatting and returns before mask is replaced or tokenize runs.
		boolean isPattern = true;
		if (!displayText.equals("")) {
			displayText = new StringBuffer();
			tokens.clear();
		}
		dateMaxType = -1;
		timeMaxType = -1;
		tokenStart = textStart = tokenEnd = textEnd = -1;
		if (texte.equals(literals[82])) {
			if (hasTime) {
				// For a combined field the date and time masks are joined by a space, with
				// literals[52] replaced by literals[73] in the time part so that tokenize reads
				// that run as minutes rather than a month.
				texte = WDProjet.getInstance().getFormatMasqueDate()
						+ " "
						+ StringUtils.replace(WDProjet.getInstance()
										.getFormatMasqueHeure(), literals[52], literals[73]);
			} else if (hasDate) {
				texte = WDProjet.getInstance().getFormatMasqueDate();
			} else {
				texte = WDProjet.getInstance().getFormatMasqueHeure();
			}
		} else if ( texte.equals(FORMAT_DATE) ) {
			texte = WDProjet.getInstance().getFormatMasqueDate();
			formatFlag = true; 
		} else if ( texte.equals(FORMAT_TIME) ) {
			texte = WDProjet.getInstance().getFormatMasqueHeure();
			formatFlag = true; 
		} else if ( texte.equals(FORMAT_DATETIME) ) {
			texte = WDProjet.getInstance().getFormatMasqueDate()
					+ " "
					+ StringUtils.replace(WDProjet.getInstance()
									.getFormatMasqueHeure(), literals[52], literals[73]);
		} else if ( texte.equals(FORMAT_LITERAL) ) {
			buffer = null;
			relativeFormatter = new RelativeDateFormatter();
			return;
		}
		mask = texte;
		// hasDatePattern and hasTimePattern read the mask field, so mask must be assigned first.
		if (hasDatePattern() || hasTimePattern()) {
			isPattern = true;
		} else {
			isPattern = false;
		}
		matchesPattern = isPattern;

		texte = tokenize(texte);
		buffer.setMask(texte);
		// hasAmPm is computed last because it reads the new mask; tokenize itself depends on
		// hasTime, not on hasAmPm.
		hasAmPm = hasAmPmMarker();
	}

	/**
	 * Sets a stored value with zero-filling flag j and no reference mask, then returns what the
	 * field reports.
	 */
	public String setText(String texte, boolean j) {
		setValue(texte, j, null);
		return textField.getString();
	}

	/**
	 * Lit la valeur texte selon le type du champ, met a jour la valeur interne
	 * et renvoie le texte affiche.
	 */
	public String setValue(String texte, boolean j, DateTimeMask objet) {
		// Parses texte as a stored value of the current type into date and time, both cleared
		// first, then sends the rebuilt stored form to the field and returns the display text.
		// Digit layouts read only the leading digits, so trailing text is ignored, and too few
		// digits leave that part null. j and objet go on to buildDisplayText and buildMaskedText.
		time = null;
		date = null;
		switch (type) {
		case TYPE_MASK:
			// TYPE_MASK reads texte as typed text: it fills the buffer and parses it through the
			// tokens, so setText must have run.
			if (hasDate) {
				buffer.fillMask(texte);
				date = parseDate(buffer.getText());
			} else {
				buffer.fillMask(texte);
				time = parseTime(buffer.getText());
			}
			break;
		case TYPE_YYYYMMDD: {
			String digits = leadingDigits(texte);
			date = null;
			if (digits.length() >= 8) {
				date = new WDDate();
				date.setYear(Integer.parseInt(digits.substring(0, 4)));
				date.setMonth(Integer.parseInt(digits.substring(4, 6)));
				date.setDay(Integer.parseInt(digits.substring(6, 8)));
			}
			break;
		}
		case TYPE_YYMMDD: {
			String digits = leadingDigits(texte);
			date = null;
			if (digits.length() >= 6) {
				date = new WDDate();
				// Two-digit years are placed from 2000 on: 45 becomes 2045.
				date.setYear(2000 + Integer.parseInt(digits.substring(0, 2)));
				date.setMonth(Integer.parseInt(digits.substring(2, 4)));
				date.setDay(Integer.parseInt(digits.substring(4, 6)));
			}
			break;
		}
		case TYPE_YYYY_MM_DD:
			date = null;
			// Fixed positions skip the separators at indices 4 and 7; a non-numeric part discards
			// the date.
			if (texte.length() >= 10) {
				date = new WDDate();
				try {
					date.setYear(Integer.parseInt(texte.substring(0, 4)));
					date.setMonth(Integer.parseInt(texte.substring(5, 7)));
					date.setDay(Integer.parseInt(texte.substring(8, 10)));
				} catch (Exception e) {
					date = null;
				}
			}
			break;
		case TYPE_DDMMYYYY: {
			String digits = leadingDigits(texte);
			date = null;
			// Day, month and year are set as far as the digits reach; parts without digits keep
			// whatever the new WDDate holds.
			if (digits.length() >= 2) {
				date = new WDDate();
				date.setDay(Integer.parseInt(digits.substring(0, 2)));
				if (digits.length() >= 4)
					date.setMonth(Integer.parseInt(digits.substring(2, 4)));
				if (digits.length() >= 8)
					date.setYear(Integer.parseInt(digits.substring(4, 8)));
			}
			break;
		}
		case TYPE_DDMMYY: {
			String digits = leadingDigits(texte);
			date = null;
			if (digits.length() >= 2) {
				date = new WDDate();
				date.setDay(Integer.parseInt(digits.substring(0, 2)));
				if (digits.length() >= 4)
					date.setMonth(Integer.parseInt(digits.substring(2, 4)));
				if (digits.length() >= 6)
					date.setYear(2000 + Integer.parseInt(digits.substring(4, 6)));
			}
			break;
		}
		case TYPE_MMDDYYYY: {
			String digits = leadingDigits(texte);
			date = null;
			if (digits.length() >= 4) {
				date = new WDDate();
				date.setMonth(Integer.parseInt(digits.substring(0, 2)));
				date.setDay(Integer.parseInt(digits.substring(2, 4)));
				if (digits.length() >= 8)
					date.setYear(Integer.parseInt(digits.substring(4, 8)));
			}
			break;
		}
		case TYPE_MMDDYY: {
			String digits = leadingDigits(texte);
			date = null;
			if (digits.length() >= 4) {
				date = new WDDate();
				date.setMonth(Integer.parseInt(digits.substring(0, 2)));
				date.setDay(Integer.parseInt(digits.substring(2, 4)));
				if (digits.length() >= 6)
					date.setYear(2000 + Integer.parseInt(digits.substring(4, 6)));
			}
			break;
		}
		case TYPE_YYYYMMDDHHMMSS:
		case TYPE_YYYYMMDDHHMMSSCCC: {
			date = null;
			String digits = leadingDigits(texte);
			if (digits.length() >= 8) {
				date = new WDDate();
				date.setYear(Integer.parseInt(digits.substring(0, 4)));
				date.setMonth(Integer.parseInt(digits.substring(4, 6)));
				date.setDay(Integer.parseInt(digits.substring(6, 8)));
			}
			// The time starts after eight date digits; fewer than ten digits leave no time.
			if (digits.length() < 10) {
				time = null;
			} else {
				time = new WDHeure();
				// With hasAmPm the 24-hour value is split into hour and marker: 0 gives 12 with
				// literals[23], 12 gives 12 with literals[22], and above 12 loses 12 with
				// literals[22], so 15 becomes 3. buildDisplayText applies the reverse.
				if (hasAmPm) {
					int l = Integer.parseInt(digits.substring(8, 10));
					if (l == 0) {
						time.setHour(12);
						time.setAmPm(literals[23]);
					} else if (l == 12) {
						time.setHour(12);
						time.setAmPm(literals[22]);
					} else if (l > 12) {
						time.setHour(l - 12);
						time.setAmPm(literals[22]);
					} else {
						time.setHour(l);
						time.setAmPm(literals[23]);
					}
				} else {
					time.setHour(Integer.parseInt(digits.substring(8, 10)));
				}
				if (digits.length() >= 12) {
					time.setMinute(Integer.parseInt(digits.substring(10, 12)));
					if (digits.length() >= 14) {
						time.setSecond(Integer.parseInt(digits.substring(12, 14)));
						if (type == TYPE_YYYYMMDDHHMMSSCCC) {
							if (digits.length() >= 17)
								time
										.setMillisecond(Integer.parseInt(digits
												.substring(14, 17)));
							else
								time.setMillisecond(0);
						}
					} else {
						time.setSecond(0);
					}
				} else {
					time.setMinute(0);
					time.setSecond(0);
				}
			}
			break;
		}
		case TYPE_HHMM: {
			String digits = leadingDigits(texte);
			if (digits.length() >= 2) {
				time = new WDHeure();
				if (hasAmPm) {
					int l = Integer.parseInt(digits.substring(0, 2));
					if (l == 0) {
						time.setHour(12);
						time.setAmPm(literals[23]);
					} else if (l == 12) {
						time.setHour(12);
						time.setAmPm(literals[22]);
					} else if (l > 12) {
						time.setHour(l - 12);
						time.setAmPm(literals[22]);
					} else {
						time.setHour(l);
						time.setAmPm(literals[23]);
					}
				} else {
					time.setHour(Integer.parseInt(digits.substring(0, 2)));
				}
				if (digits.length() >= 4)
					time.setMinute(Integer.parseInt(digits.substring(2, 4)));
				else
					time.setMinute(0);
				time.setSecond(0);
				time.setMillisecond(0);
			} else {
				time = null;
			}
			break;
		}
		case TYPE_HHMMSS: {
			String digits = leadingDigits(texte);
			if (digits.length() >= 2) {
				time = new WDHeure();
				if (hasAmPm) {
					int l = Integer.parseInt(digits.substring(0, 2));
					if (l == 0) {
						time.setHour(12);
						time.setAmPm(literals[23]);
					} else if (l == 12) {
						time.setHour(12);
						time.setAmPm(literals[22]);
					} else if (l > 12) {
						time.setHour(l - 12);
						time.setAmPm(literals[22]);
					} else {
						time.setHour(l);
						time.setAmPm(literals[23]);
					}
				} else {
					time.setHour(Integer.parseInt(digits.substring(0, 2)));
				}
				if (digits.length() >= 4) {
					time.setMinute(Integer.parseInt(digits.substring(2, 4)));
					if (digits.length() >= 6)
						time.setSecond(Integer.parseInt(digits.substring(4, 6)));
					else
						time.setSecond(0);
				} else {
					time.setMinute(0);
					time.setSecond(0);
				}
				time.setMillisecond(0);
			} else {
				time = null;
			}
			break;
		}
		case TYPE_HHMMSSCC: {
			String digits = leadingDigits(texte);
			if (digits.length() >= 2) {
				time = new WDHeure();
				if (hasAmPm) {
					int l = Integer.parseInt(digits.substring(0, 2));
					if (l == 0) {
						time.setHour(12);
						time.setAmPm(literals[23]);
					} else if (l == 12) {
						time.setHour(12);
						time.setAmPm(literals[22]);
					} else if (l > 12) {
						time.setHour(l - 12);
						time.setAmPm(literals[22]);
					} else {
						time.setHour(l);
						time.setAmPm(literals[23]);
					}
				} else {
					time.setHour(Integer.parseInt(digits.substring(0, 2)));
				}
				if (digits.length() >= 4) {
					time.setMinute(Integer.parseInt(digits.substring(2, 4)));
					if (digits.length() >= 6) {
						time.setSecond(Integer.parseInt(digits.substring(4, 6)));
						if (digits.length() >= 8)
							time.setMillisecond(Integer.parseInt(digits
									.substring(6, 8)
									+ ""));
						else
							time.setMillisecond(0);
					} else {
						time.setSecond(0);
						time.setMillisecond(0);
					}
				} else {
					time.setMinute(0);
					time.setSecond(0);
					time.setMillisecond(0);
				}
			} else {
				time = null;
			}
			break;
		}
		case TYPE_HH_MM_SS:
			// Fixed positions 0, 3 and 6 skip the separators; a non-numeric part discards the
			// time.
			if (texte.length() >= 2) {
				time = new WDHeure();
				try {
					if (hasAmPm) {
						int l = Integer.parseInt(texte.substring(0, 2));
						if (l == 0) {
							time.setHour(12);
							time.setAmPm(literals[23]);
						} else if (l == 12) {
							time.setHour(12);
							time.setAmPm(literals[22]);
						} else if (l > 12) {
							time.setHour(l - 12);
							time.setAmPm(literals[22]);
						} else {
							time.setHour(l);
							time.setAmPm(literals[23]);
						}
					} else {
						time.setHour(Integer.parseInt(texte.substring(0, 2)));
					}
					if (texte.length() >= 5) {
						time.setMinute(Integer.parseInt(texte.substring(3, 5)));
						if (texte.length() >= 8) {
							time
									.setSecond(Integer.parseInt(texte
											.substring(6, 8)));
						} else {
							time.setSecond(0);
						}
					} else {
						time.setMinute(0);
						time.setSecond(0);
					}
					time.setMillisecond(0);
				} catch (Exception e) {
					time = null;
				}
			} else {
				time = null;
			}
			break;
		case TYPE_DD_MM_YYYY:
			date = null;
			// Day, month and year are read at positions 0, 3 and 6 as far as the text reaches.
			if (texte.length() >= 2) {
				date = new WDDate();
				date.setDay(Integer.parseInt(texte.substring(0, 2)));
				if (texte.length() >= 5)
					date.setMonth(Integer.parseInt(texte.substring(3, 5)));
				if (texte.length() >= 10)
					date.setYear(Integer.parseInt(texte.substring(6, 10)));
			}
			break;
		default:
			break;
		}
		// The stored form is pushed before the display text is built; both read the date and time
		// parsed above.
		textField.modifValeurInterne(buildDisplayText(j, objet));
		return buildMaskedText(objet);
	}

	/**
	 * Returns the run of digits at the start, stopping at the first non-digit: 1430ab gives 1430,
	 * and a text starting with a non-digit gives an empty string.
	 */
	public String leadingDigits(String param) {
		StringBuffer result = new StringBuffer("");
		for (int i = 0; i < param.length(); i++) {
			char currentChar = param.charAt(i);
			if (!Character.isDigit(currentChar)) {
				break;
			}
			result.append(currentChar);
		}
		return result.toString();
	}
	
	
	/**
	 * Saisie d'un chiffre dans une annee sur quatre positions : un premier
	 * chiffre 0 ou 3 a 9 recoit un prefixe et fait avancer le curseur.
	 * @param newChar
	 * @param t
	 * @param cPos
	 * @param sPos
	 * @return
	 */
	public String formatYear(char newChar, Segment t, int cPos, int sPos) {
		// At the first year position, 1 or 2 is kept alone and the caret moves one slot; 0 or 3 to
		// 9 is returned after the prefix literals[45] or literals[44], and the caret jumps to cPos
		// + 3, the last year slot. Later positions take the character as it is, and the fourth
		// moves on to the next segment.
		if (sPos == 0) {
			switch (newChar) {
			case '0':
				selectionStart = cPos + 3;
				selectionEnd = cPos + 4;
				return literals[45] + newChar;
			case '1':
			case '2':
				selectionStart = cPos + 1;
				selectionEnd = cPos + 2;
				return "" + newChar;
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				selectionStart = cPos + 3;
				selectionEnd = cPos + 4;
				return literals[44] + newChar;
			default:
				break;
			}
		}
		if (sPos < 3) {
			selectionStart = cPos + 1;
			selectionEnd = cPos + 2;
		} else {
			skipToNextSlot(cPos, t);
		}
		return "" + newChar;
	}

	
	/**
	 * Format the given character as a digit within the specified range.
	 * @param newChar
	 * @param t
	 * @param cPos
	 * @param sPos
	 * @param minRange
	 * @param maxRange
	 * @return
	 */
	public String formatDigitInRange(char newChar, Segment t, int cPos, int sPos, String minRange, String maxRange) {
		// Checks a digit against per-position bounds. At the first position the digit must lie
		// between minRange and maxRange at that position, compared as character codes; later
		// positions join the digits already in the buffer with the new one and compare that number
		// with maxRange as a whole. The caret advances one slot, or to the next segment once the
		// segment's last slot is filled. Any exception, such as a bound shorter than sPos, rejects
		// the key.
		int s = 0;
		int value = 0;
		int max = 0;
		int min = 0;
		try {
			String cvalue = "";
			s = t.getLength();
			min = minRange.charAt(sPos);
			max = maxRange.charAt(sPos);
			if (sPos == 0) {
				if (newChar >= min && newChar <= max) {
					selectionStart = cPos + 1;
					selectionEnd = cPos + 2;
					return newChar + "";
				} else if (s == 1)
					return "";
				else {
					if (s > 2) {
						selectionStart = cPos + 2;
						selectionEnd = cPos + 3;
					} else {
						skipToNextSlot(cPos, t);
					}
					return minRange.charAt(0) + "" + newChar;
				}
			} else {
				// Reads the segment's earlier digits from the buffer; cPos - sPos is the segment's
				// first slot.
				String previous = buffer
						.getText()
						.substring(cPos - sPos, cPos);
				cvalue = StringUtils.pad(previous + newChar,
						s, "");
				value = Integer.parseInt(cvalue);
				if (value > Integer.parseInt(maxRange))
					return "";
				if (sPos + 1 < s) {
					selectionStart = cPos + 1;
					selectionEnd = cPos + 2;
				} else {
					skipToNextSlot(cPos, t);
				}
				return "" + newChar;
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Saisie d'un chiffre dans un segment d'heure, en tenant compte du
	 * format matin / apres-midi.
	 * @param newChar
	 * @param t
	 * @param cPos
	 * @param sPos
	 * @return
	 */
	public String formatHour(char newChar, Segment t, int cPos, int sPos) {
		// Picks the bounds for an hour: with a marker, single-digit hours follow the 1-to-12 rule
		// and two-digit hours use literals[20] and literals[19]; without one, literals[1] and
		// literals[18].
		String currentText = "";
		if (hasAmPm) {
			if (t.getType() == SEG_HOUR_SINGLE) {
				currentText = formatOneToTwelve(newChar, t, cPos, sPos);
			} else {
				currentText = formatDigitInRange(newChar, t, cPos, sPos,
						literals[20], literals[19]);
			}
		} else {
			currentText = formatDigitInRange(newChar, t, cPos, sPos,
					literals[1], literals[18]);
		}
		return currentText;
	}

	/**
	 * Saisie d'un chiffre dont la valeur sur deux positions doit etre comprise
	 * entre 1 et 12.
	 * @param newChar
	 * @param t
	 * @param cPos
	 * @param sPos
	 * @return
	 */
	public String formatOneToTwelve(char newChar, Segment t, int cPos, int sPos) {
		// A first digit 0 or 1 waits for a second; any other digit is final and moves to the next
		// segment. The second digit is joined to the first read from the buffer: 1 then 3 gives 13
		// and is rejected, 0 then 0 gives 0 and is rejected, 1 then 2 is accepted. An empty first
		// slot or any exception rejects the key and leaves the caret at cPos.
		String currentText = "";
		try {
			if (sPos == 0) {
				if (newChar == '0' || newChar == '1') {
					selectionStart = cPos + 1;
					selectionEnd = cPos + 2;
					currentText = "" + newChar;
				} else {
					skipToNextSlot(cPos, t);
					currentText = "" + newChar;
				}
			} else {
				char currentChar = buffer.getText().charAt(
						t.getStart() - tokenStart);
				if (currentChar != '_') {
					int n = Integer.parseInt("" + currentChar + newChar);
					if (n <= 0 || n > 12) {
						currentText = "";
					} else {
						skipToNextSlot(cPos, t);
						currentText = "" + newChar;
					}
				} else {
					selectionStart = cPos;
					selectionEnd = cPos;
					currentText = "";
				}
			}
		} catch (Exception e) {
			selectionStart = cPos;
			selectionEnd = cPos;
			currentText = "";
		}
		return currentText;
	}

	
	/**
	 * Saisie d'un chiffre de jour : la valeur sur deux positions doit etre
	 * comprise entre 1 et 31.
	 * @param newChar
	 * @param t
	 * @param cPos
	 * @param sPos
	 * @return
	 */
	public String formatDayDigit(char newChar, Segment t, int cPos, int sPos) {
		// Same scheme for days: a first digit 0 to 3 waits for a second, 4 to 9 is final, and the
		// two-digit value must lie in 1 to 31, so 3 then 5 is rejected. A rejection here leaves
		// the caret where formatText parked it.
		String currentText = "";
		try {
			if (sPos == 0) {
				if (newChar == '1' || newChar == '2' || newChar == '3'
						|| newChar == '0') {
					selectionStart = cPos + 1;
					selectionEnd = cPos + 2;
					currentText = "" + newChar;
				} else {
					skipToNextSlot(cPos, t);
					currentText = "" + newChar;
				}
			} else {
				char currentChar = buffer.getText().charAt(t.getStart() - tokenStart);
				if (currentChar != '_') {
					int n = Integer.parseInt("" + currentChar + newChar);
					if (n <= 0 || n > 31) {
						currentText = "";
					} else {
						skipToNextSlot(cPos, t);
						currentText = "" + newChar;
					}
				} else {
					currentText = "";
				}
			}
		} catch (Exception e) {
			currentText = "";
		}
		return currentText;
	}

	/**
	 * Centiseconds use the bounds literals[1] and literals[0], the same pair as formatShortYear.
	 */
	public String formatCentisecond(char newChar, Segment t, int cPos, int sPos) {
		return formatDigitInRange(newChar, t, cPos, sPos, literals[1],
				literals[0]);
	}

	
	/**
	 * Saisie du marqueur matin / apres-midi a partir des touches A et P.
	 * @param newChar
	 * @param t
	 * @param cPos
	 * @param sPos
	 * @return
	 */
	public String formatAmPm(char newChar, Segment t, int cPos, int sPos) {
		// Only the first slot takes input: A or P in either case writes the whole marker,
		// literals[23] or literals[22], and moves to the next segment; any other key, and any key
		// at the second slot, is rejected.
		String currentText = "";
		if (sPos == 0) {
			if (Character.toUpperCase(newChar) == 'A') {
				currentText = literals[23];
				skipToNextSlot(cPos, t);
			} else if (Character.toUpperCase(newChar) == 'P') {
				currentText = literals[22];
				skipToNextSlot(cPos, t);
			}
		}
		return currentText;
	}

	public String formatShortYear(char newChar, Segment t, int cPos, int sPos) {
		return formatDigitInRange(newChar, t, cPos, sPos, literals[1],
				literals[0]);
	}

	/**
	 * Milliseconds use the bounds literals[17] and literals[16].
	 */
	public String formatMillisecond(char newChar, Segment t, int cPos, int sPos) {
		return formatDigitInRange(newChar, t, cPos, sPos, literals[17],
				literals[16]);
	}

	/**
	 * Minutes and seconds share the bounds literals[1] and literals[24].
	 */
	public String formatMinuteOrSecond(char newChar, Segment t, int cPos, int sPos) {
		return formatDigitInRange(newChar, t, cPos, sPos, literals[1],
				literals[24]);
	}

	/**
	 * String.matches requires the whole mask to match the regular expression, not just a part of
	 * it.
	 */
	public boolean hasDatePattern() {
		return mask.matches(literals[26]);
	}

	public boolean hasTimePattern() {
		return mask.matches(literals[21]);
	}

	/**
	 * Sets the storage type and derives hasTime from it; call it before setText, because tokenize
	 * and the default-mask choice read hasTime.
	 */
	public void setType(String aNom) {
		type = typeFromName(aNom);
		hasTime = isDateTimeType();
	}

	
	/**
	 * Construit l'heure a partir du texte saisi dans le masque.
	 * @param text
	 * @return l'heure, ou null si aucune heure n'est saisie
	 */
	public WDHeure parseTime(String text) {
		// Rebuilds a time from buffer text by reading each time segment's slots. A text shorter
		// than the token list gives null. Missing minutes and seconds become literals[1], and
		// milliseconds come from the millisecond segment or else from centiseconds times ten, so
		// 45 gives 450. Any exception gives null.
		String hours = "";
		WDHeure result;
		try {
			String minutes = "";
			String seconds = "";
			String centiseconds = "";
			String milliseconds = "";
			String meridiemTag = "";
			if (text.length() < tokens.size()) {
				result = null;
			} else {
				Iterator i = tokens.iterator();
				// Every slot is visited, so a segment is read once per slot it covers; each read
				// takes the same substring, so the repeats change nothing.
				while (i.hasNext()) {
					Segment s = (Segment) i.next();
					if (s != null) {
						// s.getStart() - tokenStart turns the untrimmed segment start into a
						// position in the buffer text.
						String val = text.substring(s.getStart()
								- tokenStart, s.getStart() - tokenStart
								+ s.getLength());
						switch (s.getType()) {
						case SEG_HOUR:
						case SEG_HOUR_SINGLE:
							// A half-filled hour keeps its first digit alone; an empty hour keeps
							// the value from an earlier hour segment, or stays empty.
							if (val.indexOf('_') != -1) {
								if (val.charAt(0) != '_')
									val = "" + val.charAt(0);
								else
									val = hours;
							}
							// On a 12-hour mask 0 becomes literals[19] and values above 12 lose
							// 12, so 15 becomes 3; a non-numeric hour is dropped.
							if (hasAmPm && !val.equals("")) {
								try {
									int value = Integer.parseInt(val);
									if (value == 0) {
										val = literals[19];
									} else if (value > 12) {
										val = "" + (value - 12);
									}
								} catch (Exception e) {
									val = "";
								}
							}
							hours = val;
							break;
						case SEG_MINUTE:
							if (val.indexOf('_') == -1)
								minutes = val;
							else if (val.charAt(0) != '_')
								minutes = "" + val.charAt(0);
							break;
						case SEG_SECOND:
							if (val.indexOf('_') == -1)
								seconds = val;
							else if (val.charAt(0) != '_')
								seconds = "" + val.charAt(0);
							break;
						case SEG_CENTISECOND:
							if (val.indexOf('_') == -1)
								centiseconds = val;
							else if (val.charAt(0) != '_')
								centiseconds = "" + val.charAt(0);
							break;
						case SEG_AMPM:
							if (val.equals(literals[23]))
								meridiemTag = literals[23];
							else if (val.equals(literals[22]))
								meridiemTag = literals[22];
							else
								meridiemTag = "";
							break;
						case SEG_MILLISECOND:
							// A millisecond run holding only its first digit gets literals[1] in
							// front of that digit.
							if (val.indexOf('_') == -1)
								milliseconds = val;
							else if (val.charAt(0) != '_')
								milliseconds = literals[1] + val.charAt(0);
							else if (val.charAt(1) != '_')
								milliseconds = "" + val.charAt(0) + val.charAt(1);
							break;
						default:
							break;
						}
					}
				}
				// Without an hour there is no time at all, whatever the other segments hold.
				if (hours.equals("")) {
					result = null;
				} else {
					if (minutes.equals(""))
						minutes = literals[1];
					if (seconds.equals(""))
						seconds = literals[1];
					if (centiseconds.equals(""))
						centiseconds = literals[1];
					// Hour, minute and second strings are joined and handed to the WDHeure
					// constructor; the marker and milliseconds are set afterwards.
					result = new WDHeure(hours + minutes + seconds);
					result.setAmPm(meridiemTag);
					result.setMillisecond(!milliseconds.equals("") ? Integer
							.parseInt(milliseconds) : Integer.parseInt(centiseconds) * 10);
				}
			}
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/**
	 * Construit la date a partir du texte saisi dans le masque ; l'annee et le
	 * mois absents sont pris dans la date du jour.
	 * @param text
	 * @return la date, ou null si le jour manque ou en cas d'erreur
	 */
	public WDDate parseDate(String text) {
		// Rebuilds a date from buffer text segment by segment, then takes a missing month or year
		// from the current date. Any exception leaves the result null.
		WDDate result = null;
		try {
			String year = "";
			String day = "";
			String month = "";
			Iterator i = tokens.iterator();
			// Unlike parseTime, each segment is handled once: after its first slot the loop calls
			// next() for the remaining slots, three for a four-digit year and one for two-slot
			// segments.
			while (i.hasNext()) {
				Segment s = (Segment) i.next();
				if (s != null) {
					String val = text.substring(s.getStart()
							- tokenStart, s.getStart() - tokenStart
							+ s.getLength());
					switch (s.getType()) {
					case SEG_YEAR:
						// A full year is kept, and a year missing only its last digit keeps its
						// first three; any other partial year is dropped so the current year is
						// used.
						if (val.indexOf('_') == -1) {
							year = val;
						} else if (val.indexOf('_') == 3)
							year = val.substring(0, 3) + "";
						// saute les trois autres positions de l'annee
						i.next();
						i.next();
						i.next();
						break;
					case SEG_SHORT_YEAR:
						if (val.indexOf('_') == -1)
							year = literals[45] + val;
						i.next();
						break;
					case SEG_MONTH:
						// A half-filled month keeps its first digit alone, and so does a
						// half-filled day below.
						if (val.indexOf('_') == -1)
							month = val;
						else if (val.charAt(0) != '_')
							month = "" + val.charAt(0);
						i.next();
						break;
					case SEG_MONTH_SINGLE:
						if (val.indexOf('_') == -1)
							month = val;
						else if (val.charAt(0) != '_')
							month = "" + val.charAt(0);
						i.next();
						break;
					case SEG_DAY:
						if (val.indexOf('_') == -1)
							day = val;
						else if (val.charAt(0) != '_')
							day = "" + val.charAt(0);
						i.next();
						break;
					case SEG_DAY_SINGLE:
						if (val.indexOf('_') == -1)
							day = val;
						else if (val.charAt(0) != '_')
							day = "" + val.charAt(0);
						i.next();
						break;
					default:
						break;
					}
				}
			}
			if (day.equals("")) {
				if (mask.indexOf("") != -1)
					return null;
				day = literals[20];
			}
			String monthText = month.equals("") ? currentMonth() : month;
			String yearText = year.equals("") ? currentYear() : year;
			// Year, month and day strings are joined and handed to the WDDate constructor.
			result = new WDDate(yearText + monthText + day);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * buffer must be present: clear and the relative format both set it to null.
	 */
	public String getBufferText() {
		return buffer.getText();
	}

	public WDHeure getTime() {
		return time;
	}

	public WDDate getDate() {
		return date;
	}

	/**
	 * Returns the mask; buildMaskedText depends on this to read another instance's mask.
	 */
	@Override
	public String toString() {
		return mask ;
	}

	public final boolean getFormatFlag() {
		return formatFlag ;
	}



    // ============================================================================
	// Gestion du codage
	// ============================================================================
	private final static String decodeChars(char [] inte) {
		// XORs each char of the array with a key that cycles every five positions through 0x41,
		// 0x5b, 0x3d, 0x4f and 0x02, writing the results back into the same array, and returns the
		// interned string so equal results share one instance.
		char[] brut = inte;
		int longueur = brut.length;
		char cle=0;
		for (int i=0 ; longueur > i ; i++) {
			switch (i % 5) {
			case 0:
				cle = 0x41;
				break;
			case 1:
				cle = 0x5b;
				break;
			case 2:
				cle = 0x3d;
				break;
			case 3:
				cle = 0x4f;
				break;
			default:
				cle = 0x02;
				break;
			}
			char c = (char) (brut[i] ^cle);
			brut[i] = c;
		}
		return (new String(brut)).intern();
	}
	/**
	 * Copies the string into a new char array; a one-character input is first XORed with 0x02,
	 * longer inputs are returned as they are.
	 */
	private static char [] stringToChars(String s) {
		char [] c = s.toCharArray();
		if ( c.length == 1 ) {
			c[0] = (char) (c[0] ^ 0x02);
		}
	    return c;
	}


}
