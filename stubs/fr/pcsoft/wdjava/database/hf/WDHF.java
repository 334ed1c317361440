/*
 * Runs a small HF engine in Java. Each WDHF object is a context with its own accesses, item
 * handles, saved positions, last error and transaction log; the data files in ms_fichiers and the
 * locks in ms_blocages are static, shared by every context in the process and guarded by
 * synchronizing on ms_fichiers. Contexts made by duplicate share the analysis object and the
 * integrity switches of the context they came from. A caller opens an access per file with
 * openAccess, gets item handles with getItemHandle, and writes values into the access buffer
 * through the set methods; jniHAjoute or jniHModifie then copy that buffer into a record, while
 * browse and search calls rebuild the item order with ordre and copy the record they land on back
 * into the buffer. Most calls end through erreur or ok, which set the code and text that
 * jniHErreur and jniHErreurInfo read back.
 */
package fr.pcsoft.wdjava.database.hf;

import android.content.res.Resources;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.database.hf.connection.HfException;
import fr.pcsoft.wdjava.database.hf.connection.NamedHfHandle;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the native HF engine. The runtime drives HF data files through the jni* members of
 * this class, which belong to a native library that cannot be had here. This Java class takes its
 * place with a small in-memory engine that does the local work itself:
 * <ul>
 * <li>the analysis is a plain text description (see {@link #jniHOuvreAnalyse}): one
 * <code>FICHIER name</code> line per file, followed by its <code>RUBRIQUE name type [CLE|CLE_UNIQUE] [AUTO]</code>
 * lines (type: the HF type code the Java side converts by), and <code>LIAISON name PARENT.item CHILD.item</code>
 * lines for the integrity rules; <code>#</code> starts a comment;</li>
 * <li>data files live in memory for the life of the process, shared by all contexts;</li>
 * <li>records are read along any item, in the order of its values then of record numbers.</li>
 * </ul>
 * Option bits of the int arguments: 0 is the default; {@link #HIDENTIQUE} asks an exact search or
 * filter (the default is generic: a text item starts with the value). Other bits are ignored.
 * What needs an HF server (connections, users and groups, rights, triggers, backups, server
 * settings ...) and the jobs this stand-in does not do (queries, full-text, import/export, SQL
 * functions, memos ...) fail the way a native call fails: false, -1 or null, with the error code
 * and text that {@link #jniHErreur} and {@link #jniHErreurInfo} give.
 */
public class WDHF {
	/** Duplicate on a unique key: the code the runtime's SQL drivers use. */
	public static final int ERREUR_DOUBLON = 70018;
	/** The stand-in's own error codes. */
	public static final int ERREUR_INCONNU = 1;
	public static final int ERREUR_FICHIER_INEXISTANT = 2;
	public static final int ERREUR_INTEGRITE = 3;
	public static final int ERREUR_BLOCAGE = 4;
	public static final int ERREUR_PAS_DE_SERVEUR = 5;
	public static final int ERREUR_NON_GERE = 6;
	public static final int ERREUR_PAS_D_ENREGISTREMENT = 7;
	/** Option bit: exact search or filter. */
	public static final int HIDENTIQUE = 1;
	/** Record states given by jniHEtat. */
	public static final int ETAT_INVALIDE = 0;
	public static final int ETAT_ACTIF = 1;
	public static final int ETAT_RAYE = 2;
	public static final int ETAT_SUPPRIME = 3;

	private static final String SEPARATEUR = "\r\n";

	private static final class Rubrique {
		String nom;
		int type;
		boolean cle;
		boolean unique;
		boolean auto;
	}

	private static final class Description {
		String nom;
		String physique;
		ArrayList<Rubrique> rubriques = new ArrayList<Rubrique>();

		int indice(String nomRubrique) {
			for (int i = 0; i < rubriques.size(); i++)
				if (rubriques.get(i).nom.equalsIgnoreCase(nomRubrique))
					return i;
			return -1;
		}
	}

	private static final class Liaison {
		String nom;
		String pere;
		String rubriquePere;
		String fils;
		String rubriqueFils;
	}

	private static final class Analyse {
		String nom;
		LinkedHashMap<String, Description> fichiers = new LinkedHashMap<String, Description>();
		ArrayList<Liaison> liaisons = new ArrayList<Liaison>();
	}

	private static final class Enr {
		Object[] valeurs;
		int etat = ETAT_ACTIF;

		Enr(Object[] valeurs, int etat) {
			this.valeurs = valeurs;
			this.etat = etat;
		}
	}

	private static final class Fichier {
		ArrayList<Enr> enr = new ArrayList<Enr>();
	}

	private static final class Acces {
		Description desc;
		Object[] buffer;
		long numEnr = 0;
		int col = 0;
		Object valeurPosition;
		boolean trouve = false;
		boolean enDehors = true;
		boolean gereDoublon = true;
		// recherche en cours : rubrique, valeur, exacte
		int colRecherche = -1;
		Object valeurRecherche;
		boolean rechercheExacte;
		// filtre : rubrique, bornes ou valeur, actif
		int colFiltre = -1;
		Object filtreMin;
		Object filtreMax;
		boolean filtreCommencePar;
		boolean filtreActif;
	}

	private static final class Handle {
		Acces acces;
		int col;
	}

	private static final class Position {
		Acces acces;
		long numEnr;
		int col;
		Object valeurPosition;
		boolean trouve;
		boolean enDehors;
	}

	// Fichiers de données : comme sur disque, communs à tous les contextes du processus
	private static final HashMap<String, Fichier> ms_fichiers = new HashMap<String, Fichier>();
	// Blocages : fichier ou "fichier#numéro" -> contexte qui le tient
	private static final HashMap<String, Long> ms_blocages = new HashMap<String, Long>();
	private static long ms_dernierContexte = 0;

	private final long idContexte;
	private Analyse analyse;
	private final HashMap<String, Boolean> integrite;
	private final HashMap<Long, Acces> acces = new HashMap<Long, Acces>();
	private final HashMap<Long, Handle> handles = new HashMap<Long, Handle>();
	private final HashMap<Integer, Position> positions = new HashMap<Integer, Position>();
	private long dernierId = 0;
	private int erreur = 0;
	private String texteErreur = "";
	// journal de la transaction en cours : {fichier, numéro, copie d'avant (null pour un ajout)}
	private ArrayList<Object[]> transaction = null;

	public WDHF() {
		this(new Analyse(), new HashMap<String, Boolean>());
	}

	private WDHF(Analyse analyse, HashMap<String, Boolean> integrite) {
		synchronized (WDHF.class) {
			idContexte = ++ms_dernierContexte;
		}
		this.analyse = analyse;
		this.integrite = integrite;
	}

	public long getContextId() {
		return idContexte;
	}

	/**
	 * @return Un nouveau contexte sur la même analyse, sans accès ouvert.
	 */
	public WDHF duplicate(boolean b) throws HfException, WDJNIException {
		return new WDHF(analyse, integrite);
	}

	public void release() {
		synchronized (ms_fichiers) {
			ms_blocages.values().removeIf(c -> c == idContexte);
		}
		acces.clear();
		handles.clear();
		positions.clear();
		transaction = null;
	}

	// ---------------------------------------------------------------- erreurs

	private boolean erreur(int code, String texte) {
		erreur = code;
		texteErreur = texte;
		return false;
	}

	private boolean ok() {
		erreur = 0;
		texteErreur = "";
		return true;
	}

	private boolean sansServeur(String fonction) {
		return erreur(ERREUR_PAS_DE_SERVEUR, fonction + ": no HF server is reachable here");
	}

	private boolean nonGere(String fonction) {
		return erreur(ERREUR_NON_GERE, fonction + ": not done by the stand-in HF engine");
	}

	public int jniHErreur(long ctx, int i) {
		return erreur;
	}

	public String jniHErreurInfo(long ctx, int i) {
		return texteErreur;
	}

	public boolean jniHErreurDoublon(long ctx) {
		return erreur == ERREUR_DOUBLON;
	}

	public boolean jniHErreurIntegrite(long ctx) {
		return erreur == ERREUR_INTEGRITE;
	}

	public boolean jniHErreurBlocage(long ctx) {
		return erreur == ERREUR_BLOCAGE;
	}

	// ---------------------------------------------------------------- analyse

	/**
	 * Ouvre l'analyse décrite par le fichier <code>chemin</code>, ou par la ressource brute du même nom
	 * (sans extension) de l'application.
	 */
	public boolean jniHOuvreAnalyse(long ctx, String chemin, String motDePasse, String s3, String s4, String s5) {
		// motDePasse is ignored here, while the native engine uses the password to open a
		// password-protected analysis.
		if (chemin == null || chemin.equals(""))
			return erreur(ERREUR_INCONNU, "no analysis given");
		try {
			InputStream in;
			File f = new File(chemin);
			if (f.isFile()) {
				in = new FileInputStream(f);
			} else {
				String nom = f.getName().toLowerCase();
				if (nom.indexOf('.') > 0)
					nom = nom.substring(0, nom.indexOf('.'));
				Resources res = WDAppManager.getResources();
				int id = res.getIdentifier(nom, "raw", WDAppManager.getContext().getPackageName());
				if (id == 0)
					return erreur(ERREUR_INCONNU, "analysis " + chemin + " not found");
				in = res.openRawResource(id);
			}
			Analyse a = lireAnalyse(f.getName(), in);
			analyse.nom = a.nom;
			analyse.fichiers = a.fichiers;
			analyse.liaisons = a.liaisons;
			integrite.clear();
			return ok();
		} catch (IOException | IllegalArgumentException e) {
			return erreur(ERREUR_INCONNU, "analysis " + chemin + ": " + e.getMessage());
		}
	}

	private static Analyse lireAnalyse(String nom, InputStream in) throws IOException {
		Analyse a = new Analyse();
		a.nom = nom;
		Description desc = null;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String ligne;
			while ((ligne = r.readLine()) != null) {
				String[] mots = ligne.trim().split("\\s+");
				if (mots[0].equals("") || mots[0].startsWith("#"))
					continue;
				if (mots[0].equalsIgnoreCase("FICHIER")) {
					desc = new Description();
					desc.nom = desc.physique = mots[1];
					a.fichiers.put(mots[1].toUpperCase(), desc);
				} else if (mots[0].equalsIgnoreCase("RUBRIQUE") && desc != null) {
					Rubrique rub = new Rubrique();
					rub.nom = mots[1];
					rub.type = Integer.parseInt(mots[2]);
					for (int i = 3; i < mots.length; i++) {
						rub.cle |= mots[i].toUpperCase().startsWith("CLE");
						rub.unique |= mots[i].equalsIgnoreCase("CLE_UNIQUE");
						rub.auto |= mots[i].equalsIgnoreCase("AUTO");
					}
					desc.rubriques.add(rub);
				} else if (mots[0].equalsIgnoreCase("LIAISON")) {
					Liaison l = new Liaison();
					l.nom = mots[1];
					l.pere = mots[2].substring(0, mots[2].indexOf('.'));
					l.rubriquePere = mots[2].substring(mots[2].indexOf('.') + 1);
					l.fils = mots[3].substring(0, mots[3].indexOf('.'));
					l.rubriqueFils = mots[3].substring(mots[3].indexOf('.') + 1);
					a.liaisons.add(l);
				} else {
					throw new IOException("bad line: " + ligne);
				}
			}
		}
		return a;
	}

	/**
	 * @return Le nom de l'analyse ouverte.
	 */
	public String jniHInfoAnalyse(long ctx, String s, String s2) {
		if (analyse.nom == null)
			erreur(ERREUR_INCONNU, "no analysis open");
		return analyse.nom;
	}

	public String jniHListeFichier(long ctx, String s, int i) {
		ok();
		StringBuilder sb = new StringBuilder();
		for (Description d : analyse.fichiers.values())
			sb.append(sb.length() > 0 ? SEPARATEUR : "").append(d.nom);
		return sb.toString();
	}

	public boolean jniHAlias(long ctx, long l, String alias) {
		Acces a = acces.get(l);
		if (a == null || alias == null || alias.equals(""))
			return erreur(ERREUR_INCONNU, "alias: unknown file");
		Description d = new Description();
		d.nom = alias;
		d.physique = a.desc.physique;
		d.rubriques = a.desc.rubriques;
		analyse.fichiers.put(alias.toUpperCase(), d);
		return ok();
	}

	public boolean jniHAnnuleAlias(long ctx, String alias) {
		Description d = alias == null ? null : analyse.fichiers.get(alias.toUpperCase());
		if (d == null || d.nom.equals(d.physique))
			return erreur(ERREUR_INCONNU, "no alias " + alias);
		analyse.fichiers.remove(alias.toUpperCase());
		return ok();
	}

	public boolean jniHAliasTous(long ctx) {
		analyse.fichiers.values().removeIf(d -> !d.nom.equals(d.physique));
		return ok();
	}

	public String jniGetNomPhysique(long ctx, long l) throws HfException {
		return getAcces(l).desc.physique;
	}

	public String jniHListeRubrique(long ctx, long l, String nomFichier, String s2, int i) throws HfException {
		return lister(l, nomFichier, false);
	}

	public String jniHListeCle(long ctx, long l, String nomFichier, String s2, int i) throws HfException {
		return lister(l, nomFichier, true);
	}

	private String lister(long l, String nomFichier, boolean cles) throws HfException {
		Description d = acces.containsKey(l) ? acces.get(l).desc : nomFichier == null ? null : analyse.fichiers.get(nomFichier.toUpperCase());
		if (d == null) {
			erreur(ERREUR_INCONNU, "unknown file " + nomFichier);
			return null;
		}
		ok();
		StringBuilder sb = new StringBuilder();
		for (Rubrique r : d.rubriques)
			if (!cles || r.cle)
				sb.append(sb.length() > 0 ? SEPARATEUR : "").append(r.nom);
		return sb.toString();
	}

	// ---------------------------------------------------------------- accès et rubriques

	/**
	 * @return L'accès du contexte au fichier <code>nom</code> de l'analyse (le même pour un même nom).
	 */
	public long openAccess(String nom) throws HfException, WDJNIException {
		Description d = nom == null ? null : analyse.fichiers.get(nom.toUpperCase());
		if (d == null) {
			erreur(ERREUR_INCONNU, "unknown file " + nom);
			throw new HfException();
		}
		for (Map.Entry<Long, Acces> e : acces.entrySet())
			if (e.getValue().desc == d)
				return e.getKey();
		Acces a = new Acces();
		a.desc = d;
		a.buffer = vide(d);
		long id = ++dernierId;
		acces.put(id, a);
		return id;
	}

	public void releaseAccess(long l) {
		Acces a = acces.remove(l);
		handles.values().removeIf(h -> h.acces == a);
	}

	public void releaseAccesses(long[] tab) {
		for (long l : tab)
			releaseAccess(l);
	}

	public void releaseHandles(long[] tab) {
		for (long l : tab)
			handles.remove(l);
	}

	private Acces getAcces(long l) throws HfException {
		Acces a = acces.get(l);
		if (a == null) {
			erreur(ERREUR_INCONNU, "no access " + l);
			throw new HfException();
		}
		return a;
	}

	public long getItemHandle(long l, String nom) throws HfException, WDJNIException {
		Acces a = getAcces(l);
		int col = nom == null ? -1 : a.desc.indice(nom);
		if (col < 0) {
			erreur(ERREUR_INCONNU, "unknown item " + nom);
			throw new HfException();
		}
		return handle(a, col);
	}

	private long handle(Acces a, int col) {
		for (Map.Entry<Long, Handle> e : handles.entrySet())
			if (e.getValue().acces == a && e.getValue().col == col)
				return e.getKey();
		Handle h = new Handle();
		h.acces = a;
		h.col = col;
		long id = ++dernierId;
		handles.put(id, h);
		return id;
	}

	public NamedHfHandle[] getFieldHandles(long l) throws HfException, WDJNIException {
		Acces a = getAcces(l);
		NamedHfHandle[] tab = new NamedHfHandle[a.desc.rubriques.size()];
		for (int i = 0; i < tab.length; i++) {
			tab[i] = new NamedHfHandle(handle(a, i));
			tab[i].setName(a.desc.rubriques.get(i).nom);
			tab[i].setFlags(a.desc.rubriques.get(i).type);
			tab[i].setPosition(i);
		}
		return tab;
	}

	/**
	 * @throws IllegalArgumentException Pour un handle inconnu ou libéré.
	 */
	private Handle getHandle(long h) {
		Handle hd = handles.get(h);
		if (hd == null || !acces.containsValue(hd.acces))
			throw new IllegalArgumentException("item handle " + h);
		return hd;
	}

	private Object get(long h) {
		Handle hd = getHandle(h);
		Object v = hd.acces.buffer[hd.col];
		return v != null ? v : defaut(hd.acces.desc.rubriques.get(hd.col).type);
	}

	private void set(long h, Object v) {
		Handle hd = getHandle(h);
		hd.acces.buffer[hd.col] = convertir(v, hd.acces.desc.rubriques.get(hd.col).type);
	}

	private static Object defaut(int type) {
		return convertir(null, type);
	}

	private static Object[] vide(Description d) {
		Object[] tab = new Object[d.rubriques.size()];
		for (int i = 0; i < tab.length; i++)
			tab[i] = defaut(d.rubriques.get(i).type);
		return tab;
	}

	/**
	 * @return La valeur sous la forme que le moteur range pour le type HF donné.
	 */
	private static Object convertir(Object v, int type) {
		switch (type) {
			case 17:
			case 41:
				return new BigDecimal(nombre(v).toString());
			case 3:
			case 9:
			case 4:
			case 36:
			case 5:
			case 26:
			case 38:
			case 24:
			case 25:
			case 27:
				return nombre(v).longValue();
			case 6:
			case 7:
				return nombre(v).doubleValue();
			case 28:
			case 29:
			case 30:
			case 40:
				return v instanceof byte[] ? v : texte(v).getBytes(StandardCharsets.ISO_8859_1);
			case 37:
				return v instanceof Boolean ? v : nombre(v).doubleValue() != 0;
			case 99:
			case 100:
				return null;
			default:
				return texte(v);
		}
	}

	private static Number nombre(Object v) {
		if (v instanceof Number)
			return (Number) v;
		if (v instanceof Boolean)
			return ((Boolean) v) ? 1 : 0;
		try {
			return new BigDecimal(texte(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String texte(Object v) {
		if (v == null)
			return "";
		if (v instanceof byte[])
			return new String((byte[]) v, StandardCharsets.ISO_8859_1);
		if (v instanceof BigDecimal)
			return ((BigDecimal) v).toPlainString();
		if (v instanceof Boolean)
			return ((Boolean) v) ? "1" : "0";
		return v.toString();
	}

	public String getStringValue(long h) {
		return texte(get(h));
	}

	public short getShortValue(long h) {
		return nombre(get(h)).shortValue();
	}

	public byte getByteValue(long h) {
		return nombre(get(h)).byteValue();
	}

	public int getIntValue(long h) {
		return nombre(get(h)).intValue();
	}

	public long getLongValue(long h) {
		return nombre(get(h)).longValue();
	}

	public float getFloatValue(long h) {
		return nombre(get(h)).floatValue();
	}

	public double getDoubleValue(long h) {
		return nombre(get(h)).doubleValue();
	}

	public boolean getBooleanValue(long h) {
		Object v = get(h);
		return v instanceof Boolean ? (Boolean) v : nombre(v).doubleValue() != 0;
	}

	public byte[] getRawValue(long h) {
		Object v = get(h);
		return v instanceof byte[] ? (byte[]) v : texte(v).getBytes(StandardCharsets.ISO_8859_1);
	}

	public void setStringValue(long h, String v) {
		set(h, v);
	}

	public void setShortValue(long h, short v) {
		set(h, v);
	}

	public void setByteValue(long h, byte v) {
		set(h, v);
	}

	public void setIntValue(long h, int v) {
		set(h, v);
	}

	public void setLongValue(long h, long v) {
		set(h, v);
	}

	public void setFloatValue(long h, float v) {
		set(h, v);
	}

	public void setDoubleValue(long h, double v) {
		set(h, v);
	}

	public void setBooleanValue(long h, boolean v) {
		set(h, v);
	}

	public void setBinaryValue(long h, byte[] v) {
		set(h, v);
	}

	public boolean jniHRazTous(long ctx, long l) throws HfException {
		Acces a = getAcces(l);
		a.buffer = vide(a.desc);
		return ok();
	}

	public boolean jniHRaz(long ctx, long l, long h) throws HfException {
		Handle hd = getHandle(h);
		hd.acces.buffer[hd.col] = defaut(hd.acces.desc.rubriques.get(hd.col).type);
		return ok();
	}

	public void jniSetValeurNull(long ctx, long l, long h) {
		Handle hd = getHandle(h);
		hd.acces.buffer[hd.col] = null;
	}

	public boolean jniIsNull(long ctx, long l, long h) {
		Handle hd = getHandle(h);
		return hd.acces.buffer[hd.col] == null;
	}

	// ---------------------------------------------------------------- fichiers de données

	private Fichier fichier(Acces a) {
		synchronized (ms_fichiers) {
			Fichier f = ms_fichiers.get(a.desc.physique.toUpperCase());
			if (f == null)
				erreur(ERREUR_FICHIER_INEXISTANT, "data file " + a.desc.physique + " does not exist");
			return f;
		}
	}

	private boolean creer(long l, boolean siInexistant) throws HfException {
		// Nothing is written to disk here, unlike the native engine, which creates the data file
		// on disk; jniHCreation swaps any existing Fichier for an empty one, so its records are
		// gone.
		Acces a = getAcces(l);
		synchronized (ms_fichiers) {
			if (!siInexistant || !ms_fichiers.containsKey(a.desc.physique.toUpperCase()))
				ms_fichiers.put(a.desc.physique.toUpperCase(), new Fichier());
		}
		a.numEnr = 0;
		a.trouve = false;
		a.enDehors = true;
		return ok();
	}

	public boolean jniHCreation(long ctx, long l, String s, String s2, String s3, int i) throws HfException {
		return creer(l, false);
	}

	public boolean jniHCreationSiInexistant(long ctx, long l, String s, String s2, String s3, int i) throws HfException {
		return creer(l, true);
	}

	public boolean jniHFichierExiste(long ctx, long l) throws HfException {
		synchronized (ms_fichiers) {
			return ms_fichiers.containsKey(getAcces(l).desc.physique.toUpperCase());
		}
	}

	public boolean jniHFichierExiste(long ctx, long l, String nomFichier) {
		Description d = nomFichier == null ? null : analyse.fichiers.get(nomFichier.toUpperCase());
		synchronized (ms_fichiers) {
			return ms_fichiers.containsKey((d != null ? d.physique : String.valueOf(nomFichier)).toUpperCase());
		}
	}

	public boolean jniHSupprimeFichier(long ctx, long l, String s, int i) throws HfException {
		Acces a = getAcces(l);
		synchronized (ms_fichiers) {
			if (ms_fichiers.remove(a.desc.physique.toUpperCase()) == null)
				return erreur(ERREUR_FICHIER_INEXISTANT, "data file " + a.desc.physique + " does not exist");
		}
		return ok();
	}

	public boolean jniHSupprimeTout(long ctx, long l) throws HfException {
		Acces a = getAcces(l);
		Fichier f = fichier(a);
		if (f == null || !libre(a, 0))
			return false;
		synchronized (ms_fichiers) {
			for (int i = 0; i < f.enr.size(); i++)
				journal(f, i + 1);
			f.enr.clear();
		}
		a.numEnr = 0;
		return ok();
	}

	public boolean jniHOuvre(long ctx, long l, String s, int i) throws HfException {
		return fichier(getAcces(l)) != null && ok();
	}

	public boolean jniHFerme(long ctx, long l) throws HfException {
		Acces a = getAcces(l);
		a.numEnr = 0;
		a.trouve = false;
		a.enDehors = true;
		a.buffer = vide(a.desc);
		return ok();
	}

	// ---------------------------------------------------------------- lecture et parcours

	private static int comparer(Object a, Object b) {
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		if (a instanceof byte[] || b instanceof byte[])
			return Arrays.compareUnsigned((byte[]) convertir(a, 28), (byte[]) convertir(b, 28));
		if (a instanceof Number || b instanceof Number || a instanceof Boolean)
			return new BigDecimal(nombre(a).toString()).compareTo(new BigDecimal(nombre(b).toString()));
		return texte(a).compareTo(texte(b));
	}

	/**
	 * @return Les numéros des enregistrements actifs (et dans le filtre) dans l'ordre de la rubrique col.
	 */
	private ArrayList<Long> ordre(Acces a, Fichier f, int col) {
		// The order is rebuilt by sorting every active record of the file on each call, where the
		// native engine walks a stored key index, so each browse or search step here costs a full
		// sort.
		ArrayList<Long> liste = new ArrayList<Long>();
		synchronized (ms_fichiers) {
			for (int i = 0; i < f.enr.size(); i++)
				if (f.enr.get(i).etat == ETAT_ACTIF && dansFiltre(a, f.enr.get(i).valeurs))
					liste.add((long) i + 1);
			liste.sort((x, y) -> {
				int c = comparer(f.enr.get((int) (x - 1)).valeurs[col], f.enr.get((int) (y - 1)).valeurs[col]);
				return c != 0 ? c : Long.compare(x, y);
			});
		}
		return liste;
	}

	private boolean dansFiltre(Acces a, Object[] valeurs) {
		if (!a.filtreActif || a.colFiltre < 0)
			return true;
		Object v = valeurs[a.colFiltre];
		if (a.filtreCommencePar)
			return texte(v).startsWith(texte(a.filtreMin));
		return (a.filtreMin == null || comparer(v, a.filtreMin) >= 0) && (a.filtreMax == null || comparer(v, a.filtreMax) <= 0);
	}

	private int colonne(Acces a, long h) {
		Handle hd = handles.get(h);
		return hd != null && hd.acces == a ? hd.col : a.col;
	}

	private void positionner(Acces a, Fichier f, int col, long numEnr, boolean lire) {
		a.col = col;
		if (numEnr <= 0) {
			a.trouve = false;
			a.enDehors = true;
			return;
		}
		Object[] valeurs = f.enr.get((int) numEnr - 1).valeurs;
		a.numEnr = numEnr;
		a.valeurPosition = valeurs[col];
		a.enDehors = false;
		a.trouve = a.colRecherche < 0 || correspond(a, valeurs[a.colRecherche]);
		if (lire)
			a.buffer = valeurs.clone();
	}

	/**
	 * Se place sur le premier (ou le dernier) enregistrement, ou sur le suivant (le précédent) de la
	 * position courante dans l'ordre de la rubrique h.
	 */
	private boolean parcourir(long l, long h, boolean depuisPosition, boolean avant, long pas, boolean lire) throws HfException {
		Acces a = getAcces(l);
		Fichier f = fichier(a);
		if (f == null)
			return false;
		int col = colonne(a, h);
		ArrayList<Long> liste = ordre(a, f, col);
		if (!depuisPosition)
			a.colRecherche = -1;
		int indice;
		if (!depuisPosition) {
			indice = avant ? 0 : liste.size() - 1;
		} else {
			if (a.numEnr <= 0) {
				indice = avant ? 0 : liste.size() - 1;
			} else {
				if (col != a.col && a.numEnr <= f.enr.size())
					a.valeurPosition = f.enr.get((int) a.numEnr - 1).valeurs[col];
				indice = avant ? liste.size() : -1;
				for (int i = 0; i < liste.size(); i++) {
					long n = liste.get(i);
					int c = comparer(f.enr.get((int) n - 1).valeurs[col], a.valeurPosition);
					if (c == 0)
						c = Long.compare(n, a.numEnr);
					if (avant && c > 0) {
						indice = i;
						break;
					}
					if (!avant && c < 0)
						indice = i;
				}
			}
			indice += avant ? pas - 1 : -(pas - 1);
		}
		ok();
		if (indice < 0 || indice >= liste.size()) {
			a.col = col;
			a.trouve = false;
			a.enDehors = true;
			return false;
		}
		positionner(a, f, col, liste.get(indice), lire);
		return a.trouve;
	}

	public boolean jniHLitPremier(long ctx, long l, long h, int i) throws HfException {
		return parcourir(l, h, false, true, 1, true);
	}

	public boolean jniHLitDernier(long ctx, long l, long h, int i) throws HfException {
		return parcourir(l, h, false, false, 1, true);
	}

	public boolean jniHLitSuivant(long ctx, long l, long h, int i) throws HfException {
		return parcourir(l, h, true, true, 1, true);
	}

	public boolean jniHLitPrecedent(long ctx, long l, long h, int i) throws HfException {
		return parcourir(l, h, true, false, 1, true);
	}

	public boolean jniHPremier(long ctx, long l, long h, int i) throws HfException {
		return parcourir(l, h, false, true, 1, false);
	}

	public boolean jniHDernier(long ctx, long l, long h, int i) throws HfException {
		return parcourir(l, h, false, false, 1, false);
	}

	public boolean jniHSuivant(long ctx, long l, long h, int i) throws HfException {
		return parcourir(l, h, true, true, 1, false);
	}

	public boolean jniHPrecedent(long ctx, long l, long h, int i) throws HfException {
		return parcourir(l, h, true, false, 1, false);
	}

	public boolean jniHAvance(long ctx, long l, long h, long n, int i) throws HfException {
		return parcourir(l, h, true, true, n, true);
	}

	public boolean jniHRecule(long ctx, long l, long h, long n, int i) throws HfException {
		return parcourir(l, h, true, false, n, true);
	}

	/**
	 * Lit l'enregistrement de numéro donné.
	 */
	public boolean jniHLit(long ctx, long l, long numEnr, int i) throws HfException {
		Acces a = getAcces(l);
		Fichier f = fichier(a);
		if (f == null)
			return false;
		if (numEnr < 1 || numEnr > f.enr.size() || f.enr.get((int) numEnr - 1).etat == ETAT_SUPPRIME) {
			a.trouve = false;
			a.enDehors = true;
			return erreur(ERREUR_PAS_D_ENREGISTREMENT, "no record " + numEnr);
		}
		a.colRecherche = -1;
		positionner(a, f, a.col, numEnr, true);
		return ok();
	}

	public boolean jniGetHTrouve(long ctx, long l) throws HfException {
		return getAcces(l).trouve;
	}

	public boolean jniGetHEnDehors(long ctx, long l) throws HfException {
		return getAcces(l).enDehors;
	}

	public long jniHNumEnr(long ctx, long l) throws HfException {
		return getAcces(l).numEnr;
	}

	public long jniHNbEnr(long ctx, long l, int i) throws HfException {
		Acces a = getAcces(l);
		Fichier f = fichier(a);
		if (f == null)
			return -1;
		long n = 0;
		synchronized (ms_fichiers) {
			for (Enr e : f.enr)
				n += e.etat == ETAT_ACTIF ? 1 : 0;
		}
		return n;
	}

	public int jniHEtat(long ctx, long l, long numEnr) throws HfException {
		Fichier f = fichier(getAcces(l));
		if (f == null || numEnr < 1 || numEnr > f.enr.size())
			return ETAT_INVALIDE;
		return f.enr.get((int) numEnr - 1).etat;
	}

	public int jniHSauvePosition(long ctx, long l, long h) throws HfException {
		Acces a = getAcces(l);
		Position p = new Position();
		p.acces = a;
		p.numEnr = a.numEnr;
		p.col = colonne(a, h);
		p.valeurPosition = a.valeurPosition;
		Fichier f = p.col != a.col && a.numEnr >= 1 ? fichier(a) : null;
		if (f != null && a.numEnr <= f.enr.size())
			p.valeurPosition = f.enr.get((int) a.numEnr - 1).valeurs[p.col];
		p.trouve = a.trouve;
		p.enDehors = a.enDehors;
		int id = (int) ++dernierId;
		positions.put(id, p);
		return id;
	}

	public boolean jniHRetourPosition(long ctx, long l, int id, int i) throws HfException {
		Position p = positions.get(id);
		if (p == null || !acces.containsValue(p.acces))
			return erreur(ERREUR_INCONNU, "no saved position " + id);
		Acces a = p.acces;
		Fichier f = fichier(a);
		if (f == null)
			return false;
		a.numEnr = p.numEnr;
		a.col = p.col;
		a.valeurPosition = p.valeurPosition;
		a.trouve = p.trouve;
		a.enDehors = p.enDehors;
		if (a.numEnr >= 1 && a.numEnr <= f.enr.size())
			a.buffer = f.enr.get((int) a.numEnr - 1).valeurs.clone();
		return ok();
	}

	public boolean jniHLiberePosition(long ctx, int id) {
		return positions.remove(id) != null ? ok() : erreur(ERREUR_INCONNU, "no saved position " + id);
	}

	// ---------------------------------------------------------------- recherche

	private boolean correspond(Acces a, Object v) {
		if (!a.rechercheExacte && v instanceof String)
			return ((String) v).startsWith(texte(a.valeurRecherche));
		return comparer(v, convertir(a.valeurRecherche, a.desc.rubriques.get(a.colRecherche).type)) == 0;
	}

	private boolean rechercher(long l, long h, Object valeur, int option, boolean premier, boolean lire) throws HfException {
		Acces a = getAcces(l);
		Fichier f = fichier(a);
		if (f == null)
			return false;
		int col = colonne(a, h);
		a.colRecherche = col;
		a.valeurRecherche = valeur;
		a.rechercheExacte = (option & HIDENTIQUE) != 0;
		ArrayList<Long> liste = ordre(a, f, col);
		long trouve = 0;
		for (long n : liste)
			if (correspond(a, f.enr.get((int) n - 1).valeurs[col]) && (trouve == 0 || !premier)) {
				trouve = n;
			}
		ok();
		positionner(a, f, col, trouve, lire);
		return a.trouve;
	}

	public boolean jniHLitRecherchePremier(long ctx, long l, long h, String valeur, int option) throws HfException {
		return rechercher(l, h, valeur, option, true, true);
	}

	public boolean jniHLitRechercheDernier(long ctx, long l, long h, String valeur, int option) throws HfException {
		return rechercher(l, h, valeur, option, false, true);
	}

	public boolean jniHLitRecherchePremierBin(long ctx, long l, long h, byte[] valeur, int option) throws HfException {
		return rechercher(l, h, valeur, option, true, true);
	}

	public boolean jniHLitRechercheDernierBin(long ctx, long l, long h, byte[] valeur, int option) throws HfException {
		return rechercher(l, h, valeur, option, false, true);
	}

	public boolean jniHRecherchePremier(long ctx, long l, long h, String valeur, int option) throws HfException {
		return rechercher(l, h, valeur, option, true, false);
	}

	public boolean jniHRechercheDernier(long ctx, long l, long h, String valeur, int option) throws HfException {
		return rechercher(l, h, valeur, option, false, false);
	}

	public boolean jniHRecherchePremierBin(long ctx, long l, long h, byte[] valeur, int option) throws HfException {
		return rechercher(l, h, valeur, option, true, false);
	}

	public boolean jniHRechercheDernierBin(long ctx, long l, long h, byte[] valeur, int option) throws HfException {
		return rechercher(l, h, valeur, option, false, false);
	}

	public boolean jniHAnnuleRecherche(long ctx, long l, long h) throws HfException {
		getAcces(l).colRecherche = -1;
		return ok();
	}

	// ---------------------------------------------------------------- écriture

	/**
	 * @return Si aucun autre contexte ne bloque le fichier ou l'enregistrement numEnr.
	 */
	private boolean libre(Acces a, long numEnr) {
		// Locks sit in a static map of this process, so they only hold between WDHF contexts of
		// the same process, whereas native HF locks are kept with the data files and are seen by
		// other programs that use them.
		synchronized (ms_fichiers) {
			Long c = ms_blocages.get(a.desc.physique.toUpperCase());
			Long ce = ms_blocages.get(a.desc.physique.toUpperCase() + "#" + numEnr);
			if ((c != null && c != idContexte) || (ce != null && ce != idContexte))
				return erreur(ERREUR_BLOCAGE, "locked by another context: " + a.desc.physique);
			return true;
		}
	}

	private void journal(Fichier f, long numEnr) {
		if (transaction != null) {
			Enr e = numEnr <= f.enr.size() ? f.enr.get((int) numEnr - 1) : null;
			transaction.add(new Object[] { f, numEnr, e == null ? null : new Enr(e.valeurs, e.etat) });
		}
	}

	/**
	 * @return Si les valeurs respectent les clés uniques (hors l'enregistrement numEnr) et les
	 *         liaisons vers les fichiers pères.
	 */
	private boolean verifier(Acces a, Fichier f, Object[] valeurs, long numEnr) {
		ArrayList<Rubrique> rubriques = a.desc.rubriques;
		for (int c = 0; c < rubriques.size() && a.gereDoublon; c++)
			if (rubriques.get(c).unique)
				for (int i = 0; i < f.enr.size(); i++)
					if (i + 1 != numEnr && f.enr.get(i).etat != ETAT_SUPPRIME && comparer(f.enr.get(i).valeurs[c], valeurs[c]) == 0)
						return erreur(ERREUR_DOUBLON, "duplicate on " + a.desc.nom + "." + rubriques.get(c).nom);
		for (Liaison l : analyse.liaisons)
			if (l.fils.equalsIgnoreCase(a.desc.physique) && integriteActive(l)
					&& compter(l.pere, l.rubriquePere, valeurs[a.desc.indice(l.rubriqueFils)]) == 0)
				return erreur(ERREUR_INTEGRITE, "integrity: no " + l.pere + " for " + a.desc.nom);
		return true;
	}

	private boolean integriteActive(Liaison l) {
		Boolean b = integrite.get(l.nom.toUpperCase());
		return b == null || b;
	}

	/**
	 * @return Le nombre d'enregistrements non supprimés du fichier dont la rubrique vaut v.
	 */
	private long compter(String nomFichier, String rubrique, Object v) {
		Description d = analyse.fichiers.get(nomFichier.toUpperCase());
		Fichier f = d == null ? null : ms_fichiers.get(d.physique.toUpperCase());
		long n = 0;
		if (f != null)
			for (Enr e : f.enr)
				n += e.etat != ETAT_SUPPRIME && comparer(e.valeurs[d.indice(rubrique)], v) == 0 ? 1 : 0;
		return n;
	}

	/**
	 * @return Si aucun enregistrement fils ne reste rattaché à l'enregistrement père qui change ou part.
	 */
	private boolean verifierFils(Acces a, Object[] avant, Object[] apres) {
		for (Liaison l : analyse.liaisons)
			if (l.pere.equalsIgnoreCase(a.desc.physique) && integriteActive(l)) {
				int c = a.desc.indice(l.rubriquePere);
				if ((apres == null || comparer(avant[c], apres[c]) != 0) && compter(l.fils, l.rubriqueFils, avant[c]) > 0)
					return erreur(ERREUR_INTEGRITE, "integrity: " + l.fils + " records use this " + a.desc.nom);
			}
		return true;
	}

	public boolean jniHAjoute(long ctx, long l, int i) throws HfException {
		Acces a = getAcces(l);
		Fichier f = fichier(a);
		if (f == null || !libre(a, 0))
			return false;
		synchronized (ms_fichiers) {
			Object[] valeurs = a.buffer.clone();
			for (int c = 0; c < valeurs.length; c++)
				if (a.desc.rubriques.get(c).auto) {
					long max = 0;
					for (Enr e : f.enr)
						max = Math.max(max, nombre(e.valeurs[c]).longValue());
					valeurs[c] = max + 1;
				}
			if (!verifier(a, f, valeurs, 0))
				return false;
			journal(f, f.enr.size() + 1);
			f.enr.add(new Enr(valeurs, ETAT_ACTIF));
			a.colRecherche = -1;
			positionner(a, f, a.col, f.enr.size(), true);
		}
		return ok();
	}

	public boolean jniHModifie(long ctx, long l, int i) throws HfException {
		return jniHModifie(ctx, l, 0, i);
	}

	public boolean jniHModifie(long ctx, long l, long numEnr, int i) throws HfException {
		Acces a = getAcces(l);
		Fichier f = fichier(a);
		long n = numEnr > 0 ? numEnr : a.numEnr;
		if (f == null || !enregistrement(f, n) || !libre(a, n))
			return false;
		synchronized (ms_fichiers) {
			Object[] valeurs = a.buffer.clone();
			if (!verifier(a, f, valeurs, n) || !verifierFils(a, f.enr.get((int) n - 1).valeurs, valeurs))
				return false;
			journal(f, n);
			f.enr.set((int) n - 1, new Enr(valeurs, f.enr.get((int) n - 1).etat));
			a.numEnr = n;
			a.valeurPosition = valeurs[a.col];
		}
		return ok();
	}

	private boolean enregistrement(Fichier f, long n) {
		if (n < 1 || n > f.enr.size() || f.enr.get((int) n - 1).etat == ETAT_SUPPRIME)
			return erreur(ERREUR_PAS_D_ENREGISTREMENT, "no record " + n);
		return true;
	}

	private boolean changerEtat(long l, long numEnr, int etat) throws HfException {
		Acces a = getAcces(l);
		Fichier f = fichier(a);
		long n = numEnr > 0 ? numEnr : a.numEnr;
		if (f == null || !enregistrement(f, n) || !libre(a, n))
			return false;
		synchronized (ms_fichiers) {
			if (!verifierFils(a, f.enr.get((int) n - 1).valeurs, null))
				return false;
			journal(f, n);
			f.enr.set((int) n - 1, new Enr(f.enr.get((int) n - 1).valeurs, etat));
		}
		return ok();
	}

	public boolean jniHSupprime(long ctx, long l, long numEnr, int i) throws HfException {
		return changerEtat(l, numEnr, ETAT_SUPPRIME);
	}

	public boolean jniHRaye(long ctx, long l, long numEnr, int i) throws HfException {
		return changerEtat(l, numEnr, ETAT_RAYE);
	}

	public boolean jniHGereDoublon(long ctx, long l, long h, boolean gere) throws HfException {
		getAcces(l).gereDoublon = gere;
		return ok();
	}

	/**
	 * Active ou désactive la vérification d'intégrité de la liaison s (de toutes si s est vide).
	 */
	public boolean jniHGereIntegrite(long ctx, String nomLiaison, long l, int i, boolean active) {
		for (Liaison li : analyse.liaisons)
			if (nomLiaison == null || nomLiaison.equals("") || li.nom.equalsIgnoreCase(nomLiaison))
				integrite.put(li.nom.toUpperCase(), active);
		return ok();
	}

	// ---------------------------------------------------------------- filtres

	private String filtrer(long l, long h, Object min, Object max, boolean commencePar) throws HfException {
		Acces a = getAcces(l);
		a.colFiltre = colonne(a, h);
		int type = a.desc.rubriques.get(a.colFiltre).type;
		a.filtreMin = min == null || commencePar ? min : convertir(min, type);
		a.filtreMax = max == null ? null : convertir(max, type);
		a.filtreCommencePar = commencePar;
		a.filtreActif = true;
		a.numEnr = 0;
		ok();
		return a.desc.rubriques.get(a.colFiltre).nom;
	}

	/**
	 * Filtre sur les valeurs de la rubrique h comprises entre min et max ; une condition n'est pas gérée.
	 */
	public String jniHFiltreStringString(long ctx, long l, long h, String min, String max, String condition) throws HfException {
		if (condition != null && !condition.equals("")) {
			nonGere("HFiltre condition");
			return null;
		}
		return filtrer(l, h, min, max, false);
	}

	public String jniHFiltreCommencePar(long ctx, long l, long h, String[] valeurs) throws HfException {
		return filtrer(l, h, valeurs[0], null, true);
	}

	public String jniHFiltreIdentique(long ctx, long l, long h, String[] valeurs) throws HfException {
		return filtrer(l, h, valeurs[0], valeurs[0], false);
	}

	public String jniHFiltreComprisEntre(long ctx, long l, long h, WDObjet[] bornes) throws HfException {
		return filtrer(l, h, bornes[0].getString(), bornes[1].getString(), false);
	}

	public boolean jniHActiveFiltre(long ctx, long l) throws HfException {
		getAcces(l).filtreActif = getAcces(l).colFiltre >= 0;
		return ok();
	}

	public boolean jniHDesactiveFiltre(long ctx, long l) throws HfException {
		getAcces(l).filtreActif = false;
		return ok();
	}

	// ---------------------------------------------------------------- blocages

	private boolean bloquer(Acces a, String cle) {
		synchronized (ms_fichiers) {
			Long c = ms_blocages.get(cle);
			if (c != null && c != idContexte)
				return erreur(ERREUR_BLOCAGE, "locked by another context: " + cle);
			ms_blocages.put(cle, idContexte);
			return ok();
		}
	}

	private boolean debloquer(String cle) {
		synchronized (ms_fichiers) {
			if (!ms_blocages.remove(cle, idContexte))
				return erreur(ERREUR_INCONNU, "not locked here: " + cle);
			return ok();
		}
	}

	public boolean jniHBloqueFichier(long ctx, long l, int i) throws HfException {
		Acces a = getAcces(l);
		String nom = a.desc.physique.toUpperCase();
		synchronized (ms_fichiers) {
			for (Map.Entry<String, Long> e : ms_blocages.entrySet())
				if (e.getKey().startsWith(nom + "#") && e.getValue() != idContexte)
					return erreur(ERREUR_BLOCAGE, "record locked by another context: " + e.getKey());
			return bloquer(a, nom);
		}
	}

	public boolean jniHDebloqueFichier(long ctx, long l) throws HfException {
		return debloquer(getAcces(l).desc.physique.toUpperCase());
	}

	public boolean jniHBloqueNumEnr(long ctx, long l, long numEnr, int i) throws HfException {
		Acces a = getAcces(l);
		long n = numEnr > 0 ? numEnr : a.numEnr;
		return libre(a, 0) && bloquer(a, a.desc.physique.toUpperCase() + "#" + n);
	}

	public boolean jniHDebloqueNumEnr(long ctx, long l, long numEnr) throws HfException {
		Acces a = getAcces(l);
		return debloquer(a.desc.physique.toUpperCase() + "#" + (numEnr > 0 ? numEnr : a.numEnr));
	}

	// ---------------------------------------------------------------- transactions

	public boolean jniHTransactionDebut(long ctx, String s, String s2) {
		// The log lives only in this object's memory, and release drops it without undoing its
		// changes, whereas the native engine writes transactions to a transaction file so that an
		// interrupted one can still be cancelled later.
		if (transaction != null)
			return erreur(ERREUR_INCONNU, "a transaction is already open");
		transaction = new ArrayList<Object[]>();
		return ok();
	}

	public boolean jniHTransactionFin(long ctx) {
		if (transaction == null)
			return erreur(ERREUR_INCONNU, "no transaction");
		transaction = null;
		return ok();
	}

	/**
	 * Défait, du dernier au premier, les changements de la transaction en cours.
	 */
	public boolean jniHTransactionAnnule(long ctx, String s) {
		if (transaction == null)
			return erreur(ERREUR_INCONNU, "no transaction");
		synchronized (ms_fichiers) {
			for (int i = transaction.size() - 1; i >= 0; i--) {
				Fichier f = (Fichier) transaction.get(i)[0];
				int n = (int) (long) (Long) transaction.get(i)[1];
				Enr avant = (Enr) transaction.get(i)[2];
				if (avant != null) {
					while (f.enr.size() < n)
						f.enr.add(new Enr(avant.valeurs, ETAT_SUPPRIME));
					f.enr.set(n - 1, avant);
				} else if (n == f.enr.size())
					f.enr.remove(n - 1);
				else if (n < f.enr.size())
					f.enr.get(n - 1).etat = ETAT_SUPPRIME;
			}
		}
		transaction = null;
		return ok();
	}

	// ---------------------------------------------------------------- statistiques et maintenance

	public long jniHStatNbEnr(long ctx, long l, long h) throws HfException {
		Acces a = getAcces(l);
		Fichier f = fichier(a);
		return f == null ? -1 : ordre(a, f, colonne(a, h)).size();
	}

	/**
	 * @return Le nombre d'enregistrements dont la valeur de la rubrique h se trouve déjà plus haut.
	 */
	public long jniHStatNbDoublon(long ctx, long l, long h) throws HfException {
		Acces a = getAcces(l);
		Fichier f = fichier(a);
		if (f == null)
			return -1;
		int col = colonne(a, h);
		ArrayList<Long> liste = ordre(a, f, col);
		long n = 0;
		for (int i = 1; i < liste.size(); i++)
			n += comparer(f.enr.get((int) (liste.get(i) - 1)).valeurs[col], f.enr.get((int) (liste.get(i - 1) - 1)).valeurs[col]) == 0 ? 1 : 0;
		return n;
	}

	/**
	 * Les clés sont calculées à chaque lecture : réindexer vérifie que le fichier existe et que ses
	 * clés uniques n'ont pas de doublon.
	 */
	public boolean jniHReindexe(long ctx, long l, int i, WDJaugeJNI jauge, int i2) throws HfException {
		Acces a = getAcces(l);
		Fichier f = fichier(a);
		if (f == null)
			return false;
		for (int c = 0; c < a.desc.rubriques.size(); c++)
			if (a.desc.rubriques.get(c).unique && jniHStatNbDoublon(ctx, l, handle(a, c)) > 0)
				return erreur(ERREUR_DOUBLON, "duplicate on " + a.desc.nom + "." + a.desc.rubriques.get(c).nom);
		return ok();
	}

	// ---------------------------------------------------------------- serveur, et ce que ce moteur ne fait pas

	public long getNbEnrWhileFilling(long p0, long p1) { nonGere("getNbEnrWhileFilling"); return -1; }
	public Object getValue(String p0, String p1) { nonGere("getValue"); return null; }
	public boolean isCanGiveNbEnrWhileFilling(long p0, long p1) { return nonGere("isCanGiveNbEnrWhileFilling"); }
	public boolean isNbEnrNeedParse(long p0, long p1, long p2) { return nonGere("isNbEnrNeedParse"); }
	public long jniGetIdConnexionHF(long p0, String p1) { sansServeur("GetIdConnexionHF"); return -1; }
	public long jniGetIdRubriqueHF(long p0, long p1, String p2) { nonGere("GetIdRubriqueHF"); return -1; }
	public String jniGetLangue(long p0, long p1, long p2) { nonGere("GetLangue"); return null; }
	public String jniGetLangueDecrit(long p0, long p1, long p2) { nonGere("GetLangueDecrit"); return null; }
	public boolean jniGetNouvelEnregistrement(long p0, long p1) { return nonGere("GetNouvelEnregistrement"); }
	public boolean jniGetPropFichierBool(long p0, long p1, int p2) { return nonGere("GetPropFichierBool"); }
	public long jniGetPropFichierLong(long p0, long p1, int p2) { nonGere("GetPropFichierLong"); return -1; }
	public String jniGetPropFichierString(long p0, long p1, int p2) { nonGere("GetPropFichierString"); return null; }
	public boolean jniGetPropRubriqueBoolean(long p0, long p1, long p2, int p3) { return nonGere("GetPropRubriqueBoolean"); }
	public long jniGetPropRubriqueLong(long p0, long p1, long p2, int p3) { nonGere("GetPropRubriqueLong"); return -1; }
	public String jniGetPropRubriqueString(long p0, long p1, long p2, int p3) { nonGere("GetPropRubriqueString"); return null; }
	public WDObjet jniGetVariableHF(long p0, int p1) { nonGere("GetVariableHF"); return null; }
	public boolean jniHActiveTriggerServeur(long p0, String p1, String p2) { return sansServeur("HActiveTriggerServeur"); }
	public boolean jniHActiveTriggerServeur(long p0, long p1, String p2, String p3) { return sansServeur("HActiveTriggerServeur"); }
	public boolean jniHAjouteGroupe(long p0, long p1) { return sansServeur("HAjouteGroupe"); }
	public boolean jniHAjouteUtilisateur(long p0, long p1) { return sansServeur("HAjouteUtilisateur"); }
	public boolean jniHAnnuleDeclaration(long p0, long p1) { return nonGere("HAnnuleDeclaration"); }
	public boolean jniHAnnuleSauvegarde(long p0, long p1, int p2) { return sansServeur("HAnnuleSauvegarde"); }
	public boolean jniHAttacheMemo(long p0, long p1, long p2, String p3, int p4, String p5) { return nonGere("HAttacheMemo"); }
	public boolean jniHChangeCle(long p0, long p1, long p2, int p3) { return nonGere("HChangeCle"); }
	public boolean jniHChangeConnexion(long p0, long p1, long p2) { return sansServeur("HChangeConnexion"); }
	public boolean jniHChangeConnexionTous(long p0, long p1) { return sansServeur("HChangeConnexionTous"); }
	public boolean jniHChangeMotDePasse(long p0, long p1, String p2) { return sansServeur("HChangeMotDePasse"); }
	public boolean jniHChangeNom(long p0, long p1, String p2) { return nonGere("HChangeNom"); }
	public boolean jniHChangeRep(long p0, long p1, String p2) { return nonGere("HChangeRep"); }
	public boolean jniHChangeRepSQL(long p0, String p1, String p2) { return nonGere("HChangeRepSQL"); }
	public boolean jniHChangeRepTous(long p0, String p1) { return nonGere("HChangeRepTous"); }
	public WDObjet jniHChargeParametre(long p0, long p1, String p2, WDObjet p3) { sansServeur("HChargeParametre"); return null; }
	public int jniHCompareRubrique(long p0, long p1, long p2, WDObjet p3, WDObjet p4) { nonGere("HCompareRubrique"); return -1; }
	public byte[] jniHConstruitValCle(long p0, long p1, long p2, String[] p3) { nonGere("HConstruitValCle"); return null; }
	public boolean jniHCopieFichier(long p0, long p1, String p2, long p3, String p4, int p5, WDJaugeJNI p6, String p7) { return nonGere("HCopieFichier"); }
	public boolean jniHCreeTriggerServeur(long p0, String p1) { return sansServeur("HCreeTriggerServeur"); }
	public String jniHDateEnreg(long p0, long p1, long p2) { nonGere("HDateEnreg"); return null; }
	public String jniHDbg(long p0, long p1, int p2, String p3) { sansServeur("HDbg"); return null; }
	public byte[] jniHDeclareExterneCS(long p0, String p1, String p2, long p3) { nonGere("HDeclareExterneCS"); return null; }
	public byte[] jniHDeclareExterneClassic(long p0, String p1, String p2, String p3) { nonGere("HDeclareExterneClassic"); return null; }
	public boolean jniHDeconnecteClient(long p0, long p1, String p2, int p3) { return sansServeur("HDeconnecteClient"); }
	public boolean jniHDecritConnexion(long p0, String p1, String p2, String p3, String p4, String p5, String p6, int p7, String p8, int p9) { return sansServeur("HDecritConnexion"); }
	public boolean jniHDecritTriggerServeur(long p0, String p1, String p2, int p3, String p4, String p5) { return sansServeur("HDecritTriggerServeur"); }
	public boolean jniHDecritTriggerServeur(long p0, long p1, String p2, String p3, int p4, String p5, String p6) { return sansServeur("HDecritTriggerServeur"); }
	public boolean jniHDesactiveTriggerServeur(long p0, String p1, String p2) { return sansServeur("HDesactiveTriggerServeur"); }
	public boolean jniHDesactiveTriggerServeur(long p0, long p1, String p2, String p3) { return sansServeur("HDesactiveTriggerServeur"); }
	public boolean jniHDetruitTriggerServeur(long p0, String p1, String p2) { return sansServeur("HDetruitTriggerServeur"); }
	public boolean jniHDetruitTriggerServeur(long p0, long p1, String p2, String p3) { return sansServeur("HDetruitTriggerServeur"); }
	public boolean jniHDupliqueBaseDeDonnees(long p0, long p1, String p2, WDJaugeJNI p3) { return sansServeur("HDupliqueBaseDeDonnees"); }
	public boolean jniHEcrit(long p0, long p1, long p2, int p3) { return nonGere("HEcrit"); }
	public String jniHEnregistrementVersJSON(long p0, long p1, String p2) { nonGere("HEnregistrementVersJSON"); return null; }
	public String jniHEnregistrementVersXML(long p0, long p1, String p2, int p3) { nonGere("HEnregistrementVersXML"); return null; }
	public boolean jniHEnvoieMessageVersClient(long p0, long p1, String p2, int p3) { return sansServeur("HEnvoieMessageVersClient"); }
	public boolean jniHErreurMotDePasse(long p0) { return sansServeur("HErreurMotDePasse"); }
	public WDObjet jniHExecuteProcedure(long p0, long p1, String p2, WDObjet[] p3) { sansServeur("HExecuteProcedure"); return null; }
	public boolean jniHExecuteRequete(long p0, long p1, long p2, int p3, String[] p4) { return nonGere("HExecuteRequete"); }
	public boolean jniHExecuteRequeteSQL(long p0, long p1, long p2, int p3, String p4) { return nonGere("HExecuteRequeteSQL"); }
	public boolean jniHExporteJSON(long p0, long p1, String p2, String p3, int p4, WDJaugeJNI p5) { return nonGere("HExporteJSON"); }
	public boolean jniHExporteXML(long p0, long p1, String p2, String p3, int p4, WDJaugeJNI p5) { return nonGere("HExporteXML"); }
	public String[] jniHFTListeMot(long p0, long p1, String p2) { nonGere("HFTListeMot"); return null; }
	public boolean jniHFermeConnexion(long p0, long p1) { return sansServeur("HFermeConnexion"); }
	public String jniHFiltreBinBin(long p0, long p1, long p2, byte[] p3, byte[] p4, String p5) { nonGere("HFiltreBinBin"); return null; }
	public String jniHFiltreBinString(long p0, long p1, long p2, byte[] p3, String p4, String p5) { nonGere("HFiltreBinString"); return null; }
	public String jniHFiltreCommenceParBin(long p0, long p1, long p2, byte[] p3) { nonGere("HFiltreCommenceParBin"); return null; }
	public String jniHFiltreIdentiqueBin(long p0, long p1, long p2, byte[] p3) { nonGere("HFiltreIdentiqueBin"); return null; }
	public String jniHFiltreStringBin(long p0, long p1, long p2, String p3, byte[] p4, String p5) { nonGere("HFiltreStringBin"); return null; }
	public boolean jniHFinInterditAccesBaseDeDonnees(long p0, long p1, String p2) { return sansServeur("HFinInterditAccesBaseDeDonnees"); }
	public void jniHForceEcriture(long p0, long p1) { nonGere("HForceEcriture"); }
	public void jniHForceEcritureTous(long p0) { nonGere("HForceEcritureTous"); }
	public int jniHGereCache(long p0, int p1, long p2, long p3, int p4) { sansServeur("HGereCache"); return -1; }
	public int jniHGereMemo(long p0, long p1, long p2, int p3) { nonGere("HGereMemo"); return -1; }
	public String jniHGereServeur(long p0, long p1, int p2) { sansServeur("HGereServeur"); return null; }
	public String jniHGereServeur(long p0, long p1, int p2, WDObjet p3) { sansServeur("HGereServeur"); return null; }
	public boolean jniHGereTransaction(long p0, long p1, boolean p2) { return nonGere("HGereTransaction"); }
	public boolean jniHGereTransactionTous(long p0, boolean p1) { return nonGere("HGereTransactionTous"); }
	public boolean jniHImporteJSON(long p0, long p1, String p2, String p3, String p4, int p5, WDJaugeJNI p6) { return nonGere("HImporteJSON"); }
	public boolean jniHImporteTexte(long p0, long p1, String p2, String p3, String p4, int p5, WDJaugeJNI p6) { return nonGere("HImporteTexte"); }
	public String jniHInfoBlocage(long p0, long p1, long p2) { nonGere("HInfoBlocage"); return null; }
	public String jniHInfoBlocageConnexion(long p0, long p1, String p2, long p3) { sansServeur("HInfoBlocageConnexion"); return null; }
	public String jniHInfoDroitBaseDeDonnees(long p0, long p1, String p2, String p3, String p4, int p5) { sansServeur("HInfoDroitBaseDeDonnees"); return null; }
	public String jniHInfoDroitFichier(long p0, long p1, String p2, String p3, String p4, String p5, int p6) { sansServeur("HInfoDroitFichier"); return null; }
	public String jniHInfoDroitServeur(long p0, long p1, String p2, String p3, int p4) { sansServeur("HInfoDroitServeur"); return null; }
	public String jniHInfoDroitVue(long p0, long p1, String p2, String p3, String p4, String p5, int p6) { sansServeur("HInfoDroitVue"); return null; }
	public WDObjet jniHInfoFichier(long p0, long p1, String p2, int p3) { nonGere("HInfoFichier"); return null; }
	public WDObjet jniHInfoFichier(long p0, long p1, int p2) { nonGere("HInfoFichier"); return null; }
	public boolean jniHInfoGroupe(long p0, long p1, String p2) { return sansServeur("HInfoGroupe"); }
	public String jniHInfoMemo(long p0, long p1, long p2) { nonGere("HInfoMemo"); return null; }
	public String jniHInfoProprieteBaseDeDonnees(long p0, long p1, String p2, String p3) { sansServeur("HInfoProprieteBaseDeDonnees"); return null; }
	public String jniHInfoProprieteFichier(long p0, long p1, String p2, String p3, String p4) { nonGere("HInfoProprieteFichier"); return null; }
	public String jniHInfoProprieteServeur(long p0, long p1, String p2) { sansServeur("HInfoProprieteServeur"); return null; }
	public String jniHInfoRubrique(long p0, long p1, int p2) { nonGere("HInfoRubrique"); return null; }
	public String jniHInfoRubrique(long p0, long p1, long p2) { nonGere("HInfoRubrique"); return null; }
	public String jniHInfoSauvegarde(long p0, long p1, int p2) { sansServeur("HInfoSauvegarde"); return null; }
	public String jniHInfoServeur(long p0, long p1, int p2) { sansServeur("HInfoServeur"); return null; }
	public boolean jniHInfoUtilisateur(long p0, long p1, String p2) { return sansServeur("HInfoUtilisateur"); }
	public boolean jniHInterditAccesBaseDeDonnees(long p0, long p1, String p2) { return sansServeur("HInterditAccesBaseDeDonnees"); }
	public boolean jniHLibere(long p0, long p1) { return nonGere("HLibere"); }
	public String jniHListeBaseDeDonnees(long p0, long p1, int p2) { sansServeur("HListeBaseDeDonnees"); return null; }
	public String jniHListeElementStocke(long p0, long p1, int p2) { nonGere("HListeElementStocke"); return null; }
	public String jniHListeFichier(long p0, String p1, String p2, int p3) { nonGere("HListeFichier"); return null; }
	public String jniHListeFichier(long p0, long p1, int p2) { nonGere("HListeFichier"); return null; }
	public String jniHListeGroupe(long p0, long p1) { sansServeur("HListeGroupe"); return null; }
	public String jniHListeIndexFullText(long p0, long p1, String p2, String p3, int p4) { nonGere("HListeIndexFullText"); return null; }
	public String jniHListeLiaison(long p0, long p1, String p2, String p3, int p4) { nonGere("HListeLiaison"); return null; }
	public String jniHListeLiaison(long p0, long p1, long p2, int p3) { nonGere("HListeLiaison"); return null; }
	public String jniHListeMotVide(long p0, long p1, String p2, String p3, String p4) { nonGere("HListeMotVide"); return null; }
	public String jniHListeParametre(long p0, long p1) { sansServeur("HListeParametre"); return null; }
	public String jniHListeServeur(long p0, String p1, int p2) { sansServeur("HListeServeur"); return null; }
	public String jniHListeSynonyme(long p0, long p1, String p2, String p3, String p4) { nonGere("HListeSynonyme"); return null; }
	public String jniHListeTache(long p0, long p1) { sansServeur("HListeTache"); return null; }
	public String jniHListeTriggerServeur(long p0, long p1, String p2) { sansServeur("HListeTriggerServeur"); return null; }
	public String jniHListeUtilisateur(long p0, long p1) { sansServeur("HListeUtilisateur"); return null; }
	public String jniHListeUtilisateurConnecte(long p0, long p1, String p2, String p3) { sansServeur("HListeUtilisateurConnecte"); return null; }
	public boolean jniHMaintenanceServeur(long p0, long p1, String p2) { return sansServeur("HMaintenanceServeur"); }
	public boolean jniHMiseAJourCollection(long p0, long p1, String p2, boolean p3) { return sansServeur("HMiseAJourCollection"); }
	public boolean jniHMiseAJourRequete(long p0, long p1, String p2, boolean p3) { return nonGere("HMiseAJourRequete"); }
	public int jniHMode(long p0, long p1, int p2, int p3) { nonGere("HMode"); return -1; }
	public int jniHModeTous(long p0, int p1, int p2) { nonGere("HModeTous"); return -1; }
	public boolean jniHModifieDroitBaseDeDonnees(long p0, long p1, String p2, String p3, String p4, String p5) { return sansServeur("HModifieDroitBaseDeDonnees"); }
	public boolean jniHModifieDroitFichier(long p0, long p1, String p2, String p3, String p4, String p5, String p6) { return sansServeur("HModifieDroitFichier"); }
	public boolean jniHModifieDroitServeur(long p0, long p1, String p2, String p3, String p4) { return sansServeur("HModifieDroitServeur"); }
	public boolean jniHModifieDroitVue(long p0, long p1, String p2, String p3, String p4, String p5, String p6) { return sansServeur("HModifieDroitVue"); }
	public boolean jniHModifieGroupe(long p0, long p1, String p2) { return sansServeur("HModifieGroupe"); }
	public boolean jniHModifieProprieteBaseDeDonnees(long p0, long p1, String p2, String p3, String p4) { return sansServeur("HModifieProprieteBaseDeDonnees"); }
	public boolean jniHModifieProprieteFichier(long p0, long p1, String p2, String p3, String p4, String p5) { return nonGere("HModifieProprieteFichier"); }
	public boolean jniHModifieProprieteServeur(long p0, long p1, String p2, String p3) { return sansServeur("HModifieProprieteServeur"); }
	public boolean jniHModifieStructure(long p0, long p1, int p2, String p3, String p4) { return nonGere("HModifieStructure"); }
	public boolean jniHModifieStructureTous(long p0, int p1, String p2, String p3) { return nonGere("HModifieStructureTous"); }
	public boolean jniHModifieUtilisateur(long p0, long p1, String p2) { return sansServeur("HModifieUtilisateur"); }
	public boolean jniHOuvreConnexion(long p0, long p1) { return sansServeur("HOuvreConnexion"); }
	public boolean jniHOuvreNouvelleConnexion(long p0, long p1, String p2, String p3, String p4, String p5, String p6, int p7, String p8, int p9) { return sansServeur("HOuvreNouvelleConnexion"); }
	public boolean jniHPasse(long p0, String p1, String p2) { return sansServeur("HPasse"); }
	public boolean jniHPasseSQL(long p0, String p1, String p2) { return sansServeur("HPasseSQL"); }
	public boolean jniHPasseTous(long p0, String p1) { return sansServeur("HPasseTous"); }
	public int jniHPositionCourante(long p0, long p1, long p2, int p3) { nonGere("HPositionCourante"); return -1; }
	public boolean jniHPositionne(long p0, long p1, long p2, int p3, int p4) { return nonGere("HPositionne"); }
	public int jniHPriorite(long p0, long p1) { sansServeur("HPriorite"); return -1; }
	public int jniHPriorite(long p0, long p1, int p2) { sansServeur("HPriorite"); return -1; }
	public boolean jniHPrioriteClient(long p0, long p1, int p2) { return sansServeur("HPrioriteClient"); }
	public boolean jniHRAZGroupe(long p0) { return sansServeur("HRAZGroupe"); }
	public boolean jniHRazClient(long p0) { return sansServeur("HRazClient"); }
	public boolean jniHRazUtilisateur(long p0) { return sansServeur("HRazUtilisateur"); }
	public boolean jniHReconnecte(long p0) { return sansServeur("HReconnecte"); }
	public WDObjet jniHRecupereRubrique(long p0, long p1, int p2, String p3) { nonGere("HRecupereRubrique"); return null; }
	public WDObjet jniHRecupereRubrique(long p0, long p1, int p2, int p3) { nonGere("HRecupereRubrique"); return null; }
	public boolean jniHRecupereSauvegarde(long p0, long p1, String p2, String p3, WDJaugeJNI p4) { return sansServeur("HRecupereSauvegarde"); }
	public boolean jniHRecupereSauvegarde(long p0, long p1, int p2, String p3, WDJaugeJNI p4) { return sansServeur("HRecupereSauvegarde"); }
	public int jniHReindexationEnCours(long p0, long p1, WDJaugeJNI p2) { nonGere("HReindexationEnCours"); return -1; }
	public boolean jniHRestaureSauvegarde(long p0, long p1, String p2, String p3, String p4, WDJaugeJNI p5) { return sansServeur("HRestaureSauvegarde"); }
	public boolean jniHRestaureSauvegarde(long p0, long p1, String p2, String p3, WDJaugeJNI p4) { return sansServeur("HRestaureSauvegarde"); }
	public boolean jniHRestaureSauvegarde(long p0, long p1, String p2, WDJaugeJNI p3) { return sansServeur("HRestaureSauvegarde"); }
	public boolean jniHRestaureSauvegarde(long p0, long p1, int p2, String p3, String p4, WDJaugeJNI p5) { return sansServeur("HRestaureSauvegarde"); }
	public boolean jniHRestaureSauvegarde(long p0, long p1, int p2, WDJaugeJNI p3) { return sansServeur("HRestaureSauvegarde"); }
	public boolean jniHSauveParametre(long p0, long p1, String p2, WDObjet p3) { return sansServeur("HSauveParametre"); }
	public int jniHSauvegarde(long p0, long p1, String p2, String p3, boolean p4, String p5, WDJaugeJNI p6) { sansServeur("HSauvegarde"); return -1; }
	public int jniHSecurite(long p0, long p1, int p2) { sansServeur("HSecurite"); return -1; }
	public boolean jniHSimuleReseau(long p0, long p1) { return sansServeur("HSimuleReseau"); }
	public boolean jniHSimuleReseau(long p0, long p1, int p2) { return sansServeur("HSimuleReseau"); }
	public boolean jniHStatCalcule(long p0, long p1, long p2, int p3) { return nonGere("HStatCalcule"); }
	public String jniHStatDate(long p0, long p1, long p2) { nonGere("HStatDate"); return null; }
	public String jniHStatHeure(long p0, long p1, long p2) { nonGere("HStatHeure"); return null; }
	public long jniHStatNbEnrIntervalle(long p0, long p1, long p2, WDObjet p3, WDObjet p4) { nonGere("HStatNbEnrIntervalle"); return -1; }
	public long jniHStatNbEnrIntervalle(long p0, long p1, long p2, WDObjet[] p3, WDObjet[] p4) { nonGere("HStatNbEnrIntervalle"); return -1; }
	public boolean jniHSubstRep(long p0, String p1, String p2) { return nonGere("HSubstRep"); }
	public boolean jniHSupprimeBaseDeDonnees(long p0, long p1, String p2, int p3) { return sansServeur("HSupprimeBaseDeDonnees"); }
	public boolean jniHSupprimeCollection(long p0, long p1, String p2) { return sansServeur("HSupprimeCollection"); }
	public boolean jniHSupprimeGroupe(long p0, long p1, String p2) { return sansServeur("HSupprimeGroupe"); }
	public boolean jniHSupprimeParametre(long p0, long p1, String p2) { return sansServeur("HSupprimeParametre"); }
	public boolean jniHSupprimeRepertoire(long p0, long p1, String p2) { return nonGere("HSupprimeRepertoire"); }
	public boolean jniHSupprimeRequete(long p0, long p1, String p2) { return nonGere("HSupprimeRequete"); }
	public boolean jniHSupprimeSauvegarde(long p0, long p1, int p2) { return sansServeur("HSupprimeSauvegarde"); }
	public boolean jniHSupprimeTache(long p0, long p1, int p2) { return sansServeur("HSupprimeTache"); }
	public boolean jniHSupprimeUtilisateur(long p0, long p1, String p2) { return sansServeur("HSupprimeUtilisateur"); }
	public boolean jniHTransactionAnnuleSurConnexion(long p0, long p1) { return sansServeur("HTransactionAnnuleSurConnexion"); }
	public boolean jniHTransactionDebutSurConnexion(long p0, long p1, String p2, String p3) { return sansServeur("HTransactionDebutSurConnexion"); }
	public boolean jniHTransactionFinSurConnexion(long p0, long p1) { return sansServeur("HTransactionFinSurConnexion"); }
	public boolean jniHTransactionInterrompue(long p0, String p1) { return nonGere("HTransactionInterrompue"); }
	public boolean jniHTransactionIsolation(long p0, long p1, int p2) { return nonGere("HTransactionIsolation"); }
	public boolean jniHTransactionLibere(long p0, long p1) { return nonGere("HTransactionLibere"); }
	public boolean jniHTransactionLibereEnreg(long p0, long p1, long p2) { return nonGere("HTransactionLibereEnreg"); }
	public String jniHTransactionListe(long p0, long p1) { nonGere("HTransactionListe"); return null; }
	public boolean jniHVerifieInaltere(long p0, long p1, long p2, WDJaugeJNI p3) { return nonGere("HVerifieInaltere"); }
	public int jniHVerifieIndex(long p0, long p1, long p2, WDJaugeJNI p3) { nonGere("HVerifieIndex"); return -1; }
	public int jniHVerifieStruture(long p0, long p1, int p2) { nonGere("HVerifieStruture"); return -1; }
	public int jniHVerifieStrutureTous(long p0, int p1) { nonGere("HVerifieStrutureTous"); return -1; }
	public boolean jniHVersFichier(long p0, long p1, String p2) { return nonGere("HVersFichier"); }
	public boolean jniHVersRubrique(long p0, long p1, int p2, String p3, WDObjet p4) { return nonGere("HVersRubrique"); }
	public boolean jniHVersRubrique(long p0, long p1, int p2, WDObjet p3) { return nonGere("HVersRubrique"); }
	public boolean jniHVersRubrique(long p0, long p1, int p2, int p3, WDObjet p4) { return nonGere("HVersRubrique"); }
	public int jniHVersion(long p0, long p1) { nonGere("HVersion"); return -1; }
	public boolean jniIsErreurFatale(long p0) { return nonGere("IsErreurFatale"); }
	public void jniLibererIdConnexion(long p0, long p1) { sansServeur("LibererIdConnexion"); }
	public int jniSQLAvance(long p0, String p1) { nonGere("SQLAvance"); return -1; }
	public String jniSQLBase(long p0) { nonGere("SQLBase"); return null; }
	public String jniSQLCol(long p0, String p1, int p2) { nonGere("SQLCol"); return null; }
	public String jniSQLColonne(long p0, String p1, boolean p2) { nonGere("SQLColonne"); return null; }
	public String jniSQLColonneTable(long p0, int p1, String p2, boolean p3) { nonGere("SQLColonneTable"); return null; }
	public int jniSQLConnecte(long p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7) { nonGere("SQLConnecte"); return -1; }
	public int jniSQLConnexion(long p0) { sansServeur("SQLConnexion"); return -1; }
	public void jniSQLDeconnecte(long p0) { nonGere("SQLDeconnecte"); }
	public void jniSQLDernier(long p0, String p1) { nonGere("SQLDernier"); }
	public int jniSQLEnCours(long p0) { nonGere("SQLEnCours"); return -1; }
	public boolean jniSQLEnDehors(long p0) { return nonGere("SQLEnDehors"); }
	public String jniSQLErreur(long p0) { nonGere("SQLErreur"); return null; }
	public int jniSQLExec(long p0, String p1, String p2) { nonGere("SQLExec"); return -1; }
	public void jniSQLFerme(long p0, String p1) { nonGere("SQLFerme"); }
	public void jniSQLInfoGene(long p0, String p1) { nonGere("SQLInfoGene"); }
	public String jniSQLListeTables(long p0, boolean p1, boolean p2) { nonGere("SQLListeTables"); return null; }
	public String jniSQLLitCol(long p0, String p1, int p2) { nonGere("SQLLitCol"); return null; }
	public byte[] jniSQLLitMemo(long p0, String p1, int p2) { nonGere("SQLLitMemo"); return null; }
	public String jniSQLLitMemoTexte(long p0, String p1, int p2) { nonGere("SQLLitMemoTexte"); return null; }
	public String jniSQLMesErreur(long p0) { nonGere("SQLMesErreur"); return null; }
	public void jniSQLModifie(long p0, String p1, int p2, String p3) { nonGere("SQLModifie"); }
	public int jniSQLNbCol(long p0) { nonGere("SQLNbCol"); return -1; }
	public int jniSQLNbLig(long p0) { nonGere("SQLNbLig"); return -1; }
	public void jniSQLPositionne(long p0, String p1, int p2) { nonGere("SQLPositionne"); }
	public void jniSQLPrecedent(long p0, String p1) { nonGere("SQLPrecedent"); }
	public void jniSQLPremier(long p0, String p1, int p2) { nonGere("SQLPremier"); }
	public boolean jniSQLRecupEnCours(long p0) { return nonGere("SQLRecupEnCours"); }
	public int jniSQLRequete(long p0) { nonGere("SQLRequete"); return -1; }
	public void jniSQLSuivant(long p0, String p1) { nonGere("SQLSuivant"); }
	public String[] jniSQLTitreCol(long p0) { nonGere("SQLTitreCol"); return null; }
	public boolean jniSQLTransaction(long p0, int p1) { return nonGere("SQLTransaction"); }
	public boolean jniSQLTransactionSurConnexion(long p0, int p1, String p2) { return sansServeur("SQLTransactionSurConnexion"); }
	public String[] jniSetHClient(long p0, String[] p1) { sansServeur("SetHClient"); return null; }
	public void jniSetVariableHF(long p0, int p1, WDObjet p2) { nonGere("SetVariableHF"); }
	public long tableVirtualMove(long p0, long p1, long p2, long p3, int p4) { nonGere("tableVirtualMove"); return -1; }
}
