/*
 * Holds the character data of a text or tspan node, grown piece by piece through appendText, and
 * remembers the enclosing text element.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Texte (données caractères) d'un élément text ou tspan.
 */
final class SvgText extends SvgItem implements SvgTextChild, SvgTextSink {
	private String text;
	private SvgTextElement textElement = null;

	SvgText(String text) {
		this.text = text;
	}

	@Override
	public void appendText(String part) {
		// Java concatenation turns a null text or part into the word null here instead of
		// throwing.
		text = text + part;
	}

	String getText() {
		return text;
	}

	void setText(String text) {
		this.text = text;
	}

	@Override
	public void setTextElement(SvgTextElement textElement) {
		this.textElement = textElement;
	}

	@Override
	public SvgTextElement getTextElement() {
		return textElement;
	}
}
