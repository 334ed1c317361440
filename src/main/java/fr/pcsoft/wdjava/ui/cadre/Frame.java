package fr.pcsoft.wdjava.ui.cadre;

/**
 * Cadre d'un champ, dessiné dans une couleur.
 */
public interface Frame {

	/**
	 * @return Si le cadre est visible.
	 */
	boolean isEnabled();

	void setColor(int couleur);

	/**
	 * Libère les ressources du cadre.
	 */
	void release();
}
