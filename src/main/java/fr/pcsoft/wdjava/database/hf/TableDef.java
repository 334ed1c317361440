package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.connection.HFRecordBlock;
import fr.pcsoft.wdjava.database.hf.connection.HfDatabaseAccess;
import fr.pcsoft.wdjava.database.hf.connection.HfException;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description d'un fichier de données : son nom et ses rubriques, dans leur ordre.
 */
public class TableDef implements DatabaseDef, HFFile, RecordSink {
	private final String name;
	private final Map<String, ColumnDef> columns = new LinkedHashMap<String, ColumnDef>();

	public TableDef(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return Les rubriques par nom, dans leur ordre dans l'enregistrement.
	 */
	public Map<String, ColumnDef> getColumns() {
		return columns;
	}

	/**
	 * @return La rubrique de ce nom (sans tenir compte de la casse), ou null.
	 */
	public FieldRef getField(String nom) {
		for (ColumnDef col : columns.values()) {
			if (col.getName().equalsIgnoreCase(nom))
				return col;
		}
		return null;
	}

	// Accès de la session HF au fichier, l'enregistrement lu en dernier et s'il a été trouvé
	private HfDatabaseAccess session = null;
	private long acces = -1;
	private Object[] enregistrement = null;
	private boolean bTrouve = false;

	void setAcces(HfDatabaseAccess session, long acces) {
		this.session = session;
		this.acces = acces;
	}

	long getAcces() {
		return acces;
	}

	/**
	 * @return Les valeurs des rubriques de l'enregistrement en cours (lu en dernier), rangées à leur position ;
	 *         avant toute lecture, celles d'un enregistrement vide.
	 */
	Object[] getEnregistrement() {
		if (enregistrement == null) {
			enregistrement = new Object[columns.size()];
			if (session != null) {
				try {
					lire(session.hRazTous(acces));
				} catch (HfException | WDJNIException e) {
					erreur(e);
				}
			}
		}
		return enregistrement;
	}

	private boolean lire(HFRecordBlock rec) {
		bTrouve = rec.isFound();
		if (rec.getValues() != null)
			enregistrement = rec.getValues();
		return rec.getResult();
	}

	private void erreur(Exception e) {
		if (e instanceof WDJNIException)
			WDHF_Manager.handleJNIException((WDJNIException) e, session);
		else
			WDErreurManager.handleError(e);
	}

	/**
	 * Recherche la valeur sur la rubrique donnée.
	 *
	 * @param bPremier Si la recherche part du premier enregistrement (sinon du dernier).
	 * @param bLire Si l'enregistrement trouvé est lu.
	 * @param options Options de la recherche (0 : recherche générique).
	 * @return Si un enregistrement correspond (voir aussi {@link #isFound()}).
	 */
	public boolean seek(ColumnDef rubrique, WDObjet valeur, boolean bPremier, boolean bLire, int options) {
		try {
			return lire(bLire ? session.hLitRecherchePremierOuDernier(bPremier, acces, rubrique.getIndex(), valeur.getString(), options)
					: session.hRecherchePremierOuDernier(bPremier, acces, rubrique.getIndex(), valeur.getString(), options));
		} catch (HfException | WDJNIException e) {
			erreur(e);
			return false;
		}
	}

	/**
	 * @return Si la dernière recherche ou lecture a trouvé un enregistrement.
	 */
	public boolean isFound() {
		return bTrouve;
	}

	/**
	 * Sauve la position du fichier sur la rubrique donnée ; {@link WDHF_Manager#restorePosition} la restaure.
	 *
	 * @return L'identifiant de la position, -1 en cas d'erreur.
	 */
	public int savePosition(ColumnDef rubrique) {
		try {
			int position = session.hSauvePosition(acces, session.getItemHandle(acces, rubrique.getIndex(), false));
			WDHF_Contexte.getInstance().positions.put(position, this);
			return position;
		} catch (HfException | WDJNIException e) {
			erreur(e);
			return -1;
		}
	}

	boolean retourPosition(int position, int options) {
		try {
			return lire(session.hRetourPosition(acces, position, options));
		} catch (HfException | WDJNIException e) {
			erreur(e);
			return false;
		}
	}

	private boolean serverManaged = false;
	private final ValueFormatter valueFormatter = new ValueFormatter();

	/**
	 * @param quote Si le nom est entouré du délimiteur d'identifiants du driver.
	 * @return Le nom du fichier dans une requête SQL.
	 */
	public String getSqlName(boolean quote, DatabaseDriver driver) {
		if (!quote || driver == null)
			return name;
		String q = driver.getIdentifierQuote();
		return q + name + q;
	}

	/**
	 * @return Si le fichier est géré par un serveur (sa clé primaire est la sienne).
	 */
	public boolean isServerManaged() {
		return serverManaged;
	}

	public void setServerManaged(boolean serverManaged) {
		this.serverManaged = serverManaged;
	}

	/**
	 * @return Ce qui écrit les valeurs des rubriques comme des littéraux SQL.
	 */
	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	/**
	 * Enregistrement lu par un driver SQL : il devient l'enregistrement en cours du fichier.
	 */
	@Override
	public void addRecord(Object[] record, int line) {
		enregistrement = record;
		bTrouve = true;
	}

	/**
	 * Les enregistrements sont reçus un à un : la taille de bloc estimée par le driver n'est pas retenue.
	 */
	@Override
	public void setBlockSize(int size) {
	}
}
