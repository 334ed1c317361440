package fr.pcsoft.wdjava.core.types;

import java.math.BigDecimal;
import java.math.RoundingMode;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Monétaire du WL : un nombre décimal exact, arrondi à 6 décimales.
 */
public class WDMonetaire extends WDObjet {
	private final BigDecimal valeur;

	/**
	 * @param valeur Le nombre écrit avec un point décimal ; un texte qui n'est pas un nombre vaut 0.
	 */
	public WDMonetaire(String valeur) {
		BigDecimal v;
		try {
			v = new BigDecimal(valeur.trim());
		} catch (NumberFormatException e) {
			v = BigDecimal.ZERO;
		}
		this.valeur = v.setScale(6, RoundingMode.HALF_UP);
	}

	@Override
	public String getString() {
		return valeur.stripTrailingZeros().toPlainString();
	}

	@Override
	public boolean isNumerique() {
		return true;
	}
}
