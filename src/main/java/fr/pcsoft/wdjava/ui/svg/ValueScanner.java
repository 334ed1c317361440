package fr.pcsoft.wdjava.ui.svg;

/**
 * Lecture pas à pas d'une valeur d'attribut SVG (nombres, longueurs, commandes de tracé, mots).
 */
final class ValueScanner {
	private static final String COMMANDS = "MmZzLlHhVvCcSsQqTtAa";
	private String text;
	private int pos;
	private boolean busy;

	ValueScanner(String text) {
		reset(text);
	}

	void reset(String text) {
		this.text = text != null ? text : "";
		pos = 0;
		busy = true;
	}

	boolean isBusy() {
		return busy;
	}

	void close() {
		busy = false;
	}

	boolean atEnd() {
		return pos >= text.length();
	}

	private char peek() {
		return pos < text.length() ? text.charAt(pos) : '\0';
	}

	void skipWhitespace() {
		while (!atEnd() && Character.isWhitespace(peek())) pos++;
	}

	/** Saute des blancs et au plus une virgule ; <code>true</code> si un séparateur a été lu. */
	boolean skipSeparator() {
		int start = pos;
		skipWhitespace();
		if (consume(',')) skipWhitespace();
		return pos > start;
	}

	boolean consume(char c) {
		if (peek() == c && !atEnd()) {
			pos++;
			return true;
		}
		return false;
	}

	/** Un nombre SVG (signe, décimales, exposant), NaN sans avancer s'il n'y en a pas. */
	float nextFloat() {
		int start = pos;
		int i = pos;
		int n = text.length();
		if (i < n && (text.charAt(i) == '+' || text.charAt(i) == '-')) i++;
		int digits = 0;
		while (i < n && Character.isDigit(text.charAt(i))) { i++; digits++; }
		if (i < n && text.charAt(i) == '.') {
			i++;
			while (i < n && Character.isDigit(text.charAt(i))) { i++; digits++; }
		}
		if (digits == 0) return Float.NaN;
		if (i < n && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
			int j = i + 1;
			if (j < n && (text.charAt(j) == '+' || text.charAt(j) == '-')) j++;
			if (j < n && Character.isDigit(text.charAt(j))) {
				while (j < n && Character.isDigit(text.charAt(j))) j++;
				i = j;
			}
		}
		pos = i;
		return Float.parseFloat(text.substring(start, i));
	}

	/** Un séparateur puis un nombre, NaN sans avancer s'il n'y en a pas. */
	float nextOptionalFloat() {
		int start = pos;
		skipSeparator();
		float value = nextFloat();
		if (Float.isNaN(value)) pos = start;
		return value;
	}

	/** Un entier, Integer.MIN_VALUE s'il n'y en a pas. */
	int nextInt() {
		int start = pos;
		if (peek() == '+' || peek() == '-') pos++;
		while (!atEnd() && Character.isDigit(peek())) pos++;
		try {
			return Integer.parseInt(text.substring(start, pos));
		} catch (NumberFormatException e) {
			pos = start;
			return Integer.MIN_VALUE;
		}
	}

	/** Drapeau d'arc : '0' ou '1'. */
	boolean nextFlag() {
		skipWhitespace();
		char c = peek();
		if (c == '0' || c == '1') pos++;
		return c == '1';
	}

	/** Commande de tracé (code du caractère), -1 si ce n'en est pas une. */
	int nextCommand() {
		skipWhitespace();
		if (!hasMoreCommands()) return -1;
		return text.charAt(pos++);
	}

	boolean hasMoreCommands() {
		return !atEnd() && COMMANDS.indexOf(peek()) >= 0;
	}

	/** Un nombre et son unité, null s'il n'y a pas de nombre. */
	SvgLength nextLength() {
		float value = nextFloat();
		if (Float.isNaN(value)) return null;
		if (consume('%')) return new SvgLength(value, SvgUnit.percent);
		int start = pos;
		while (!atEnd() && Character.isLetter(peek())) pos++;
		String unit = text.substring(start, pos);
		if (unit.equals("in")) return new SvgLength(value, SvgUnit.inch);
		for (SvgUnit u : SvgUnit.values()) {
			if (u.name().equals(unit)) return new SvgLength(value, u);
		}
		return new SvgLength(value);
	}

	/** Le texte jusqu'au délimiteur (exclu) ou la fin, sans blancs autour ; null s'il est vide. */
	String nextUntil(char delimiter) {
		int start = pos;
		while (!atEnd() && peek() != delimiter) pos++;
		String value = text.substring(start, pos).trim();
		return value.length() > 0 ? value : null;
	}

	/** Un nom de fonction avec sa parenthèse ouvrante, null s'il n'y en a pas. */
	String nextWord() {
		int start = pos;
		while (!atEnd() && Character.isLetter(peek())) pos++;
		if (pos == start) return null;
		String word = text.substring(start, pos);
		skipWhitespace();
		return consume('(') ? word + '(' : word;
	}

	/** Un identifiant CSS, null s'il n'y en a pas. */
	String nextIdent() {
		int start = pos;
		while (!atEnd() && (Character.isLetterOrDigit(peek()) || peek() == '-' || peek() == '_')) {
			if (pos == start && Character.isDigit(peek())) break;
			pos++;
		}
		return pos > start ? text.substring(start, pos) : null;
	}

	String rest() {
		String value = text.substring(Math.min(pos, text.length()));
		pos = text.length();
		return value;
	}
}
