package fr.pcsoft.wdjava.jni;

/**
 * Jauge passée au code natif pour suivre la progression d'un traitement long
 * (réindexation, sauvegarde, import ...). Le code Java ne fait que la transmettre.
 */
public class WDJaugeJNI {
}
