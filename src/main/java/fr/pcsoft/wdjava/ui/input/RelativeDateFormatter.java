package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;

import java.time.LocalDate;
import java.util.Date;

/**
 * Classe utilitaire permettant de formater des dates sous une forme relative par rapport à la date courante.<br>
 * Cette classe utilise un format de libellé de durée relative pour effectuer le formatage.
 */
public class RelativeDateFormatter 
{
	private int yearDiff = 0;
	private int totalMonthDiff = 0;
	private int weekDiff = 0;
	private int dayDiff = 0;
	private long hourDiff = 0;
	private long minuteDiff = 0;
	private long secondDiff = 0;
	private boolean useAlternateText = true;
	private boolean isPast = false;
	
	private WDDateHeure now = null;
	private WDDateHeure refDate = null;
	private WDDuree duration = null;
	private final static String MINUTE_TAG = decodeChars(toCharArray(""));
	private final static String SECOND_TAG = decodeChars(toCharArray(""));
	private final static String DAY_TAG = decodeChars(toCharArray(""));
	private final static String WEEK_TAG = decodeChars(toCharArray(""));
	private final static String MONTH_TAG = decodeChars(toCharArray(""));
	private final static String YEAR_TAG = decodeChars(toCharArray(""));
	private final static String HOUR_TAG = decodeChars(toCharArray(""));
	private final static String DAY_TAG_ALT = decodeChars(toCharArray(""));
	private final static String YEAR_TAG_ALT = decodeChars(toCharArray(""));
	private final static String[] REPLACEMENTS = {
		decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
		decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
		decodeChars(toCharArray("")), decodeChars(toCharArray(""))
	};

	/**
	 * Calcul la durée en minutes et en secondes.
	 */
	private final void computeMinutesAndSeconds()
	{
		resetDiffs();	
		minuteDiff = Math.abs(duration.getMinutes()) + (Math.abs(duration.getDays()) * 24 + Math.abs(duration.getHours())) * 60;
		secondDiff = Math.abs(duration.getSeconds());
	}
	
	/**
	 * Applique la correction du texte en fonction de la durée.
	 * @param text Le texte à traiter.
	 * @return Le texte corrigé.
	 */
	private final String formatDateText(String text)
	{
		String out;
		if (text.indexOf(YEAR_TAG) >= 0 || text.indexOf(YEAR_TAG_ALT) >= 0)
		{	
			out = StringUtils.replace(StringUtils.replace(text, YEAR_TAG, REPLACEMENTS[6]), YEAR_TAG_ALT, 
					REPLACEMENTS[6]);
			if (out.indexOf(MONTH_TAG) >= 0)
			{
				out = StringUtils.replace(out, MONTH_TAG, REPLACEMENTS[7]);
				normalizeMonthsRemainder();
			}
			
			useAlternateText =  (yearDiff >= 2);	
		}
		else if (text.indexOf(MONTH_TAG) >= 0)
		{
			out = StringUtils.replace(text, MONTH_TAG, REPLACEMENTS[7]);
			if (out.indexOf(WEEK_TAG) >= 0)
			{
				out = StringUtils.replace(out, WEEK_TAG, REPLACEMENTS[2]);
				computeWeeksAndDays();
			}
			
			useAlternateText =  (totalMonthDiff >= 2);	
		}
		else if (text.indexOf(WEEK_TAG) >= 0)
		{
			out = StringUtils.replace(text, WEEK_TAG, REPLACEMENTS[2]);
			if (out.indexOf(DAY_TAG) >= 0 || out.indexOf(DAY_TAG_ALT) >= 0)
			{
				out = StringUtils.replace(StringUtils.replace(out, DAY_TAG, REPLACEMENTS[4]), DAY_TAG_ALT, 
						REPLACEMENTS[4]);
				normalizeDaysToWeeks();
			}

			useAlternateText =  (weekDiff >= 2);	
		}
		else if (text.indexOf(DAY_TAG) >= 0 || text.indexOf(DAY_TAG_ALT) >= 0)
		{	
			out = StringUtils.replace(StringUtils.replace(text, DAY_TAG, REPLACEMENTS[4]), DAY_TAG_ALT, 
					REPLACEMENTS[4]);
			if (out.indexOf(HOUR_TAG) >= 0)
			{
				out = StringUtils.replace(out, HOUR_TAG, REPLACEMENTS[8]);
			}
			
			computeDaysAndHours();
			useAlternateText =  (dayDiff >= 2);
		}
		else if (text.indexOf(HOUR_TAG) >= 0)
		{
			out = StringUtils.replace(text, HOUR_TAG, REPLACEMENTS[8]);
			if (out.indexOf(MINUTE_TAG) >= 0)
			{
				out = StringUtils.replace(out, MINUTE_TAG, REPLACEMENTS[5]);
			}
			
			computeHoursAndMinutes();
			useAlternateText =  (hourDiff >= 2);
		}
		else if (text.indexOf(MINUTE_TAG) >= 0)
		{
			out = StringUtils.replace(text, MINUTE_TAG, REPLACEMENTS[5]);
			if (out.indexOf(SECOND_TAG) >= 0)
			{
				out = StringUtils.replace(out, SECOND_TAG, REPLACEMENTS[3]);
			}

			computeMinutesAndSeconds();
			useAlternateText =  (minuteDiff >= 2);
		}
		else 
		{			
			if (text.indexOf(SECOND_TAG) >= 0)
			{
				out = StringUtils.replace(text, SECOND_TAG, REPLACEMENTS[3]);
			}
			else
			{
				out = text;
			}
			
			computeMinutesAndSeconds();			
			useAlternateText =  (secondDiff >= 2);
		}
		
		return out;
	}
	
	/**
	 * Permet la réinitialisation des variables de calcul de différence.
	 */
	private final void resetDiffs()
	{
		yearDiff 		= 0;
		totalMonthDiff 	= 0;
		weekDiff 	= 0;
		dayDiff 	= 0;
		hourDiff 	= 0;
		minuteDiff 	= 0;
		secondDiff 	= 0;		
	}

	/**
	 * Calcul le nombre de semaines et de jours d'écart entre deux date.
	 */
	private final void computeWeeksAndDays()
	{
		resetDiffs();
		
		// Et on calcule la différence en jour
		int diffInDay = computeDaysBetween();
		weekDiff = diffInDay / 7;
		dayDiff = diffInDay - weekDiff * 7;
	}
	
	/**
	 * Permet de déterminer le label qui correspond le mieux à la date.
	 * @return Le format du label à utiliser pour la représentation textuelle de la date.
	 */
	private final String getRelativeLabel()
	{
		int id = 1;
		
	    // Cas du jour suivant ou jour derniers
        if (dayDiff == 1)
		{
        	id = isPast?7:15;
		}
	    // Cas des secondes et minutes
        else if (secondDiff == 0)
        {
        	id = 11;
        }

        else if (secondDiff < 60)
	    {
        	id = isPast?10:12;
	    }
	    else if (minuteDiff < 60)
		{
        	id = isPast?9:13;
		}
	    // Cas des heures
	    else if (hourDiff < 24)
		{
	        id = isPast?8:14;
		}
	    // Cas du jour restant
	    else if (dayDiff > 1 && weekDiff == 0)
		{
	    	id =  isPast ? 6:16;
		}
	    else if (weekDiff == 1)
	    {
	    	id = isPast ? 5:17;
	    }
	    // Cas des semaines
	    else if (weekDiff > 1 && totalMonthDiff == 0)
		{
	    	id =  isPast ? 4:18;
		}
	    // Cas du mois dernier ou mois prochain
	    else if (totalMonthDiff == 1)
	    {
	    	id =  isPast ? 3:19;
	    }
	    else if (totalMonthDiff > 1 && yearDiff == 0)
	    {
	    	id = isPast?2:20;
	    }
	    // Cas de l'an dernier ou l'an prochain
	    else if (yearDiff == 1)
	    {
	    	id = isPast?1:21;
	    }
	    else
	    {
	    	id = isPast?0:22;
	    }

	    return getRelativeDurationLabel(id);
	}

	/**
	 * Calcul le nombre de jours et d'heures d'écart entre deux date.
	 */
	private final void computeDaysAndHours()
	{
		// Sauvegarde
		int j = dayDiff;
		
		resetDiffs();
		
		// Restitution
		dayDiff = j;
		
		// Et on calcule la différence en heures
		hourDiff = Math.abs(duration.getHours());
	}

	/**
	 * Permet de normaliser l'écart de jour en écart de semaines et jours.
	 */
	private final void normalizeDaysToWeeks()
	{
		// Sauvegarde
		int j = dayDiff;
		
		// RAZ
		resetDiffs();		
		
		// Et on calcule la différence en jours
		weekDiff = j / 7;
		dayDiff = j - weekDiff * 7;
	}

	/**
	 * Calcul le nombre d'heures et de minutes d'écart entre deux date.
	 */
	private final void computeHoursAndMinutes()
	{
		resetDiffs();	
		hourDiff = Math.abs(duration.getHours()) + Math.abs(duration.getDays()) * 24;
		minuteDiff = Math.abs(duration.getMinutes());
	}

	/**
	 * Calcul le nombre de jour entre deux dates.
	 * @return le nombre de jours
	 */
	private final int computeDaysBetween()
	{
		int days = 0;
		// Différence en mois entre les deux dates
		int j = Math.abs(now.getMonth() + now.getYear() * 12 - (refDate.getMonth() + refDate.getYear() * 12));		
		if (j == 0)
		{
			// Sauvegarde de la différence de mois
			totalMonthDiff = j;

			// Cas où les dates se trouvent dans le même mois
			days = Math.abs(now.getDay() - refDate.getDay());
		}
		else
		{
			// Normalement, les dates ne sont pas dans le même mois
			// Soit les dates sont distantes de moins d'un mois et dans ce cas la différence de mois vaudra 1, il n'est pas possible d'avoir 0 car hier et dans une semaine sont sur deux mois. Inutile de prendre en compte les jours
			// Soit elles sont distantes de plus d'un mois et on comptera le nombre de mois et on rajoute la portion de mois à prendre en compte
			
			j--;
			if (isPast)
			{
				if (now.getDay() < refDate.getDay())
				{
					totalMonthDiff = j;
					
					// Hier => on prend les jours restants depuis la date de référence + le jour de la date du jour
					// exemple hier 28 mai -> aujourd'hui 24 juin => diff = 28+(31-28)+24
					days = Math.abs(refDate.getDay() - DateUtils.monthOf(refDate.getYear(), refDate.getMonth()).getDayCount()) + now.getDay();
				}
				else if (refDate.getDay() == now.getDay())
				{
					// Pour ne pas afficher un margin de 1 jour de trop 
					j++;
					totalMonthDiff = j;
					
					// La même journée => on prend 1 jour
				}
				else
				{
					totalMonthDiff = j+1;
					// La veille ou dans 1 à 2 jours => on a juste à additionner la difference
					days = Math.abs(refDate.getDay() - now.getDay());
				}
			}
			else
			{
				if (now.getDay() > refDate.getDay())
				{
					totalMonthDiff = j;
					
					// Demain => on prend les jours restants depuis la date du jour + le jour de la date de référence
					// exemple aujourd'hui 26 mai -> demain 2 juillet => diff = (31-26)+30+2
					days = Math.abs(now.getDay() - DateUtils.monthOf(now.getYear(), now.getMonth()).getDayCount()) + refDate.getDay();
				}
				else if (now.getDay() == refDate.getDay())
				{
					// Pour ne pas afficher un margin de 1 jour de trop 
					j++;
					totalMonthDiff = j;
					
					// La même journée => on prend 1 jour
				}
				else
				{
					totalMonthDiff = j + 1;
					// Le lendemain ou dans 1 à 2 jours => on a juste à additionner la difference
					days = Math.abs(refDate.getDay() - now.getDay());
				}
			}
		}	
		
		return days;
	}

	/**
	 * Calcul le nombre de jour entre deux dates.
	 */
	private final int computeDaysFromMonths()
	{	
		int days = 0;
		
		int years = yearDiff;
		resetDiffs();
		
		if (years == 0)
		{
			// Sauvegarde de la différence de mois
			yearDiff = 0;
			
			// Cas où les dates se trouvent dans le même mois
			days = computeDaysBetween();
		}
		else if (isPast)
		{
			// Si les dates sont dans la même année
			if ((refDate.getMonth() == now.getMonth() && refDate.getDay() <= now.getDay())
					|| refDate.getMonth() < now.getMonth())
			{	
				// Année de départ inférieur
				yearDiff = years;
				totalMonthDiff = Math.abs(refDate.getMonth() - now.getMonth());
			}
			else
			{
				years--;
				yearDiff = years;
				
				if (yearDiff == 0)
				{
					// Cas où les dates se trouvent dans le même mois
					days = computeDaysBetween();
				}
				else
				{
					// Cas des mois calendaires
					totalMonthDiff = 12 - refDate.getMonth() + 1 + Math.abs(1 - now.getMonth());
				}
				
			}
		}
		else
		{
			// Si les dates sont dans la même année
			if ((refDate.getMonth() == now.getMonth() && refDate.getDay() >= now.getDay())
					|| refDate.getMonth() > now.getMonth())
			{	
				// Année de départ supérieure
				yearDiff = years;
				totalMonthDiff = Math.abs(refDate.getMonth() - now.getMonth());
			}
			else
			{
				years--;
				yearDiff = years;
				
				if (yearDiff == 0)
				{
					// Cas où les dates se trouvent dans le même mois
					days = computeDaysBetween();
				}
				else
				{		
					// Cas des mois calendaires
					totalMonthDiff = refDate.getMonth() + Math.abs(now.getMonth() - 12);
				}
			}				
		}
		
		return days;
	}

	/**
	 * Permet de normaliser l'écart de mois en écart de semaines et jours.
	 */
	private final void normalizeMonthsRemainder()
	{		
		int years = yearDiff;
		resetDiffs();
		yearDiff = years;
		
		int days = computeDaysFromMonths();
		
		if (yearDiff == 0)
		{
			// Et on calcule la différence en jours
			weekDiff = days / 7;
			dayDiff = days - weekDiff * 7;
		}
		// Si les dates sont trop éloignées, on ne calcule pas la différence en semaines et jours
		       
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
					j = 52;
					break;
				case 1:
					j = 58;
					break;
				case 2:
					j = 21;
					break;
				case 3:
					j = 66;
					break;
				default:
					j = 111;
					break;
			}
			in[i] = (char)(j^in[i++]);
		}
		return (new String(in)).intern();
	}

	/**
	 * Methode de conversion d'une chaine en tableau de caractères.
	 * @param s
	 * @return un tableau de caractères.
	 */
	private static char[] toCharArray(String s)
	{
		char[] array = s.toCharArray();
		
		if (array.length == 1)
		{
			array[0] ^= 0x6f;
		}
		
		return array;
	}
	
	/**
	 * Retourne le format du libellé appliqué pour une durée relative.<br>
	 * Si le projet ne définit pas de format pour cet identifiant, le message par défaut est utilisé.
	 * @param id L'identifiant du type de label.
	 * @return Une chaine de caractère contenant le format pour le label.
	 */
	public String getRelativeDurationLabel(int id)
	{
		// Recherche du label
		String s = WDProjet.getInstance().getFormatMasqueDureeRelative(id);
		if (s == null)
		{
			// Chaine par défaut
			s = MessageBundle.getMessage(REPLACEMENTS[9]+id, new String[0]);
		}
		return s;
	}
    
    /**
     * Permet de formater une date sous une forme relative par rapport à la date courante.<br>
     * Si la date fournie en paramètre est antérieure à la date courante, on parlera de date passée. Dans le cas contraire, la date sera qualifiée de date à venir.
     * 
     * @param stDate La date à formater.
     * @return Une chaine de caractère qui représente la date fournie en paramètre sous forme relative, ou la date d'origine si elle n'est pas valide ou si aucun format n'est défini.
	 */
    public final String formatRelativeDate(String stDate)
    {
    	// Conversion des dates en date WD
    	if (refDate == null)
    	{
    		refDate = new WDDateHeure(stDate);
    	}
    	else
    	{
    		refDate.setValeur(stDate);    		
    	}
    	
    	if (refDate.isValid())
    	{	
    		if (now == null)
  	   		{   
		       now = new WDDateHeure();
  	   		}
		    else
		    {
		  		now.setValeur(FileNameUtils.formatDate(new Date()));
		    }
		    
    		isPast = now.compare(refDate) > 0;
    		yearDiff = Math.abs(now.getYear() - refDate.getYear());            

		    // Calcul de la différence en jours entre les deux dates (jours comptés depuis 1970, pour tenir compte de l'année)
    		int refEpochDay = (int) LocalDate.of(refDate.getYear(), refDate.getMonth(), refDate.getDay()).toEpochDay();
    		int nowEpochDay = (int) LocalDate.of(now.getYear(), now.getMonth(), now.getDay()).toEpochDay();
		    dayDiff = Math.abs(refEpochDay - nowEpochDay);
		    if(dayDiff == 0 && stDate.length()<=8)
		    {
		    	return getRelativeDurationLabel(23);
		    }
		    	    
	        totalMonthDiff = Math.abs(now.getMonth() + now.getYear() * 12 - (refDate.getMonth() + refDate.getYear() * 12));
		    
		    // Calcul de la différence en semaines entre les deux dates
		    // Pour le calculer, on prend comme base le premier jour de la semaine de chaque date
		    int refDayIndex = refDate.getDayOfWeek();
		    int nowDayIndex = now.getDayOfWeek();
		    
		    int refWeekStart;
		    if (refDayIndex != 1)
		    {
		    	refWeekStart = refEpochDay-refDayIndex+1; // On va prendre le premier jour de la semaine
		    }
		    else
		    {
		    	refWeekStart = refEpochDay;
		    }
		    
		    int nowWeekStart;
		    if (nowDayIndex != 1)
		    {
		    	nowWeekStart = nowEpochDay-nowDayIndex+1; // On va prendre le premier jour de la semaine
		    }
		    else
		    {
		    	nowWeekStart = nowEpochDay;
		    }
		    
		    weekDiff = Math.abs(refWeekStart-nowWeekStart)/7;
		    
		    duration = FileNameUtils.toDuree(DateUtils.difference(refDate, now), REPLACEMENTS[0]);
		    
	        secondDiff = Math.abs(duration.getDuree())/1000L;
		    minuteDiff = secondDiff/60L;
		    hourDiff = minuteDiff/60L;
		    
		    
		    String format = getRelativeLabel();
		    if (!StringUtils.isEmpty(format))
		    {
		    	// Correction du format si besoin
		    	format = formatDateText(format);
			    
		    	String[] args = new String[7];
			    args[0] = String.valueOf(yearDiff);
			    args[1] = String.valueOf(totalMonthDiff);
			    args[2] = String.valueOf(weekDiff);
			    args[3] = String.valueOf(dayDiff);
			    args[4] = String.valueOf(hourDiff);
			    args[5] = String.valueOf(minuteDiff);
			    args[6] = String.valueOf(secondDiff);
				
		    	// Remplacement du groupe de caractères complémentaires
				if (format.indexOf(REPLACEMENTS[1]) > 0)
				{	
					format = StringUtils.replace(format, REPLACEMENTS[1], useAlternateText?"":"");
				}
				
			    // Remplacement des tags
				stDate = StringUtils.formatMessage(format, args);
		    }
    	}
	    
    	return stDate;
    }
}
