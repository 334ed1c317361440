package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.ResourceHelper;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Projet : sa description (redéfinie par la classe générée du projet), ses fenêtres et ses ressources.
 */
public abstract class WDProjet {
	private static WDProjet instance = null;

	private final LinkedHashMap<String, WDFenetre> fenetres = new LinkedHashMap<String, WDFenetre>();
	private String nomProjet = null;
	private String nomConfiguration = null;
	private String[] arguments = null;
	private int[] langues = null;
	private int[] alphabets = null;
	private int langueDefaut = 0;
	private boolean bLangueSysteme = false;
	private String nomAnalyse = null;
	private boolean bModeGestionFichier = false;
	private boolean bCreationAutomatiqueFichierDonnees = false;
	private String[] nomsCollectionProcedure = null;

	protected WDProjet() {
		instance = this;
	}

	public static WDProjet getInstance() {
		return instance;
	}

	public void setLangueProjet(int[] langues, int[] alphabets, int langueDefaut, boolean bLangueSysteme) {
		this.langues = langues;
		this.alphabets = alphabets;
		this.langueDefaut = langueDefaut;
		this.bLangueSysteme = bLangueSysteme;
	}

	public void setNomAnalyseProjet(String nomAnalyse) {
		this.nomAnalyse = nomAnalyse;
	}

	public void setModeGestionFichier(boolean bModeGestionFichier) {
		this.bModeGestionFichier = bModeGestionFichier;
	}

	public void setCreationAutomatiqueFichierDonnees(boolean bCreationAutomatique) {
		this.bCreationAutomatiqueFichierDonnees = bCreationAutomatique;
	}

	public void setNomCollectionProcedure(String[] noms) {
		this.nomsCollectionProcedure = noms;
	}

	/**
	 * Déclare une fenêtre du projet ; la première déclarée est ouverte au lancement.
	 */
	public void ajouterFenetre(String nom, WDFenetre fenetre) {
		fenetres.put(nom, fenetre);
	}

	public WDFenetre getFenetre(String nom) {
		return fenetres.get(nom);
	}

	/**
	 * Initialise le projet : ses ressources, son analyse HF, puis ses messages s'il en a.
	 */
	public void initialiserProjet(String nomProjet, String nomConfiguration, String[] arguments) {
		this.nomProjet = nomProjet;
		this.nomConfiguration = nomConfiguration;
		this.arguments = arguments;
		declarerRessources();
		if (bModeGestionFichier && nomAnalyse != null)
			WDHF_Manager.ouvrirAnalyse(nomAnalyse, bCreationAutomatiqueFichierDonnees);
		if (getFichierWDM() != null) {
			try {
				MessageBundle.loadResourceFile(getFichierWDM());
			} catch (WDFileException e) {
				WDErreurManager.handleException(e);
			}
		}
	}

	/**
	 * Lance le projet : ouvre sa première fenêtre.
	 */
	public void lancerProjet() {
		if (!fenetres.isEmpty())
			fenetres.values().iterator().next().ouvrir();
	}

	/**
	 * Déclare les fichiers associés au projet, par {@link #ajouterFichierAssocie}.
	 */
	protected void declarerRessources() {
	}

	protected void ajouterFichierAssocie(String nom, int id, String uri) {
		ResourceHelper.registerResource(nom, id, uri);
	}

	/**
	 * @return Si le système a au moins le niveau d'API donné.
	 */
	public boolean isVersionCompatible(int niveauApi) {
		return DeviceInfo.getSdkVersion() >= niveauApi;
	}

	/**
	 * @return Le nom du projet, donné à son initialisation.
	 */
	public String getNomApplication() {
		return nomProjet;
	}

	/**
	 * @return La palette de couleurs du gabarit du projet : le projet n'en déclare aucune.
	 */
	public int[] getPaletteCouleurGabarit() {
		return new int[0];
	}

	/**
	 * @return Le masque d'affichage des dates du projet.
	 */
	public String getFormatMasqueDate() {
		return "JJ/MM/AAAA";
	}

	/**
	 * @return Le masque d'affichage des heures du projet.
	 */
	public String getFormatMasqueHeure() {
		return "HH:MM";
	}

	/**
	 * @return Le libellé que le projet donne à la durée relative <code>id</code>, ou <code>null</code>
	 *         pour le libellé par défaut : le projet n'en donne aucun.
	 */
	public String getFormatMasqueDureeRelative(int id) {
		return null;
	}

	/**
	 * @return Le symbole monétaire du projet, vide pour celui du système.
	 */
	public String getSymboleMonetaire() {
		return "";
	}

	/**
	 * @return Le séparateur décimal du projet, vide pour celui du système.
	 */
	public String getSeparateurDecimale() {
		return "";
	}

	public String getSeparateurDecimaleMonetaire() {
		return "";
	}

	/**
	 * @return Le séparateur des milliers du projet, vide pour l'espace insécable.
	 */
	public String getSeparateurMillier() {
		return "";
	}

	public String getSeparateurMillierMonetaire() {
		return "";
	}

	/**
	 * @return Le nombre de décimales des montants : celui de la monnaie du système.
	 */
	public int getNombreDecimaleMonetaire() {
		try {
			return Currency.getInstance(Locale.getDefault()).getDefaultFractionDigits();
		} catch (IllegalArgumentException e) {
			return 2;
		}
	}

	public abstract String getVersionApplication();

	public abstract String getNomSociete();

	public abstract String getNomAPK();

	public abstract int getIdNomApplication();

	public abstract boolean isModeAnsi();

	public abstract boolean isAffectationTableauParCopie();

	public abstract boolean isAssistanceAutoHFActive();

	public abstract String getPackageRacine();

	public abstract int getIdIconeApplication();

	public abstract int getInfoPlateforme(EWDInfoPlateforme info);

	public abstract boolean isActiveThemeMaterialDesign();

	public abstract String getAdresseEmail();

	public abstract boolean isIgnoreErreurCertificatHTTPS();

	public abstract boolean isUniteAffichageLogique();

	public abstract String getFichierWDM();
}
