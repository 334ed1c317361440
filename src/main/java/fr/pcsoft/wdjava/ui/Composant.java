package fr.pcsoft.wdjava.ui;

/**
 * Composant de l'interface (fenêtre, champ ...).
 */
public interface Composant {

	/**
	 * @return Le composant lui-même s'il est du type donné, sinon son premier parent de ce type, ou <code>null</code>.
	 */
	<T> T getObjOrParentOfType(Class<T> type);

	String getName();

	/**
	 * Donne le focus au composant.
	 */
	void prendreFocus();

	boolean isFenetre();

	/**
	 * @return La fenêtre qui contient le composant, <code>null</code> pour une fenêtre.
	 */
	Composant getFenetreMere();
}
