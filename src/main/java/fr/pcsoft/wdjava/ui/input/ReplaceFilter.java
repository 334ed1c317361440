package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * Fitre permettant de remplacer les occurrences de caractères.
 */
class ReplaceFilter  implements Formatter
{
	private final static String TABLEAU_ARGUMENT[] = { decodeChars(toCharArray("")), decodeChars(toCharArray("")) };
	
	/**
	 * @param maskFilter
	 */
	ReplaceFilter(MaskFilter maskFilter)
	{
	}

	/**
	 * Déchiffre la portion de texte passée en paramètre.
	 * 
	 * @param in Le texte à déchiffré.
	 * @return Une chaine de caractère qui correspond au texte déchiffré.
	 */
	private static String decodeChars(char[] in)
	{
		int j;
		int i = 0;
		int n = in.length;
		while(n>i)
		{
			switch (i%5)
			{
				case 0:
					j = 45;
					break;
				case 1:
					j = 72;
					break;
				case 2:
					j = 36;
					break;
				case 3:
					j = 60;
					break;
				default:
					j = 37;
					break;
			}
			in[i] = (char)(j ^ in[i++]);
		}
		return (new String(in)).intern();
	}

	/**
	 * Méthode de conversion d'une chaine en tableau de caractères.
	 * @param s
	 * @return un tableau de caractères.
	 */
	private static char[] toCharArray(String s)
	{
		char[] array = s.toCharArray();
		
		if (array.length == 1)
		{
			array[0] ^= 0x25;
		}
		
		return array;
	}
	
	@Override
	public String format(final String chaineCourante,final int positionDansChaineSaisie,final TextChamp c)
	{
		return StringUtils.replaceChars(chaineCourante,TABLEAU_ARGUMENT[0],TABLEAU_ARGUMENT[1]);						 
	}
}
