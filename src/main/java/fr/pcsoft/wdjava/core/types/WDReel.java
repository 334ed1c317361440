package fr.pcsoft.wdjava.core.types;

import java.math.BigDecimal;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Réel du WL ; son texte n'a pas de zéro inutile.
 */
public class WDReel extends WDObjet {
	private final double valeur;

	public WDReel(double valeur) {
		this.valeur = valeur;
	}

	@Override
	public String getString() {
		return BigDecimal.valueOf(valeur).stripTrailingZeros().toPlainString();
	}

	@Override
	public boolean isNumerique() {
		return true;
	}
}
