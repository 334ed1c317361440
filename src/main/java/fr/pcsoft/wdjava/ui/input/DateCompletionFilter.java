/*
 * Appends a century string to a typed digit when the displayed text is 7 or 12 characters long,
 * computing it with StringUtils.computeCentury from that text plus the digit, and writes the new
 * span into the shared static MaskFilter.range. Any other input, including strings longer than one
 * character, is returned unchanged.
 */
package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * Filtre permettant la saisie du siècle sur les dates et d'appliquer le formatage associé.
 */
class DateCompletionFilter implements Formatter
{
	DateCompletionFilter(MaskFilter maskFilter)
	{
	}

	@Override
	public String format(final String caractere,final int positionDansChaineSaisie,final TextChamp champ)
	{
		String c = caractere;
		if (c.length() == 1)
		{
			char caractereSaisi = c.charAt(0);
			if (Character.isDigit(caractereSaisi))
			{
				// Récupère le texte
				String chaineSaisieCourante = champ.getTexteAffiche();
				if (chaineSaisieCourante.length() == 7)
				{
					// Accepts only ASCII '0' to '9' (codes 48 to 57), which is narrower than the
					// isDigit test above, since that one also accepts other Unicode digits.
					if (caractereSaisi > 47 && caractereSaisi < 58)
					{
						String siecle = StringUtils.computeCentury(chaineSaisieCourante+c);
						c +=siecle; 
						// The span 8 to 9 starts right after the 7 existing characters plus the
						// typed digit.
						MaskFilter.range[0] =  8;  
						MaskFilter.range[1] =  9; 
					}
				}
				else if (chaineSaisieCourante.length() == 12)
				{
					if (caractereSaisi > 47 && caractereSaisi < 58)
					{
						String siecle = StringUtils.computeCentury(chaineSaisieCourante+c);
						c +=siecle;
						MaskFilter.range[0] =  13;  
						MaskFilter.range[1] =  14; 
					}
				}
			}
		}
		
		return c;
	}
}
