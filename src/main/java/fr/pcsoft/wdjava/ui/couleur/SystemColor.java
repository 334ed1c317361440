package fr.pcsoft.wdjava.ui.couleur;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import fr.pcsoft.wdjava.base.FatalException;

/**
 * Couleur système.
 *
 */
public class SystemColor extends ArgbColor {

    // ----------------------------------------------------
    //          C O N S T R U C T E U R
    // ----------------------------------------------------
    /**
     * Constructeur à partir d'une valeur définie.
     * @param iValue La valeur de la couleur.
     */
    private SystemColor( int iValue ) {
        super(iValue);
    }
    
    /**
     * Constructeur à partir de composantes définies.
     * @param R La composante rouge (entre 0 et 255).
     * @param G La composante verte (entre 0 et 255).
     * @param B La composante bleue (entre 0 et 255).
     * @param A La composante alpha (entre 0 et 255).
     */
    private SystemColor( int R, int G, int B, int A ) {
        super(R, G, B, A);
    }
    
    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.ui.couleur.ColorValue#isDefault()
     */
    @Override
    public final boolean isDefault() {
        return true;
    }
    
    // ----------------------------------------------------
    // M E T H O D E S    S T A T I Q U E S
    // ----------------------------------------------------
    /**
     * "Couleur classique" supplémentaire : aucune n'est résolue.
     * @param iColor Référence de la couleur à résoudre.
     * @return toujours <code>null</code>.
     */
    public static ArgbColor resolveColorAlt( int iColor ) {
        return null;
    }
    
    /**
     * "Couleur classique" supplémentaire : aucune n'est résolue.
     * @param iColor Référence de la couleur à résoudre.
     * @return toujours <code>null</code>.
     */
    public static ArgbColor resolveColor( int iColor ) {
        return null;
    }
    
    /**
     * Couleur désignée par son nom ou par son code (voir {@link ColorUtils#parseColor(String)}).
     * @param sName Le nom de la couleur.
     * @return La couleur ou <code>null</code> si le nom n'est pas reconnu.
     */
    public static SystemColor getSystemColorByName( String sName ) {
        try {
            return new SystemColor( ColorUtils.parseColor( sName ) );
        } catch ( FatalException e ) {
            return null;
        }
    }

    /**
     * Composantes rouge, verte et bleue de la couleur.
     * @return la couleur au format RGB (sans alpha).
     */
    public int getColor() {
        return getValue() & 0xffffff;
    }

    // ----------------------------------------------------
    // C A L C U L A T R I C E S
    // ----------------------------------------------------
    /**
     * Couleur claire.
     * @return la couleur claire.
     */
    public static final SystemColor systemWhite() {
        return white2();
    }
    
    /**
     * "Vraie couleur blanche".
     * @return "vraie couleur blanche".
     */
    public static final SystemColor plainWhite() {
        return white2();
    }

    /**
     * Renvoie la "couleur blanche par défaut".
     * @return "couleur blanche par défaut".
     */
    public static final SystemColor defaultWhite() {
        return white2();
    }
    
    /**
     * Couleur "blanc".
     * @return Couleur "blanc".
     */
    public static final SystemColor white2() {
        if ( whiteCache2 == null ) {
            whiteCache2 = new SystemColor( 0xff, 0xff, 0xff, 0xff );
        }
        return whiteCache2;
    }

    /**
     * Renvoie la couleur gris sombre.
     * @return La couleur gris sombre.
     */
    public static final SystemColor darkShadow() {
        if ( darkGrayCache == null ) {
            darkGrayCache = new SystemColor( 0x40, 0x40, 0x40, 0xff);
        }
        return darkGrayCache;
    }

    /**
     * Couleur noir.
     * @return couleur noir.
     */
    public static final SystemColor black2() {
        if ( blackCache2 == null ) {
            blackCache2 = new SystemColor( 0x00, 0x00, 0x00, 0xff);
        }
        return blackCache2;
    }

    /**
     * Couleur "noir de texte".
     * @return Couleur "noir de texte".
     */
    public static final SystemColor textBlack() {
        return black2();
    }
    
    /**
     * Couleur du fond d'un composant prêt à l'emploi.
     * @return Couleur du fond d'un composant prêt à l'emploi.
     */
    public static final SystemColor buttonFace() {
        if ( buttonFaceCache == null ) {
            buttonFaceCache = new SystemColor( 0xd4, 0xd0, 0xc8, 0xff);
        }
        return buttonFaceCache;
    }
    
    /**
     * Couleur gris de visage de contrôle.
     * @return Couleur gris de visage de contrôle.
     */
    public static final SystemColor controlFace() {
        return buttonFace();
    }
    
    /**
     * Renvoie la couleur gris moyen.
     * @return La couleur gris moyen.
     */
    public static final SystemColor dimGray() {
        if ( dimGrayCache == null ) {
            dimGrayCache = new SystemColor( 0x80, 0x80, 0x80, 0xff);
        }
        return dimGrayCache;
    }

    /**
     * Couleur de la barre de titre active.
     * @return la couleur de la barre de titre active.
     */
    public static final SystemColor activeCaption() {
        if ( activeCaptionCache == null ) {
            activeCaptionCache = new SystemColor( 0x0a, 0x24, 0x6a, 0xff);
        }
        return activeCaptionCache;
    }
    
    /**
     * ColorStateList des composants pour les couleurs disponibles.
     * Pour les <code>TextView</code>, 
     * @param textView Le <code>TextView</code> à analyser.
     * @return Le ColorStateList du <code>TextView</code>.
     */
    public static final ColorStateList selectedTextColors( TextView textView ) {
        return new ColorStateList(
            new int[][] {
                new int[] { android.R.attr.state_selected }, 
                new int[] { }
            },
            new int[] {
                Color.WHITE,
                textView.getTextColors().getDefaultColor()
            }
        );
    }
    
    // ----------------------------------------------------
    // C A C H E
    // ----------------------------------------------------
    private static SystemColor blackCache2 = null;
    private static SystemColor whiteCache2 = null;
    private static SystemColor darkGrayCache = null;
    private static SystemColor dimGrayCache = null;
    private static SystemColor buttonFaceCache = null;
    private static SystemColor activeCaptionCache = null;
}
