package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDMonetaire;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.math.BigDecimal;

/**
 * Rubrique d'un fichier de données : son nom, son type HF et sa position dans l'enregistrement.
 */
public class ColumnDef extends WDObjet implements FieldRef {
	private final TableDef table;
	private final String name;
	private final int type;
	private final int index;

	/**
	 * Crée la rubrique et l'ajoute, à la suite, aux rubriques du fichier.
	 */
	public ColumnDef(TableDef table, String name, int type, int index) {
		this.table = table;
		this.name = name;
		this.type = type;
		this.index = index;
		table.getColumns().put(name, this);
	}

	public TableDef getTable() {
		return table;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return Le type HF de la rubrique.
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return La position de la rubrique dans l'enregistrement.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @return La valeur de la rubrique dans l'enregistrement en cours du fichier.
	 */
	@Override
	public WDObjet getValeur() {
		Object v = table.getEnregistrement()[index];
		if (v == null)
			return WDNull.getInstance();
		if (v instanceof WDObjet)
			return (WDObjet) v;
		if (v instanceof Integer || v instanceof Short || v instanceof Byte)
			return new WDEntier4(((Number) v).intValue());
		if (v instanceof Float || v instanceof Double)
			return new WDReel(((Number) v).doubleValue());
		if (v instanceof Number)
			return new WDMonetaire(v.toString());
		if (v instanceof Boolean)
			return new WDEntier4(((Boolean) v) ? 1 : 0);
		return new WDChaine(v.toString());
	}

	/**
	 * Affecte la valeur de la rubrique dans l'enregistrement en cours du fichier, sous la forme de son type HF.
	 */
	@Override
	public void setValeur(WDObjet valeur) {
		BigDecimal n;
		try {
			n = new BigDecimal(valeur.getString().trim());
		} catch (NumberFormatException e) {
			n = BigDecimal.ZERO;
		}
		Object v;
		switch (type) {
			case 3: case 9: v = n.shortValue(); break;
			case 4: case 36: v = n.byteValue(); break;
			case 5: case 26: case 38: v = n.intValue(); break;
			case 24: case 25: case 27: v = n.longValue(); break;
			case 6: v = n.floatValue(); break;
			case 7: v = n.doubleValue(); break;
			case 17: case 41: v = n; break;
			case 28: case 29: case 30: case 40: v = new WDChaine(valeur.getDonneeBinaire()); break;
			case 37: v = n.signum() != 0; break;
			case 99: case 100: v = null; break;
			default: v = valeur.getString(); break;
		}
		table.getEnregistrement()[index] = v;
	}
}
