package fr.pcsoft.wdjava.ui.svg;

/**
 * Couleur RGB d'un paint SVG.
 */
final class SvgRgbColor implements SvgColor {
	private final int color;

	/**
	 * @param source Objet d'origine de la couleur (aucun à ce jour).
	 */
	SvgRgbColor(int color, Object source) {
		this.color = color;
	}

	static SvgRgbColor fromRgb(int rgb) {
		return new SvgRgbColor(rgb, null);
	}

	int getColor() {
		return color;
	}

	@Override
	public void reset() {
	}
}
