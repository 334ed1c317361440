/*
 * Holds a date as separate year, month and day numbers, taken from today's date or from an
 * "AAAAMMJJ" text. It is written back in the same zero-padded form. Day and month names come from
 * the default locale's symbols.
 */
package fr.pcsoft.wdjava.core.types;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Date du WL, écrite "AAAAMMJJ".
 */
public class WDDate extends WDObjet {
	private int annee;
	private int mois;
	private int jour;

	/**
	 * Date du jour.
	 */
	public WDDate() {
		Calendar c = Calendar.getInstance();
		annee = c.get(Calendar.YEAR);
		// Calendar numbers months from 0 and this class from 1, so January is 0 there and 1 here.
		mois = c.get(Calendar.MONTH) + 1;
		jour = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @param valeur La date écrite "AAAAMMJJ".
	 */
	public WDDate(String valeur) {
		annee = Integer.parseInt(valeur.substring(0, 4));
		mois = Integer.parseInt(valeur.substring(4, 6));
		jour = Integer.parseInt(valeur.substring(6, 8));
	}

	public void setYear(int annee) {
		this.annee = annee;
	}

	public void setMonth(int mois) {
		this.mois = mois;
	}

	public void setDay(int jour) {
		this.jour = jour;
	}

	public String getYearString() {
		return String.format("%04d", annee);
	}

	public String getMonthString() {
		return String.format("%02d", mois);
	}

	public String getDayString() {
		return String.format("%02d", jour);
	}

	private int getJourSemaine() {
		Calendar c = Calendar.getInstance();
		// clear drops the time of day and the other fields, so only the stored year, month and day
		// decide the weekday.
		c.clear();
		c.set(annee, mois - 1, jour);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	public String getDayName() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, which matches the indexes of getWeekdays, whose
		// slot 0 is empty.
		return DateFormatSymbols.getInstance().getWeekdays()[getJourSemaine()];
	}

	public String getShortDayName() {
		return DateFormatSymbols.getInstance().getShortWeekdays()[getJourSemaine()];
	}

	public String getMonthName() {
		return DateFormatSymbols.getInstance().getMonths()[mois - 1];
	}

	public String getShortMonthName() {
		return DateFormatSymbols.getInstance().getShortMonths()[mois - 1];
	}

	@Override
	public String getString() {
		return getYearString() + getMonthString() + getDayString();
	}
}
