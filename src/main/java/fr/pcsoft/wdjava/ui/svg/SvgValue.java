package fr.pcsoft.wdjava.ui.svg;

/**
 * Couleur RGB d'un paint SVG.
 */
final class SvgValue implements SvgColor {
	private final int color;

	/**
	 * @param source Objet d'origine de la couleur (aucun à ce jour).
	 */
	SvgValue(int color, Object source) {
		this.color = color;
	}

	static SvgValue fromRgb(int rgb) {
		return new SvgValue(rgb, null);
	}

	int getColor() {
		return color;
	}

	@Override
	public void reset() {
	}
}
