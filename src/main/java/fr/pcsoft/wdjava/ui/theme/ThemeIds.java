/*
 * Holds the Material theme style ids used when applying window themes. Four are fixed platform
 * ids. The light and dark full-screen ids start as platform values and are replaced at class load
 * by resources of the application package, found by name and type, when they exist. Those names
 * and types come from decrypt over prepareKey.
 */
package fr.pcsoft.wdjava.ui.theme;

import android.content.res.Resources;

import fr.pcsoft.wdjava.core.application.WDAppManager;

public class ThemeIds
{
  public final static int		materialDialogTheme=android.R.style.Theme_Material_Dialog;
  public final static int		materialLightDialogTheme=android.R.style.Theme_Material_Light_Dialog;
  public final static int		materialNoActionBarTheme=android.R.style.Theme_Material_NoActionBar;
  public final static int		materialLightNoActionBarTheme=android.R.style.Theme_Material_Light_NoActionBar;



  /**
   * Not final, because the static block may put an application resource id here.
   */
  public static int		materialLightTheme=android.R.style.Theme_Material_Light;
  public static int		materialTheme=android.R.style.Theme_Material;

  static
  {
    // Reads the application's resources and package name at class load, so WDAppManager must
    // already hold its context before ThemeIds is first used.
    Resources res=WDAppManager.getResources();
    String   strPackageName=WDAppManager.getContext().getPackageName();
    int id=res.getIdentifier(decrypt(prepareKey("")),decrypt(prepareKey("")),strPackageName);
    // getIdentifier returns 0 when no resource matches, which keeps the platform default.
    if (id>0)
    {
      materialLightTheme=id;
    }
    id=res.getIdentifier(decrypt(prepareKey("")),decrypt(prepareKey(""))  ,strPackageName);
    if (id>0)
    {
      materialTheme=id;
    }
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
          mod=14;
          break;
        case 1:
          mod=63;
          break;
        case 2:
          mod=96;
          break;
        case 3:
          mod=65^114;
          break;
        default:
          mod=0x40^1;
          break;
      }
      data[i]^= mod;
    }
    return(new String(data)).intern();
  }
  private static char[] prepareKey(String phrase)
  {
    // A one-character phrase gets an extra XOR with 65 before decrypt; other lengths are returned
    // as they are.
    char [] key=phrase.toCharArray();
    if (key.length==1)
    {
      key[0]^=65;
    }

    return key;
  }
}
