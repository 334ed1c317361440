package fr.pcsoft.wdjava.ui.couleur;

/**
 * Interface de base pour représenter une couleur.
 * 
 */
public interface ColorValue {
    /**
     * Index spécial indiquant l'absence de couleur.
     */
    public static final int NO_COLOR = -9999;
    
    /**
     * Indique si la couleur est une couleur par défaut du système.
     * @return <code>true</code> si la couleur est une couleur par défaut du système.
     */
    public boolean isDefault();
    
    /**
     * Retourne la composante de la couleur (ARGB).
     * @return la composante de la couleur (ARGB).
     */
    public int getValue();

    /**
     * Indique si la couleur est transparente.
     * @return <code>true</code> si la couleur est transparente.
     */
    public boolean isTransparent();

    /**
     * Obtient la valeur du <i>alpha channel</i>.
     * @return La valeur du <i>alpha channel</i>.
     */
    public int getAlpha();
}
