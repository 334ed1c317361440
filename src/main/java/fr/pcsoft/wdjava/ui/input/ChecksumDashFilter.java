package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.TextChamp;

/**
 * Filtre de saisie par groupes séparés par des tirets, avec calcul de la clef de contrôle.
 */
class ChecksumDashFilter implements Formatter
{
	ChecksumDashFilter(MaskFilter maskFilter)
	{
	}

	@Override
	public String format(final String caractere,final int positionDansChaineSaisie,final TextChamp champ)
	{
		String c = caractere;
		if (c.length() == 1)
		{
			char caractereSaisi = c.charAt(0);
			if (Character.isDigit(caractereSaisi) || caractereSaisi=='-')
			{
				String chaineSaisieCourante = champ.getTexteAffiche();
				String t[] = chaineSaisieCourante.split("-",-1);
				int currentLastIndex = t.length-1;
				switch(currentLastIndex)
				{
					case 0:
					{
						// Si le groupe courant fait 3 et que ce n'est pas un séparateur, on ignore le caractère
						if (t[currentLastIndex].length()==3 && caractereSaisi!='-')
						{
							c = "";
						}
						else if (Character.isDigit(caractereSaisi))
						{
							// Si le groupe courant fait 2, on ajoute la séparation
							if (t[currentLastIndex].length()==2)
							{
								c += "-";
								MaskFilter.range[0] =  chaineSaisieCourante.length()+2;
								MaskFilter.range[1] =  chaineSaisieCourante.length()+2;
							}
						}
						break;
					}
					case 1:
					{
						// Si le groupe courant fait 5 et que ce n'est pas un séparateur, on ignore le caractère
						if (t[currentLastIndex].length()==5 && caractereSaisi!='-')
						{
							c = "";
						}
						// Si le groupe courant fait 4, on ajoute la séparation
						else if (Character.isDigit(caractereSaisi))
						{
							if (t[currentLastIndex].length()==4)
							{
								c += "-";
								MaskFilter.range[0] =  chaineSaisieCourante.length()+2;
								MaskFilter.range[1] =  chaineSaisieCourante.length()+2;
							}
						}
						break;
					}
					case 2:
					{
						// Si le groupe courant fait 8-(taille du groupe précédent) et que ce n'est pas un séparateur, on ignore le caractère
						if (t[currentLastIndex].length()==8-t[1].length() && caractereSaisi!='-')
						{
							c = "";
						}
						// Si le groupe courant fait 7-(taille du groupe précédent), on ajoute la séparation
						else if (Character.isDigit(caractereSaisi))
						{
							if (t[currentLastIndex].length()==7-t[1].length())
							{
								c += "-";
								MaskFilter.range[0] =  chaineSaisieCourante.length()+2;
								MaskFilter.range[1] =  chaineSaisieCourante.length()+2;
							}
						}
						break;
					}
					case 3:
					{
						// Si le groupe courant fait 9-(taille des deux groupes précédents) et que ce n'est pas un séparateur, on ignore le caractère
						if (t[currentLastIndex].length()==9-(t[1].length()+t[2].length()) && caractereSaisi!='-')
						{
							c = "";
						}
						// Si le groupe courant fait 8-(taille des deux groupes précédents), on ajoute la séparation et la clef
						else if (Character.isDigit(caractereSaisi))
						{
							if (t[currentLastIndex].length()==8-(t[1].length()+t[2].length()))
							{
								// Calcul de la clef
								String digits = StringUtils.replace(chaineSaisieCourante.substring(0,positionDansChaineSaisie)+(c+"-")+
										chaineSaisieCourante.substring(positionDansChaineSaisie),"-","");
								int l = digits.length();
								int n = 0;
								for(int i=0;i<l;i++)
								{
									char chr = digits.charAt(i);
									if (i%2==0)
									{
										n += Character.digit(chr, 10);
									}
									else
									{
										n += 3 * Character.digit(chr, 10);
									}
								}
								n = 10-(n%10);
								if (n==10)
								{
									n = 0;
								}
								if (n!=10)
								{
									c += "-"+n;
								}
								else
								{
									c += "-"+"";
								}
								MaskFilter.range[0] =  chaineSaisieCourante.length()+c.length();
								MaskFilter.range[1] =  chaineSaisieCourante.length()+c.length();
							}
						}
						break;
					}
					case 4:
					{
						// On ne peut mettre que des entiers
						if (!Character.isDigit(caractereSaisi))
						{
							c = "";
						}
						break;
					}
				}
			}
		}
		
		return c;
	}
}
