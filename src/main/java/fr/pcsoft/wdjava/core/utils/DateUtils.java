package fr.pcsoft.wdjava.core.utils;

import java.time.YearMonth;

import fr.pcsoft.wdjava.core.types.WDDateHeure;

/**
 * Utilitaires de dates.
 */
public final class DateUtils {

	/**
	 * Mois d'une année.
	 */
	public static final class Mois {
		private final YearMonth mois;

		private Mois(YearMonth mois) {
			this.mois = mois;
		}

		/**
		 * @return Le nombre de jours du mois.
		 */
		public int getDayCount() {
			return mois.lengthOfMonth();
		}
	}

	public static Mois monthOf(int annee, int mois) {
		return new Mois(YearMonth.of(annee, mois));
	}

	/**
	 * @return La durée, en millisecondes, de <code>debut</code> à <code>fin</code>.
	 */
	public static long difference(WDDateHeure debut, WDDateHeure fin) {
		return fin.getTimeInMillis() - debut.getTimeInMillis();
	}
}
