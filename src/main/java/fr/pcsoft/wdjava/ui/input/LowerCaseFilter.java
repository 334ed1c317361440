package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * Filtre permettant de convertir les caractères en minuscules.
 */
class LowerCaseFilter implements Formatter
{
	/**
	 * Constructeur.
	 * @param maskFilter
	 */
	LowerCaseFilter(MaskFilter maskFilter)
	{
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String format(final String chaineCourante, final int positionDansChaineSaisie, final TextChamp c)
	{
		return chaineCourante != null ? chaineCourante.toLowerCase() : chaineCourante;
	}
}
