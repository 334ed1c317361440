/*
 * Holds a time of day as separate hour, minute, second and millisecond numbers plus a free AM/PM
 * text. It is built from the current clock or from an "HHMMSS" text, and written back as
 * "HHMMSSCCC" with zero padding.
 */
package fr.pcsoft.wdjava.core.types;

import java.util.Calendar;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Heure du WL, écrite "HHMMSSCCC" ; l'indicateur matin / après-midi est celui que le masque a saisi.
 */
public class WDHeure extends WDObjet {
	private int heure;
	private int minute;
	private int seconde;
	private int milliseconde;
	/**
	 * Starts empty, only setAmPm changes it, and getString leaves it out.
	 */
	private String amPm = "";

	/**
	 * Heure courante.
	 */
	public WDHeure() {
		Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY runs from 0 to 23, so 3 PM is stored as 15.
		heure = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		seconde = c.get(Calendar.SECOND);
		milliseconde = c.get(Calendar.MILLISECOND);
	}

	/**
	 * @param valeur L'heure écrite "HHMMSS".
	 */
	public WDHeure(String valeur) {
		heure = Integer.parseInt(valeur.substring(0, 2));
		minute = Integer.parseInt(valeur.substring(2, 4));
		// The text carries no milliseconds, so they stay 0, and "143005" is written back as
		// "143005000".
		seconde = Integer.parseInt(valeur.substring(4, 6));
	}

	public void setHour(int heure) {
		this.heure = heure;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSecond(int seconde) {
		this.seconde = seconde;
	}

	public void setMillisecond(int milliseconde) {
		this.milliseconde = milliseconde;
	}

	public void setAmPm(String amPm) {
		this.amPm = amPm;
	}

	public String getAmPm() {
		return amPm;
	}

	public String getHourString() {
		return String.format("%02d", heure);
	}

	public String getMinuteString() {
		return String.format("%02d", minute);
	}

	public String getSecondString() {
		return String.format("%02d", seconde);
	}

	public String getMillisecondString() {
		return String.format("%03d", milliseconde);
	}

	@Override
	public String getString() {
		return getHourString() + getMinuteString() + getSecondString() + getMillisecondString();
	}
}
