/*
 * Chooses and applies an Android theme to a window's activity from the window's template name,
 * dark flag, maximised state and action bar setting. Material ids from ThemeIds are used when the
 * device and the project allow Material; Holo platform ids are used otherwise. The chosen id is
 * set on the activity and recorded on the window. isMaterialTheme tests an id against the six
 * ThemeIds Material values, and isThemeAllowed checks a theme name against a template. Prefixes
 * and resource names are strings built at class load by decrypt over prepareKey.
 */
package fr.pcsoft.wdjava.ui.theme;

import android.app.Activity;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreTemplate;

/**
 * Gestionnaire de thèmes.<br>
 *
 */
public class ThemeManager
{
  /**
   * Compared with lower-cased template names: gabaritPrefix excludes a template from applyTheme,
   * and the other two are used by hasGabaritPrefix.
   */
  public final static String	gabaritPrefixPrimary = decrypt(prepareKey(""));
  public final static String gabaritPrefixSecondary = decrypt(prepareKey(""));
  public final static String gabaritPrefix = decrypt(prepareKey(""));

  /**
   * Entry 0 is the theme-name prefix tested by isThemeAllowed; 1 and 2 are the light and dark
   * no-action-bar style names looked up in the activity's package, and 3 is the resource type for
   * that lookup.
   */
  private final static String[] encoded =
          {
            decrypt(prepareKey("")),
            decrypt(prepareKey("")),
            decrypt(prepareKey("")),
            decrypt(prepareKey(""))
          };

  /**
   * Positionne le thème approprié sur la fenêtre en fonction des caractéristiques de cette dernière.
   * @param activityATraiter Activité de la fenêtre
   * @param gabarit Fenêtre concernée
   */
  public static final void applyTheme(final Activity activityATraiter, final WDFenetre gabarit)
  {
    // Below Honeycomb nothing is applied and the activity keeps its current theme.
    if (DeviceInfo.isVersionAtLeast(AndroidVersion.HONEYCOMB))
    {
      final String		sNomGabarit=gabarit.getNomGabarit().toLowerCase();
      // A template with no name, or whose lower-cased name starts with gabaritPrefix, is left
      // alone.
      if (!StringUtils.isEmpty(sNomGabarit)&&
              !sNomGabarit.startsWith(gabaritPrefix))
      {
        // idThemeNoActionBar stays 0 unless a no-action-bar theme was picked; a 0 there triggers
        // the fallback to a theme with an action bar.
        int						idTheme=0,idThemeNoActionBar=0;
        // Material ids are used only on Lollipop or later and when the project enables Material
        // design; otherwise Holo ids are used.
        final boolean	bUseCustomMaterialTheme=DeviceInfo.isVersionAtLeast(AndroidVersion.LOLLIPOP)&&
                                                  WDProjet.getInstance().isActiveThemeMaterialDesign();
        if (!gabarit.isThemeDark())
        {
          if (gabarit.isMaximisee())
          {
            // A maximised window without the extended action bar first tries a no-action-bar
            // theme.
            if (!gabarit.isAvecActionBarExt())
            {
              if (bUseCustomMaterialTheme)
                idTheme=idThemeNoActionBar=ThemeIds.materialLightNoActionBarTheme;
              else
              {
                // getIdentifier returns 0 when the named style is absent from the application
                // package, so the Holo Light fallback below applies.
                idTheme=idThemeNoActionBar=activityATraiter.getResources().getIdentifier(encoded[1],encoded[3],activityATraiter.getPackageName());
              }
            }
            if (idThemeNoActionBar==0)
            {
              if (bUseCustomMaterialTheme)
                idTheme=ThemeIds.materialLightTheme;
                  else
                idTheme=android.R.style.Theme_Holo_Light;
            }
          }
          else
          {
            // A window that is not maximised gets a dialog theme.
            if (bUseCustomMaterialTheme)
              idTheme=ThemeIds.materialLightDialogTheme;
              else
            idTheme=android.R.style.Theme_Holo_Light_Dialog;
          }
        }
        else
        {
          if (gabarit.isMaximisee())
          {
            if (!gabarit.isAvecActionBarExt())
            {
              if (bUseCustomMaterialTheme)
                idTheme=idThemeNoActionBar=ThemeIds.materialNoActionBarTheme;
              else
              {
                idTheme=idThemeNoActionBar=activityATraiter.getResources().getIdentifier(encoded[2],encoded[3],activityATraiter.getPackageName());
              }

            }
            // Same fallback as the light branch: Material dark with Material enabled, Holo dark
            // otherwise.
            if (0==idThemeNoActionBar)
            {
              if (bUseCustomMaterialTheme)
              {
                idTheme=ThemeIds.materialTheme;
              }
              else
              {
                idTheme=android.R.style.Theme_Holo;
              }
            }
          }
          else
          if (bUseCustomMaterialTheme)
           idTheme=ThemeIds.materialDialogTheme;
          else
          idTheme=android.R.style.Theme_Holo_Dialog;
        }
        // The chosen id is applied to the activity and also stored on the window.
        if (idTheme>0)
        {
          activityATraiter.setTheme(idTheme);
          gabarit.setIdThemeActivity(idTheme);
        }
      }
    }
  }

  /**
   * Permet de savoir si le type de <code>idTheme</code> est un thème Material.<br>
   * @return	Si le type de <code>idTheme</code> est un thème Material.
   */
  public final static boolean isMaterialTheme(int idTheme)
  {
    // Compares against the current ThemeIds values, so an application id set at class load also
    // counts; before Lollipop the answer is always false.
    return (DeviceInfo.isVersionAtLeast(AndroidVersion.LOLLIPOP))&&
            (idTheme==ThemeIds.materialLightTheme|| idTheme==ThemeIds.materialLightDialogTheme||idTheme==ThemeIds.materialLightNoActionBarTheme
            ||
            idTheme==ThemeIds.materialTheme||idTheme==ThemeIds.materialDialogTheme||idTheme==ThemeIds.materialNoActionBarTheme);
  }


  private final static boolean hasGabaritPrefix(FenetreTemplate gabarit)
  {
    // Lower-casing lets the prefix test ignore the case of the template name.
    final String gabaritName = gabarit.getNomGabarit().toLowerCase();
    return (gabaritName.startsWith(gabaritPrefixSecondary) || gabaritName.startsWith(gabaritPrefixPrimary));
  }

  /**
   * Permet de savoir si le thème spécifié est supporté pour le gabarit de la fenêtre.<br>
   * @param sIdThemeName	identifiant du thème concerné
   * @param gabarit		Gabarit utilisé sur la fenêtre
   * @return				Si le thème spécifié est supporté ou non.
   */
  public final static boolean isThemeAllowed(final String sIdThemeName, final FenetreTemplate gabarit)
  {
    final boolean bThemeOk;
    // A name without the encoded[0] prefix is refused; a name with it is allowed for a template
    // without either prefix, and for a prefixed template only when WDProjet reports Honeycomb's
    // number as compatible.
    if (sIdThemeName.startsWith(encoded[0]))
    {
      if (hasGabaritPrefix(gabarit))
      {
        bThemeOk=WDProjet.getInstance().isVersionCompatible(AndroidVersion.HONEYCOMB.getNumero());
      }
      else
      {
        bThemeOk=true;
      }
    }
    else
      bThemeOk=false;
    return bThemeOk;
  }
  /**
   * Each char is XORed in place with one of five values chosen by its index modulo 5, and the
   * result is interned.
   */
  private static String decrypt(char []key)
  {
    int longueurKey= key.length;
    char []data= key;
    int mod;
    for (int i=0;longueurKey>i;i++)
    {
      switch(i%5)
      {
        case 0:
          mod=118^38;
          break;
        case 1:
          mod=118^31;
          break;
        case 2:
          mod=73;
          break;
        case 3:
          mod=118^53;
          break;
        default:
          mod=0x76;
          break;
      }
      data[i]^= mod;
    }
    return (new String(data)).intern();
  }
  private static final char[] prepareKey(String phrase)
  {
    // A one-character phrase gets an extra XOR with 118 before decrypt; other lengths are returned
    // as they are.
    char [] key=phrase.toCharArray();
    if (key.length==1)
    {
      key[0]^=118;
    }

    return key;
  }
}
