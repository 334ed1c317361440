package fr.pcsoft.wdjava.core.types;

import java.util.Calendar;
import java.util.Date;

import fr.pcsoft.wdjava.core.FileNameUtils;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Date et heure du WL, écrites "AAAAMMJJHHMMSSCCC" ; l'heure (ou sa fin) peut manquer.
 */
public class WDDateHeure extends WDObjet {
	private final Calendar calendrier = Calendar.getInstance();
	private boolean valide;

	/**
	 * Date et heure courantes.
	 */
	public WDDateHeure() {
		this(FileNameUtils.formatDate(new Date()));
	}

	public WDDateHeure(String valeur) {
		setValeur(valeur);
	}

	public void setValeur(String valeur) {
		calendrier.clear();
		calendrier.setLenient(false);
		try {
			calendrier.set(Integer.parseInt(valeur.substring(0, 4)), Integer.parseInt(valeur.substring(4, 6)) - 1,
					Integer.parseInt(valeur.substring(6, 8)), champ(valeur, 8, 2), champ(valeur, 10, 2), champ(valeur, 12, 2));
			calendrier.set(Calendar.MILLISECOND, champ(valeur, 14, 3));
			calendrier.getTimeInMillis();
			valide = true;
		} catch (RuntimeException e) {
			valide = false;
		}
	}

	private static int champ(String valeur, int debut, int longueur) {
		return valeur.length() >= debut + longueur ? Integer.parseInt(valeur.substring(debut, debut + longueur)) : 0;
	}

	public boolean isValid() {
		return valide;
	}

	/**
	 * @return Les millisecondes depuis le 1er janvier 1970.
	 */
	public long getTimeInMillis() {
		return calendrier.getTimeInMillis();
	}

	/**
	 * @return Un nombre positif si cette date est postérieure à l'autre, négatif si elle est antérieure, 0 sinon.
	 */
	public int compare(WDDateHeure autre) {
		return Long.compare(getTimeInMillis(), autre.getTimeInMillis());
	}

	public int getYear() {
		return calendrier.get(Calendar.YEAR);
	}

	public int getMonth() {
		return calendrier.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return calendrier.get(Calendar.DAY_OF_MONTH);
	}

	public int getDayOfYear() {
		return calendrier.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * @return Le jour de la semaine : 1 pour lundi ... 7 pour dimanche.
	 */
	public int getDayOfWeek() {
		return (calendrier.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	@Override
	public String getString() {
		return FileNameUtils.formatDate(calendrier.getTime());
	}
}
