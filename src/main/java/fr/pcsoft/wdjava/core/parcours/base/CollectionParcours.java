package fr.pcsoft.wdjava.core.parcours.base;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IndexedCollection;

/**
 * Flux de lecture de valeurs d'une collection
 */
public class CollectionParcours extends IndexedParcours {

	protected IndexedCollection collection = null;

	/**
	 * Construction d'un flux de lecture des valeurs d'une collection
	 * 
	 * @param collection
	 *            La collection à parcourir
	 * @param objetDebut
	 *            L'objet de début
	 * @param objetCourant
	 *            L'objet courant
	 * @param objetFin
	 *            L'objet de fin
	 * @param avance
	 *            Indique s'il on parcoure de croissant vers décroissant
	 * @param boucle
	 *            Indique si le parcours est cyclic
	 */
	public CollectionParcours(final IndexedCollection collection, final WDObjet objetDebut, final WDObjet objetCourant,
			final WDObjet objetFin, final boolean avance, final boolean boucle) {
		super(objetDebut, objetCourant, objetFin, null, avance, boucle);
		this.collection = collection;
	}

	@Override
	public WDObjet getItem(int index) {
		return collection.getElement(index);
	}

	@Override
	public final WDObjet getSource() {
		return (WDObjet) collection;
	}

	@Override
	public int count() {
		return (int) (collection.getSize());
	}

	@Override
	public void release() {
		super.release();
		collection = null;
	}

}
