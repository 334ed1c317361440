/*
 * Declares, with no state and no method bodies, the calls an implementation must provide. Record
 * calls take and return HFRecordBlock, and the others return String, int, long, boolean, byte[],
 * String[], WDObjet, WDChaine or NamedHfHandle[] results. Many names are overloaded, so the static
 * types of the arguments pick the method, and for hModifie and hAjoute they also pick the return
 * type. Every method except getLongX and isOpenK declares both HfException, which extends
 * IOException, and WDJNIException.
 */
package fr.pcsoft.wdjava.database.hf.connection;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

/**
 * Cloneable adds no method, so Object.clone stays protected for code that holds this interface
 * type. duplicate(boolean) is the member declared here that returns another HfDatabaseAccess, and
 * HfMarker adds no members.
 */
public interface HfDatabaseAccess extends HfMarker, Cloneable {
   
    /**
     * From here through hAjouteUtilisateur each method takes exactly one long, whatever its
     * parameter is named (jType, jCount, jIndex). The return types are boolean, long, String or
     * HFRecordBlock.
     */
    boolean hActiveFiltre(long jType) throws HfException, WDJNIException;
    long hNumEnr(long jCount) throws HfException, WDJNIException;
    boolean hSupprimeTout(long jType) throws HfException, WDJNIException;
    boolean hDebloqueFichier(long jType) throws HfException, WDJNIException;
    boolean hAnnuleDeclaration(long jIndex) throws HfException, WDJNIException;
    String getFieldNameF(long jIndex) throws HfException, WDJNIException;
    String getFieldValueG(long jType) throws HfException, WDJNIException;
    /**
     * Returns HFRecordBlock, the same type that the record reads and writes take and return.
     */
    HFRecordBlock hRazTous(long jIndex) throws HfException, WDJNIException;
    boolean hAjouteUtilisateur(long jIndex) throws HfException, WDJNIException;
    /**
     * From here through computeStringsSeven every method returns int, and no two share a name.
     * Three of them (computeLongWithGauge, computeWithGauge and computeQueryWithGauge) take a
     * WDJaugeJNI as their last argument.
     */
    int computeIntPair(int arg0, int arg1) throws HfException, WDJNIException;
    int computeIntFromRange(int arg0, long arg1, long arg2, int arg3) throws HfException, WDJNIException;
    int hEtat(long arg0, long arg1) throws HfException, WDJNIException;
    int computeLongWithMode(long arg0, long arg1, int arg2) throws HfException, WDJNIException;
    int computeLongWithObjects(long arg0, long arg1, WDObjet arg2, WDObjet arg3) throws HfException, WDJNIException;
    int computeLongWithGauge(long arg0, long arg1, WDJaugeJNI arg2) throws HfException, WDJNIException;
    int computeWithGauge(long arg0, WDJaugeJNI arg1) throws HfException, WDJNIException;
    int computeQueryWithGauge(long arg0, String arg1, String arg2, boolean arg3, String arg4, WDJaugeJNI arg5) throws HfException, WDJNIException;
    int computeStringsSeven(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6) throws HfException, WDJNIException;
    long getItemHandle(long arg0, int arg1, boolean arg2) throws HfException, WDJNIException;
    long computeLongFromRange(long arg0, long arg1, long arg2, int arg3) throws HfException, WDJNIException;
    long computeLongFromObjectArrays(long arg0, long arg1, WDObjet[] arg2, WDObjet[] arg3) throws HfException, WDJNIException;
    /**
     * openAccess has a second overload further down that takes only the String. Both return a
     * long, and releaseAccess further down takes a long.
     */
    long openAccess(String arg0, HfHandle[] arg1) throws HfException, WDJNIException;
    WDObjet getObjectAtIndex(long arg0, int arg1, int arg2) throws HfException, WDJNIException;
    WDObjet getObjectByName(long arg0, String arg1, WDObjet[] arg2) throws HfException, WDJNIException;
    /**
     * The first argument is an HFRecordBlock, so a result from an earlier read can be passed back
     * in.
     */
    HFRecordBlock hModifie(HFRecordBlock arg0, int arg1, long arg2, int arg3) throws HfException, WDJNIException;
    /**
     * hModifie has four overloads. Take the call hModifie(block, 1, 2L, 3): it fits both the
     * HFRecordBlock form above and the boolean (HFRecordBlock, long, long, int) form. The int
     * literal 1 makes the form above more specific, so the call returns HFRecordBlock, while
     * writing 1L leaves only the boolean form. This five-parameter form is the only one with a
     * long in both the third and fourth places.
     */
    HFRecordBlock hModifie(HFRecordBlock arg0, int arg1, long arg2, long arg3, int arg4) throws HfException, WDJNIException;
    /**
     * hLitSuivantOuPrecedent, hAvanceOuRecule and hLitRecherchePremierOuDernier all take a boolean
     * first and return HFRecordBlock. So do hLitPremierOuDernier, hRecherchePremierOuDernier, its
     * Bin variant, getHandleByFlagC and hPremierOuDernier further down, and each differs in the
     * count and types of the parameters that follow.
     */
    HFRecordBlock hLitSuivantOuPrecedent(boolean arg0, long arg1, int arg2, int arg3) throws HfException, WDJNIException;
    HFRecordBlock hAvanceOuRecule(boolean arg0, long arg1, int arg2, long arg3, int arg4) throws HfException, WDJNIException;
    HFRecordBlock hLitRecherchePremierOuDernier(boolean arg0, long arg1, int arg2, String arg3, int arg4) throws HfException, WDJNIException;
    /**
     * Takes a raw byte array in place of the String used by hLitRecherchePremierOuDernier, with the other
     * arguments the same.
     */
    HFRecordBlock hLitRecherchePremierOuDernierBin(boolean arg0, long arg1, int arg2, byte[] arg3, int arg4) throws HfException, WDJNIException;
    String getStringByIndex(int arg0, String arg1, boolean arg2) throws HfException, WDJNIException;
    String getStringAtIndex(long arg0, int arg1) throws HfException, WDJNIException;
    String getStringWithObject(long arg0, int arg1, WDObjet arg2) throws HfException, WDJNIException;
    /**
     * A two-parameter overload, hFiltreStringString(long, String), appears further down, and both
     * forms return String.
     */
    String hFiltreStringString(long arg0, long arg1, String arg2, String arg3, String arg4) throws HfException, WDJNIException;
    String getStringFromMixed(long arg0, long arg1, String arg2, byte[] arg3, String arg4) throws HfException, WDJNIException;
    String getStringFromBytes(long arg0, long arg1, byte[] arg2) throws HfException, WDJNIException;
    String getStringFromBytesAndStrings(long arg0, long arg1, byte[] arg2, String arg3, String arg4) throws HfException, WDJNIException;
    String getStringFromTwoBytes(long arg0, long arg1, byte[] arg2, byte[] arg3, String arg4) throws HfException, WDJNIException;
    String getStringFromObjects(long arg0, long arg1, WDObjet[] arg2) throws HfException, WDJNIException;
    String getStringFromArray(long arg0, long arg1, String[] arg2) throws HfException, WDJNIException;
    String getStringByName(long arg0, String arg1) throws HfException, WDJNIException;
    String getStringByNameAndId(long arg0, String arg1, long arg2) throws HfException, WDJNIException;
    String getStringByNameAndCount(long arg0, String arg1, String arg2, int arg3) throws HfException, WDJNIException;
    String getStringByNameAndIndex(long arg0, String arg1, String arg2, String arg3, int arg4) throws HfException, WDJNIException;
    String getStringByNameAndRange(long arg0, String arg1, String arg2, String arg3, String arg4, int arg5) throws HfException, WDJNIException;
    String getStringByPair(String arg0, String arg1, int arg2) throws HfException, WDJNIException;
    String getStringByFlag(String arg0, boolean arg1) throws HfException, WDJNIException;
    String getStringByBooleans(boolean arg0, boolean arg1) throws HfException, WDJNIException;
    void setVariableHF(int arg0, WDObjet arg1) throws HfException, WDJNIException;
    void sqlPositionne(String arg0, int arg1) throws HfException, WDJNIException;
    void sqlModifie(String arg0, int arg1, String arg2) throws HfException, WDJNIException;
    boolean hReconnecte() throws HfException, WDJNIException;
    boolean hLiberePosition(int arg0) throws HfException, WDJNIException;
    boolean sqlTransactionSurConnexion(int arg0, String arg1) throws HfException, WDJNIException;
    boolean hModifieStructureTous(int arg0, String arg1, String arg2) throws HfException, WDJNIException;
    boolean hChangeConnexionTous(long arg0) throws HfException, WDJNIException;
    /**
     * hVersRubrique has three overloads: (long, int, int, WDObjet) here, (long, int, String,
     * WDObjet) and (long, int, WDObjet). A call hVersRubrique(h, 2, null, obj) can only match the
     * String form, because null cannot stand for an int.
     */
    boolean hVersRubrique(long arg0, int arg1, int arg2, WDObjet arg3) throws HfException, WDJNIException;
    /**
     * hRestaureSauvegarde has five overloads, all ending in a WDJaugeJNI and returning boolean.
     * The two five-parameter forms differ only in their second parameter, int in (long, int,
     * String, String, WDJaugeJNI) and String in (long, String, String, String, WDJaugeJNI). So a
     * literal 0 in second place selects the int form and null selects the String form.
     */
    boolean hRestaureSauvegarde(long arg0, int arg1, WDJaugeJNI arg2) throws HfException, WDJNIException;
    boolean hReindexe(long arg0, int arg1, WDJaugeJNI arg2, int arg3) throws HfException, WDJNIException;
    /**
     * hExecuteRequeteSQL and hExecuteRequete each have a second overload with an extra long after
     * the first parameter, so the number of arguments alone decides which one is called.
     */
    boolean hExecuteRequeteSQL(long arg0, int arg1, String arg2) throws HfException, WDJNIException;
    boolean hVersRubrique(long arg0, int arg1, String arg2, WDObjet arg3) throws HfException, WDJNIException;
    /**
     * The other hRecupereSauvegarde overload takes a String instead of this int as its second
     * parameter, and both end with a String and a WDJaugeJNI.
     */
    boolean hRecupereSauvegarde(long arg0, int arg1, String arg2, WDJaugeJNI arg3) throws HfException, WDJNIException;
    boolean hModifieStructure(long arg0, int arg1, String arg2, String arg3) throws HfException, WDJNIException;
    boolean hRestaureSauvegarde(long arg0, int arg1, String arg2, String arg3, WDJaugeJNI arg4) throws HfException, WDJNIException;
    boolean hExecuteRequete(long arg0, int arg1, String[] arg2) throws HfException, WDJNIException;
    boolean hPositionne(long arg0, long arg1, int arg2, int arg3) throws HfException, WDJNIException;
    boolean hExecuteRequeteSQL(long arg0, long arg1, int arg2, String arg3) throws HfException, WDJNIException;
    boolean hExecuteRequete(long arg0, long arg1, int arg2, String[] arg3) throws HfException, WDJNIException;
    boolean hAttacheMemo(long arg0, long arg1, String arg2, int arg3, String arg4) throws HfException, WDJNIException;
    boolean hGereDoublon(long arg0, long arg1, boolean flag) throws HfException, WDJNIException;
    boolean hOuvre(long arg0, String arg1, int arg2) throws HfException, WDJNIException;
    boolean hCopieFichier(long arg0, String arg1, long arg2, String arg3, int arg4, WDJaugeJNI arg5, String arg6) throws HfException, WDJNIException;
    boolean hSauveParametre(long arg0, String arg1, WDObjet arg2) throws HfException, WDJNIException;
    boolean hDupliqueBaseDeDonnees(long arg0, String arg1, WDJaugeJNI arg2) throws HfException, WDJNIException;
    boolean hModifieProprieteServeur(long arg0, String arg1, String arg2) throws HfException, WDJNIException;
    boolean hExporteXML(long arg0, String arg1, String arg2, int arg3, WDJaugeJNI arg4) throws HfException, WDJNIException;
    boolean hDecritTriggerServeur(long arg0, String arg1, String arg2, int arg3, String arg4, String arg5) throws HfException, WDJNIException;
    boolean hRecupereSauvegarde(long arg0, String arg1, String arg2, WDJaugeJNI arg3) throws HfException, WDJNIException;
    boolean hModifieDroitServeur(long arg0, String arg1, String arg2, String arg3) throws HfException, WDJNIException;
    boolean hImporteJSON(long arg0, String arg1, String arg2, String arg3, int arg4, WDJaugeJNI arg5) throws HfException, WDJNIException;
    boolean hRestaureSauvegarde(long arg0, String arg1, String arg2, String arg3, WDJaugeJNI arg4) throws HfException, WDJNIException;
    boolean hModifieDroitBaseDeDonnees(long arg0, String arg1, String arg2, String arg3, String arg4) throws HfException, WDJNIException;
    boolean hModifieDroitVue(long arg0, String arg1, String arg2, String arg3, String arg4, String arg5) throws HfException, WDJNIException;
    /**
     * Both this method and hDecritConnexion take nine parameters with the same tail of int, String
     * and int. This one starts with a long and five Strings, while hDecritConnexion starts with
     * six Strings.
     */
    boolean hOuvreNouvelleConnexion(long arg0, String arg1, String arg2, String arg3, String arg4, String arg5, int arg6, String arg7, int arg8) throws HfException, WDJNIException;
    boolean hMiseAJourRequete(long arg0, String arg1, boolean flag) throws HfException, WDJNIException;
    boolean hGereTransaction(long arg0, boolean flag) throws HfException, WDJNIException;
    /**
     * The other hAjoute takes an extra int before the long and returns HFRecordBlock instead of
     * boolean, so the two forms differ in arity and must be handled with different result types.
     */
    boolean hAjoute(HFRecordBlock arg0, long arg1, int arg2) throws HfException, WDJNIException;
    boolean hModifie(HFRecordBlock arg0, long arg1, long arg2, int arg3) throws HfException, WDJNIException;
    boolean hTransactionInterrompue(String arg0) throws HfException, WDJNIException;
    boolean hGereIntegrite(String arg0, long arg1, int arg2, boolean flag) throws HfException, WDJNIException;
    boolean hTransactionDebut(String arg0, String arg1) throws HfException, WDJNIException;
    /**
     * hOuvreAnalyse is overloaded with a two-String form further down, and only the count of
     * String arguments separates them.
     */
    boolean hOuvreAnalyse(String arg0, String arg1, String arg2, String arg3, String arg4) throws HfException, WDJNIException;
    boolean hDecritConnexion(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, int arg6, String arg7, int arg8) throws HfException, WDJNIException;
    boolean hGereTransactionTous(boolean flag) throws HfException, WDJNIException;
    byte[] getBytesByNameLong(String arg0, String arg1, long arg2) throws HfException, WDJNIException;
    byte[] getBytesByNames(String arg0, String arg1, String arg2) throws HfException, WDJNIException;
    /**
     * Takes and returns a String array, the only method here that has String[] on both sides.
     */
    String[] setHClient(String[] arg0) throws HfException, WDJNIException;
    int getIntB(long arg0, int arg1) throws HfException, WDJNIException;
    int getIntPairB(long arg0, int arg1, int arg2) throws HfException, WDJNIException;
    long getLongWithObjectsB(long arg0, long arg1, WDObjet arg2, WDObjet arg3) throws HfException, WDJNIException;
    WDObjet getObjectByIndexB(int arg0) throws HfException, WDJNIException;
    WDObjet getObjectByNameB(long arg0, String arg1, WDObjet arg2) throws HfException, WDJNIException;
    /**
     * Returns the interface type itself, so callers get another HfDatabaseAccess without relying
     * on the protected Object.clone.
     */
    HfDatabaseAccess duplicate(boolean flag) throws HfException, WDJNIException;
    HFRecordBlock hAjoute(HFRecordBlock arg0, int arg1, long arg2, int arg3) throws HfException, WDJNIException;
    HFRecordBlock hLitPremierOuDernier(boolean arg0, long arg1, int arg2, int arg3) throws HfException, WDJNIException;
    HFRecordBlock hRecherchePremierOuDernier(boolean arg0, long arg1, int arg2, String arg3, int arg4) throws HfException, WDJNIException;
    HFRecordBlock hRecherchePremierOuDernierBin(boolean arg0, long arg1, int arg2, byte[] arg3, int arg4) throws HfException, WDJNIException;
    String getNameB() throws HfException, WDJNIException;
    String getStringB(long arg0, int arg1, String arg2) throws HfException, WDJNIException;
    String getStringLongB(long arg0, long arg1) throws HfException, WDJNIException;
    String getStringLongIntB(long arg0, long arg1, int arg2) throws HfException, WDJNIException;
    String getStringBytesB(long arg0, long arg1, byte[] arg2) throws HfException, WDJNIException;
    String hFiltreCommencePar(long arg0, long arg1, String[] arg2) throws HfException, WDJNIException;
    String getStringNameIntB(long arg0, String arg1, String arg2, int arg3) throws HfException, WDJNIException;
    String getStringNameFullB(long arg0, String arg1, String arg2, String arg3, String arg4, int arg5) throws HfException, WDJNIException;
    String getStringByIntB(String arg0, int arg1) throws HfException, WDJNIException;
    void sqlPrecedent(String arg0) throws HfException, WDJNIException;
    boolean hLibere(long arg0) throws HfException, WDJNIException;
    boolean hVersRubrique(long arg0, int arg1, WDObjet arg2) throws HfException, WDJNIException;
    boolean hVerifieInaltere(long arg0, long arg1, WDJaugeJNI arg2) throws HfException, WDJNIException;
    boolean hSupprimeGroupe(long arg0, String arg1) throws HfException, WDJNIException;
    boolean hSupprimeFichier(long arg0, String arg1, int arg2) throws HfException, WDJNIException;
    boolean hRestaureSauvegarde(long arg0, String arg1, WDJaugeJNI arg2) throws HfException, WDJNIException;
    /**
     * hDesactiveTriggerServeur and hDetruitTriggerServeur each have a form with a leading long and
     * a form with only two Strings. A call with two String arguments therefore never reaches the
     * long form.
     */
    boolean hDesactiveTriggerServeur(long arg0, String arg1, String arg2) throws HfException, WDJNIException;
    boolean hExporteJSON(long arg0, String arg1, String arg2, int arg3, WDJaugeJNI arg4) throws HfException, WDJNIException;
    boolean hRestaureSauvegarde(long arg0, String arg1, String arg2, WDJaugeJNI arg3) throws HfException, WDJNIException;
    boolean hModifieProprieteBaseDeDonnees(long arg0, String arg1, String arg2, String arg3) throws HfException, WDJNIException;
    boolean hCreationSiInexistant(long arg0, String arg1, String arg2, String arg3, int arg4) throws HfException, WDJNIException;
    boolean hImporteTexte(long arg0, String arg1, String arg2, String arg3, int arg4, WDJaugeJNI arg5) throws HfException, WDJNIException;
    boolean checkNameTripleGaugeB(long arg0, String arg1, String arg2, String arg3, WDJaugeJNI arg4) throws HfException, WDJNIException;
    boolean hModifieProprieteFichier(long arg0, String arg1, String arg2, String arg3, String arg4) throws HfException, WDJNIException;
    boolean hModifieDroitFichier(long arg0, String arg1, String arg2, String arg3, String arg4, String arg5) throws HfException, WDJNIException;
    boolean hMiseAJourCollection(long arg0, String arg1, boolean flag) throws HfException, WDJNIException;
    /**
     * This is the only three-parameter hModifie, so hModifie(block, 5L, 0) resolves here and
     * returns boolean, not HFRecordBlock.
     */
    boolean hModifie(HFRecordBlock arg0, long arg1, int arg2) throws HfException, WDJNIException;
    boolean hDesactiveTriggerServeur(String arg0, String arg1) throws HfException, WDJNIException;
    WDObjet getObjectIntStringC(long arg0, int arg1, String arg2) throws HfException, WDJNIException;
    WDObjet getObjectStringIntC(long arg0, String arg1, int arg2) throws HfException, WDJNIException;
    WDChaine getChainFromArrayC(long arg0, long arg1, String[] arg2) throws HfException, WDJNIException;
    HFRecordBlock hRetourPosition(long arg0, int arg1, int arg2) throws HfException, WDJNIException;
    HFRecordBlock getHandleByFlagC(boolean arg0, long arg1, int arg2, int arg3) throws HfException, WDJNIException;
    String getNameC() throws HfException, WDJNIException;
    String getNomPhysique(long arg0) throws HfException, WDJNIException;
    String getStringNamePairC(long arg0, String arg1, String arg2) throws HfException, WDJNIException;
    String getStringNameTripleC(long arg0, String arg1, String arg2, String arg3) throws HfException, WDJNIException;
    String hListeRubrique(long arg0, String arg1, String arg2, int arg3) throws HfException, WDJNIException;
    String getStringIntC(String arg0, int arg1) throws HfException, WDJNIException;
    void sqlFerme(String arg0) throws HfException, WDJNIException;
    boolean sqlTransaction(int arg0) throws HfException, WDJNIException;
    boolean getPropFichierBool(long arg0, int arg1) throws HfException, WDJNIException;
    boolean isNbEnrNeedParse(long arg0, long arg1) throws HfException, WDJNIException;
    boolean hChangeCle(long arg0, long arg1, int arg2) throws HfException, WDJNIException;
    boolean hModifieUtilisateur(long arg0, String arg1) throws HfException, WDJNIException;
    boolean hCreation(long arg0, String arg1, String arg2, String arg3, int arg4) throws HfException, WDJNIException;
    boolean hChangeRepSQL(String arg0, String arg1) throws HfException, WDJNIException;
    int hErreur(int arg0) throws HfException, WDJNIException;
    int getIntLongLongD(long arg0, long arg1, int arg2) throws HfException, WDJNIException;
    long openAccess(String arg0) throws HfException, WDJNIException;
    HFRecordBlock hPremierOuDernier(boolean arg0, long arg1, int arg2, int arg3) throws HfException, WDJNIException;
    String getStringLongD(long arg0, long arg1) throws HfException, WDJNIException;
    String getStringNameIntD(long arg0, String arg1, int arg2) throws HfException, WDJNIException;
    String hListeCle(long arg0, String arg1, String arg2, int arg3) throws HfException, WDJNIException;
    String getStringNameTripleD(long arg0, String arg1, String arg2, String arg3) throws HfException, WDJNIException;
    String getStringIntD(String arg0, int arg1) throws HfException, WDJNIException;
    boolean hErreurDoublon() throws HfException, WDJNIException;
    boolean hSupprimeTache(long arg0, int arg1) throws HfException, WDJNIException;
    boolean hChangeRep(long arg0, String arg1) throws HfException, WDJNIException;
    boolean hDetruitTriggerServeur(long arg0, String arg1, String arg2) throws HfException, WDJNIException;
    boolean hPasse(String arg0, String arg1) throws HfException, WDJNIException;
    /**
     * Returns NamedHfHandle objects, which carry the HfHandle fields (name, flags, position,
     * handle) plus label and value. The throws clause lists the same two exceptions in the other
     * order, which makes no difference to callers.
     */
    NamedHfHandle[] getFieldHandles(long lpHsFile) throws WDJNIException, HfException;
    int hSauvePosition(long arg0, long arg1) throws HfException, WDJNIException;
    String getStringE() throws HfException, WDJNIException;
    String hErreurInfo(int arg0) throws HfException, WDJNIException;
    String getStringNamePairIntE(long arg0, String arg1, String arg2, int arg3) throws HfException, WDJNIException;
    String getStringNameTripleE(long arg0, String arg1, String arg2, String arg3) throws HfException, WDJNIException;
    String getStringIntE(String arg0, int arg1) throws HfException, WDJNIException;
    boolean hOuvreConnexion(long arg0) throws HfException, WDJNIException;
    boolean hBloqueFichier(long arg0, int arg1) throws HfException, WDJNIException;
    boolean getPropRubriqueBoolean(long arg0, long arg1, int arg2) throws HfException, WDJNIException;
    boolean hSupprimeParametre(long arg0, String arg1) throws HfException, WDJNIException;
    boolean hSupprimeBaseDeDonnees(long arg0, String arg1, int arg2) throws HfException, WDJNIException;
    boolean hActiveTriggerServeur(long arg0, String arg1, String arg2) throws HfException, WDJNIException;
    boolean hAnnuleAlias(String arg0) throws HfException, WDJNIException;
    /**
     * hPasseSQL, hSimuleReseau and hFichierExiste each have two overloads that differ only by one
     * trailing parameter, so dropping that argument switches to the other method.
     */
    boolean hPasseSQL(String arg0, String arg1) throws HfException, WDJNIException;
    int getIntF(long arg0) throws HfException, WDJNIException;
    long getLongByNameF(long arg0, String arg1) throws HfException, WDJNIException;
    String getStringLongIntF(long arg0, int arg1) throws HfException, WDJNIException;
    String getStringLongF(long arg0, long arg1) throws HfException, WDJNIException;
    String getStringLongIntPairF(long arg0, long arg1, int arg2) throws HfException, WDJNIException;
    String getStringNamePairF(long arg0, String arg1, String arg2) throws HfException, WDJNIException;
    boolean hAliasTous() throws HfException, WDJNIException;
    boolean hEnvoieMessageVersClient(long arg0, String arg1, int arg2) throws HfException, WDJNIException;
    boolean hPasseSQL(String arg0) throws HfException, WDJNIException;
    boolean hSubstRep(String arg0, String arg1) throws HfException, WDJNIException;
    byte[] getBytesByIntF(String arg0, int arg1) throws HfException, WDJNIException;
    int getIntPairG(String arg0, String arg1) throws HfException, WDJNIException;
    String getStringLongIntG(long arg0, int arg1) throws HfException, WDJNIException;
    String hListeFichier(String arg0, int arg1) throws HfException, WDJNIException;
    boolean hErreurIntegrite() throws HfException, WDJNIException;
    boolean hTransactionLibere(long arg0) throws HfException, WDJNIException;
    boolean hChangeConnexion(long arg0, long arg1) throws HfException, WDJNIException;
    boolean hStatCalcule(long arg0, long arg1, int arg2) throws HfException, WDJNIException;
    boolean hFinInterditAccesBaseDeDonnees(long arg0, String arg1) throws HfException, WDJNIException;
    boolean hDeconnecteClient(long arg0, String arg1, int arg2) throws HfException, WDJNIException;
    boolean hTransactionDebutSurConnexion(long arg0, String arg1, String arg2) throws HfException, WDJNIException;
    boolean hPasseTous(String arg0) throws HfException, WDJNIException;
    Object getObjectPairH(String arg0, String arg1) throws HfException, WDJNIException;
    String getStringLongIntH(long arg0, int arg1) throws HfException, WDJNIException;
    void sqlInfoGene(String arg0) throws HfException, WDJNIException;
    void sqlPremier(String arg0, int arg1) throws HfException, WDJNIException;
    boolean hErreurMotDePasse() throws HfException, WDJNIException;
    boolean hSimuleReseau(long arg0) throws HfException, WDJNIException;
    boolean hTransactionLibereEnreg(long arg0, long arg1) throws HfException, WDJNIException;
    boolean hBloqueNumEnr(long arg0, long arg1, int arg2) throws HfException, WDJNIException;
    boolean hMaintenanceServeur(long arg0, String arg1) throws HfException, WDJNIException;
    int getIntI(String arg0) throws HfException, WDJNIException;
    HFRecordBlock hRaz(long arg0, int arg1) throws HfException, WDJNIException;
    String getStringLongI(long arg0, long arg1) throws HfException, WDJNIException;
    String hInfoAnalyse(String arg0, String arg1) throws HfException, WDJNIException;
    void hForceEcriture(long arg0) throws HfException, WDJNIException;
    boolean sqlEnDehors() throws HfException, WDJNIException;
    boolean hRaye(long arg0, long arg1, int arg2) throws HfException, WDJNIException;
    boolean hFichierExiste(long arg0, String arg1) throws HfException, WDJNIException;
    int getIntJ() throws HfException, WDJNIException;
    long hNbEnr(long arg0, int arg1) throws HfException, WDJNIException;
    long getLongByNameJ(String arg0) throws HfException, WDJNIException;
    String getStringLongJ(long arg0, long arg1) throws HfException, WDJNIException;
    boolean isCanGiveNbEnrWhileFilling(long arg0) throws HfException, WDJNIException;
    boolean hEcrit(long arg0, long arg1, int arg2) throws HfException, WDJNIException;
    boolean hModifieGroupe(long arg0, String arg1) throws HfException, WDJNIException;
    boolean hOuvreAnalyse(String arg0, String arg1) throws HfException, WDJNIException;
    WDObjet getObjectLongIntK(long arg0, int arg1) throws HfException, WDJNIException;
    HFRecordBlock hLit(long arg0, long arg1, int arg2) throws HfException, WDJNIException;
    String getStringLongK(long arg0, long arg1) throws HfException, WDJNIException;
    /**
     * Unlike the other no-argument methods, it cannot throw WDJNIException, so callers need not catch
     * it here.
     */
    boolean isOpenK() throws HfException;
    boolean hDesactiveFiltre(long arg0) throws HfException, WDJNIException;
    boolean hInterditAccesBaseDeDonnees(long arg0, String arg1) throws HfException, WDJNIException;
    boolean hTransactionAnnule(String arg0) throws HfException, WDJNIException;
    boolean hDetruitTriggerServeur(String arg0, String arg1) throws HfException, WDJNIException;
    long getLongLongIntL(long arg0, long arg1, int arg2) throws HfException, WDJNIException;
    String getStringLongL(long arg0, long arg1) throws HfException, WDJNIException;
    boolean hRazClient() throws HfException, WDJNIException;
    boolean hAjouteGroupe(long arg0) throws HfException, WDJNIException;
    boolean hTransactionIsolation(long arg0, int arg1) throws HfException, WDJNIException;
    boolean hSupprimeRequete(long arg0, String arg1) throws HfException, WDJNIException;
    boolean hCreeTriggerServeur(String arg0) throws HfException, WDJNIException;
    String getStringLongIntM(long arg0, int arg1) throws HfException, WDJNIException;
    void setValeurNull(long arg0, long arg1) throws HfException, WDJNIException;
    boolean hTransactionFin() throws HfException, WDJNIException;
    boolean getNouvelEnregistrement(long arg0) throws HfException, WDJNIException;
    boolean hSupprime(long arg0, long arg1, int arg2) throws HfException, WDJNIException;
    boolean hChangeRepTous(String arg0) throws HfException, WDJNIException;
    String[] getStringArrayByNameM(long arg0, String arg1) throws HfException, WDJNIException;
    int getIntNumN(long arg0, int arg1) throws HfException, WDJNIException;
    String hFiltreStringString(long arg0, String arg1) throws HfException, WDJNIException;
    void releaseAccess(long arg0) throws HfException, WDJNIException;
    void sqlDernier(String arg0) throws HfException, WDJNIException;
    boolean sqlRecupEnCours() throws HfException, WDJNIException;
    boolean hAnnuleRecherche(long arg0, long arg1) throws HfException, WDJNIException;
    long hStatNbEnr(long arg0, long arg1) throws HfException, WDJNIException;
    void sqlDeconnecte() throws HfException, WDJNIException;
    void libererIdConnexion(long arg0) throws HfException, WDJNIException;
    void sqlSuivant(String arg0) throws HfException, WDJNIException;
    boolean hPrioriteClient(long arg0, int arg1) throws HfException, WDJNIException;
    boolean hChangeMotDePasse(long arg0, String arg1) throws HfException, WDJNIException;
    int getIntP() throws HfException, WDJNIException;
    String getStringLongIntP(long arg0, int arg1) throws HfException, WDJNIException;
    String getStringLongP(long arg0, long arg1) throws HfException, WDJNIException;
    boolean hFerme(long arg0) throws HfException, WDJNIException;
    boolean hInfoUtilisateur(long arg0, String arg1) throws HfException, WDJNIException;
    String[] getStringArrayQ() throws HfException, WDJNIException;
    long hStatNbDoublon(long arg0, long arg1) throws HfException, WDJNIException;
    String getStringLongIntQ(long arg0, int arg1) throws HfException, WDJNIException;
    boolean hTransactionFinSurConnexion(long arg0) throws HfException, WDJNIException;
    boolean hChangeNom(long arg0, String arg1) throws HfException, WDJNIException;
    int getIntR(long arg0) throws HfException, WDJNIException;
    long getLongLongIntR(long arg0, int arg1) throws HfException, WDJNIException;
    boolean hRAZGroupe() throws HfException, WDJNIException;
    boolean isNull(long arg0, long arg1) throws HfException, WDJNIException;
    boolean hSupprimeUtilisateur(long arg0, String arg1) throws HfException, WDJNIException;
    String getStringLongIntS(long arg0, int arg1) throws HfException, WDJNIException;
    /**
     * It takes no arguments, unlike releaseAccess, which takes a long.
     */
    void release() throws HfException, WDJNIException;
    boolean hFichierExiste(long arg0) throws HfException, WDJNIException;
    boolean hDebloqueNumEnr(long arg0, long arg1) throws HfException, WDJNIException;
    boolean hSupprimeRepertoire(long arg0, String arg1) throws HfException, WDJNIException;
    int getIntT() throws HfException, WDJNIException;
    boolean hTransactionAnnuleSurConnexion(long arg0) throws HfException, WDJNIException;
    boolean hSupprimeSauvegarde(long arg0, int arg1) throws HfException, WDJNIException;
    boolean hSupprimeCollection(long arg0, String arg1) throws HfException, WDJNIException;
    int getIntU() throws HfException, WDJNIException;
    int getIntLongU(long arg0, int arg1) throws HfException, WDJNIException;
    String getStringLongU(long arg0) throws HfException, WDJNIException;
    boolean hVersFichier(long arg0, String arg1) throws HfException, WDJNIException;
    long getLongV(long arg0) throws HfException, WDJNIException;
    boolean hErreurBlocage() throws HfException, WDJNIException;
    boolean hSimuleReseau(long arg0, int arg1) throws HfException, WDJNIException;
    boolean hInfoGroupe(long arg0, String arg1) throws HfException, WDJNIException;
    int getIntW() throws HfException, WDJNIException;
    String getStringLongW(long arg0) throws HfException, WDJNIException;
    boolean hAnnuleSauvegarde(long arg0, int arg1) throws HfException, WDJNIException;
    boolean hAlias(long arg0, String arg1) throws HfException, WDJNIException;
    int getIntXLong(long arg0) throws HfException, WDJNIException;
    /**
     * Has no throws clause, so an implementation cannot throw HfException, a checked IOException
     * subtype, from it, and callers need no try block.
     */
    long getLongX();
    String getStringLongNameX(long arg0, String arg1) throws HfException, WDJNIException;
    String getStringY(long arg0) throws HfException, WDJNIException;
    String getStringNameY(long arg0, String arg1) throws HfException, WDJNIException;
    boolean isErreurFatale() throws HfException, WDJNIException;
    boolean hRazUtilisateur() throws HfException, WDJNIException;
    /**
     * Like the other methods, it can throw either HfException or WDJNIException.
     */
    boolean hFermeConnexion(long arg0) throws HfException, WDJNIException;
}
