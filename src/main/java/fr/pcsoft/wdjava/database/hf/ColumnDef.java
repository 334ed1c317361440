package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDMonetaire;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.math.BigDecimal;

import java.util.LinkedHashMap;
import java.util.Map;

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

	private int size = 0;
	private boolean excluded = false;
	private boolean autoIncrement = false;
	private boolean primaryKey = false;
	private int indexType = 0;
	private boolean nullable = true;
	private Object defaultValue = null;
	private boolean defaultIgnored = false;
	private final Map<String, ColumnDef> components = new LinkedHashMap<String, ColumnDef>();

	/**
	 * @param quote Si le nom est entouré du délimiteur d'identifiants du driver.
	 * @return Le nom de la rubrique dans une requête SQL.
	 */
	public String getSqlName(boolean quote, DatabaseDriver driver) {
		if (!quote || driver == null)
			return name;
		String q = driver.getIdentifierQuote();
		return q + name + q;
	}

	/**
	 * @return La taille de la rubrique (texte, binaire).
	 */
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * @return Si la rubrique est absente des résultats SQL (les suivantes y sont décalées).
	 */
	public boolean isExcluded() {
		return excluded;
	}

	public void setExcluded(boolean excluded) {
		this.excluded = excluded;
	}

	/**
	 * @return Les composantes d'une clé composée, par nom.
	 */
	public Map<String, ColumnDef> getComponents() {
		return components;
	}

	/**
	 * @return Si la rubrique est une clé composée : elle n'a pas de colonne.
	 */
	public boolean isComposite() {
		return !components.isEmpty();
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	/**
	 * @return Le type de clé : 0 aucune, 1 clé unique, 2 clé avec doublons.
	 */
	public int getIndexType() {
		return indexType;
	}

	public void setKey(boolean primaryKey, int indexType) {
		this.primaryKey = primaryKey;
		this.indexType = indexType;
	}

	/**
	 * @return Si la rubrique est une clé.
	 */
	public boolean isIndexed() {
		return primaryKey || indexType != 0;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @return Si la valeur par défaut n'est pas écrite dans la description SQL.
	 */
	public boolean isDefaultIgnored() {
		return defaultIgnored;
	}

	public void setDefaultValue(Object defaultValue, boolean ignored) {
		this.defaultValue = defaultValue;
		this.defaultIgnored = ignored;
	}

	/**
	 * @return Si la rubrique est reliée à un autre fichier : la description n'en tient pas.
	 */
	public boolean hasLinkedTable() {
		return false;
	}
}
