package fr.pcsoft.wdjava.ui.couleur;

import android.content.res.ColorStateList;

/**
 * Liste d'état de couleurs à appliquer par défaut sur les composants
 * de l'interface graphique.
 * Appliqué simplement sur les états "enabled" et "pressed".
 */
public final class ThemeColorStateList
        extends ColorStateList {
    
    /**
     * Constructeur (de couleur simple).
     * @param iColor La couleur à appliquer.
     */
    public ThemeColorStateList( int iColor ) {
        super( 
            new int[][] { 
                new int[] { -android.R.attr.state_enabled },
                new int[] { } 
            },
            new int[] {
                ArgbColor.GRAY,
                iColor
            }
        );
    }
    
    /**
     * Constructeur de couleurs.
     * @param iColor La couleur du composant.
     * @param iColorPressed La couleur du composant lors de son enfocement.
     */
    public ThemeColorStateList( int iColor, int iColorPressed ) {
        super( 
            new int[][] { 
                new int[] { -android.R.attr.state_enabled },
                new int[] { android.R.attr.state_pressed },
                new int[] { } 
            },
            new int[] {
                ArgbColor.GRAY,
                iColorPressed,
                iColor
            }
        );
    }
}
