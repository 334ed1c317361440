package fr.pcsoft.wdjava.ui.couleur;

import android.graphics.Color;

/**
 * Mise en place d'une couleur au format ARGB.
 *
 */
public class ArgbColor implements ColorValue {
    // ----------------------------------------------------
    //               C O N S T A N T E S
    // ----------------------------------------------------
    /**
     * Couleur "gris" (-7829368).
     */
    public static final int GRAY = 0xff888888;
    
    // ----------------------------------------------------
    //               A T T R I B U T S
    // ----------------------------------------------------
    private int value = 0xff000000;    
    
    // ----------------------------------------------------
    //             C A C H E
    // ----------------------------------------------------
    private static ArgbColor blackCache = null;
    private static ArgbColor whiteCache = null;
    private static ArgbColor redCache = null;
    private static ArgbColor greenCache = null;
    private static ArgbColor blueCache = null;
    private static ArgbColor yellowCache = null;
    private static ArgbColor magentaCache = null;
    private static ArgbColor cyanCache = null;
    private static ArgbColor mediumGrayCache = null;
    private static ArgbColor silverCache = null;
    private static ArgbColor greyCache = null;
    private static ArgbColor orangeCache = null;
    private static ArgbColor pinkCache = null;
    private static ArgbColor transparentCache = null;
    
    // ----------------------------------------------------
    //          C O N S T R U C T E U R
    // ----------------------------------------------------
    /**
     * Constructeur à partir d'une valeur définie.
     * @param iValue La couleur.
     */
    public ArgbColor( int iValue ) {
        value = iValue;
    }

    /**
     * Constructeur à partir de composantes définies.
     * @param R Rouge (entre 0 et 255).
     * @param G Vert (entre 0 et 255).
     * @param B Bleu (entre 0 et 255).
     * @param A Alpha (entre 0 et 255).
     */
    public ArgbColor( int R, int G, int B, int A ) {
        value = ( (A & 0xff) << 24 ) |
                ( (R & 0xff) << 16 ) |
                ( (G & 0xff) << 8  ) |
                ( (B & 0xff) << 0  );
    }

    // ----------------------------------------------------
    // M E T H O D E S    P U B L I Q U E S
    // ----------------------------------------------------
    /**
     * Retourne la couleur correspondant à la valeur.
     * @param iValue La valeur.
     * @return La couleur correspondante ou <code>null</code>.
     */
    public static final ArgbColor of( int iValue ) {
        switch( iValue ) {
        case 0xf1000000:
            return SystemColor.white2();
        case 0xf1800000:
            return SystemColor.white2();
        case 0xf2000000:
            return SystemColor.buttonFace();
        case 0xf3000000:
            return SystemColor.dimGray();
        case 0xf3800000:
            return SystemColor.darkShadow();
        case 0xf4000000:
            return SystemColor.black2();
        case 0xf4800000:
            return SystemColor.systemWhite();
        case 0xf5000000:
            return SystemColor.activeCaption();
        case 0xf5800000:
            return SystemColor.plainWhite();
        case 0xf6000000:
            return SystemColor.black2();
        case 0xf6800000:
            return SystemColor.buttonFace();
        case 0xf7000000:
            return SystemColor.textBlack();
        case 0xf7000001:
            return SystemColor.controlFace();
        case 0xff000001:
            return BLACK;
        case 0xffffffff:
            return transparent();    
        case 0x00000000:
            return black();
        case 0x000000ff:
            return red();
        case 0x0000ff00:
            return green();
        case 0x0000ffff:
            return yellow();
        case 0x00808080:
            return grey();
        case 0x00c0c0c0: 
            return silver();
        case 0x00ff0000:
            return blue();
        case 0x00ff00ff:
            return magenta();
        case 0x00ffff00:
            return cyan();
        case 0x00ffffff:
            return white();
        default:
            return null;
        }
    }
    
    /**
     * Couleur gris.
     * @return La couleur gris.
     */
    public static final ArgbColor grey() {
        if ( greyCache == null ) {
            greyCache = new ArgbColor( 0x80, 0x80, 0x80, 0xff );
        }
        return greyCache; 
    }

    /**
     * Couleur magenta.
     * @return La couleur magenta.
     */
    public static final ArgbColor magenta() {
        if ( magentaCache == null ) {
            magentaCache = new ArgbColor( 0xffff00ff );
        }
        return magentaCache; 
    }

    /**
     * Couleur bleu.
     * @return La couleur bleu.
     */
    public static final ArgbColor blue() {
        if ( blueCache == null ) {
            blueCache = new ArgbColor( 0xff0000ff );
        }
        return blueCache; 
    }

    /**
     * Couleur argent.
     * @return La couleur argent.
     */
    public static final ArgbColor silver() {
        if ( silverCache == null ) {
            silverCache = new ArgbColor( 0xc0, 0xc0, 0xc0, 0xff );
        }
        return silverCache;
    }
    
    /**
     * Couleur "orange".
     * @return La couleur "orange".
     */
    public static final ArgbColor orange() {
        if ( orangeCache == null ) {
            orangeCache = new ArgbColor( 0xffffc800 );
        }
        return orangeCache; 
    }
    
    /**
     * Couleur "moyen gris".
     * @return La couleur "moyen gris".
     */
    public static final ArgbColor mediumGray() {
        if ( mediumGrayCache == null ) {
            mediumGrayCache = new ArgbColor( GRAY );
        }
        return mediumGrayCache; 
    }
    
    /**
     * Couleur vert.
     * @return La couleur vert.
     */
    public static final ArgbColor green() {
        if ( greenCache == null ) {
            greenCache = new ArgbColor( 0xff00ff00 );
        }
        return greenCache; 
    }
    
    /**
     * Couleur rouge.
     * @return La couleur rouge.
     */
    public static final ArgbColor red() {
        if ( redCache == null ) {
            redCache = new ArgbColor( 0xffff0000 );
        }
        return redCache; 
    }
    
    /**
     * Couleur jaune.
     * @return La couleur jaune.
     */
    public static final ArgbColor yellow() {
        if ( yellowCache == null ) {
            yellowCache = new ArgbColor( 0xffffff00 );
        }
        return yellowCache; 
    }
    
    /**
     * Couleur rose.
     * @return La couleur rose.
     */
    public static final ArgbColor pink() {
        if ( pinkCache == null ) {
            pinkCache = new ArgbColor( 0xffffafaf );
        }
        return pinkCache; 
    }

    /**
     * Couleur noir.
     * @return La couleur noir.
     */
    public static final ArgbColor black() {
        if ( blackCache == null ) {
            blackCache = new ArgbColor( 0xff000000 );
        }
        return blackCache; 
    }

    /**
     * Couleur cyan.
     * @return La couleur cyan.
     */
    public static final ArgbColor cyan() {
        if ( cyanCache == null ) {
            cyanCache = new ArgbColor( 0xff00ffff );
        }
        return cyanCache; 
    }

    /**
     * Couleur blanc.
     * @return La couleur blanc.
     */
    public static final ArgbColor white() {
        if ( whiteCache == null ) {
            whiteCache = new ArgbColor( 0xffffffff );
        }
        return whiteCache; 
    }

    /**
     * Couleur "transparent".
     * @return La couleur "transparent".
     */
    public static final ArgbColor transparent() {
        if ( transparentCache == null ) {
            transparentCache = new ArgbColor( 0x00000000 );
        }
        return transparentCache; 
    }
    
    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.ui.couleur.ColorValue#isDefault()
     */
    @Override
    public boolean isDefault() {
        return false;
    }
    
    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.ui.couleur.ColorValue#getValue()
     */
    @Override
    public int getValue() {
        return value;
    }
    
    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.ui.couleur.ColorValue#isTransparent()
     */
    @Override
    public boolean isTransparent() {
        return ColorUtils.getAlpha(value)==0;
    }
    
    /*
     * (non Javadoc)
     * @see fr.pcsoft.wdjava.ui.couleur.ColorValue#getAlpha()
     */
    @Override
    public int getAlpha() {
        return ColorUtils.getAlpha(value);
    }

    /**
     * Obtient le <i>green channel</i> de la couleur.
     * @return Le <i>green channel</i> de la couleur.
     */
    public int getGreen() {
        return Color.green(value);
    }
        
    @Override
    public int hashCode() {
        return value;
    }

    /**
     * Retourne le <i>blue channel</i> de la couleur.
     * @return le <i>blue channel</i> de la couleur.
     */
    public int getBlue() {
        return Color.blue(value);
    }

    /**
     * Retourne le <i>red channel</i> de la couleur.
     * @return le <i>red channel</i> de la couleur.
     */
    public int getRed() {
        return Color.red(value);
    }
    
    /**
     * "Valeur noire" particulière.
     */
    public static final ArgbColor BLACK = new ArgbColor( 0xff000000 );
}
