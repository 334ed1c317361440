package fr.pcsoft.wdjava.ui.svg;

/**
 * Texte (données caractères) d'un élément text ou tspan.
 */
final class SvgText extends SvgItem implements PatternHolder, SvgTextSink {
	private String text;
	private MatrixContainer pattern = null;

	SvgText(String text) {
		this.text = text;
	}

	@Override
	public void appendText(String part) {
		text = text + part;
	}

	String getText() {
		return text;
	}

	void setText(String text) {
		this.text = text;
	}

	@Override
	public void setPattern(MatrixContainer pattern) {
		this.pattern = pattern;
	}

	@Override
	public MatrixContainer getPattern() {
		return pattern;
	}
}
