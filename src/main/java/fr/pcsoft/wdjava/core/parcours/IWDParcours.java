package fr.pcsoft.wdjava.core.parcours;

/**
 * Parcours d'un POUR TOUT : chaque appel à testParcours passe à la valeur suivante.
 */
public interface IWDParcours {

	/**
	 * @return Si une valeur suivante a été atteinte.
	 */
	boolean testParcours();

	int getIndex();

	void reset();

	void release();
}
