/*
 * Exposes four platform Holo theme style ids as constants: light, dialog, light dialog and the
 * plain dark theme.
 */
package fr.pcsoft.wdjava.ui.theme;

public class HoloThemeIds
{
  public final static int		holoLightTheme=android.R.style.Theme_Holo_Light;
  public final static int		holoDialogTheme=android.R.style.Theme_Holo_Dialog;
  public final static int     holoLightDialogTheme=android.R.style.Theme_Holo_Light_Dialog;
  public final static int 		holoTheme= android.R.style.Theme_Holo;
}
