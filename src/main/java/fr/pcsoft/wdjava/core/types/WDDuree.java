package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Durée du WL, en millisecondes ; ses composantes ont le signe de la durée.
 */
public class WDDuree extends WDObjet {
	private final long duree;

	public WDDuree(long millisecondes) {
		duree = millisecondes;
	}

	public long getDuree() {
		return duree;
	}

	public int getDays() {
		return (int) (duree / 86400000L);
	}

	public int getHours() {
		return (int) (duree / 3600000L % 24);
	}

	public int getMinutes() {
		return (int) (duree / 60000L % 60);
	}

	public int getSeconds() {
		return (int) (duree / 1000L % 60);
	}

	@Override
	public String getString() {
		return String.valueOf(duree);
	}
}
