/*
 * Moves keyboard focus to the previous or next navigable field of the window that owns the
 * configured container, through one lazily created shared instance. Each move resolves the window
 * from the container held by the base class, asks that window for the neighbouring field and gives
 * it focus. Nothing moves while navigation is disabled.
 */
package fr.pcsoft.wdjava.ui.focus;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreBase;

/**
 * Gestionnaire de navigation entre les différents champs des fenêtres.<br>
 *  
 *
 */
public class FocusNavigator extends FocusNavigatorBase
{
  protected static FocusNavigator instance=null;

  private FocusNavigator()
  {
  }
  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public final static FocusNavigator getInstance()
  {
    if (instance==null)
      instance=new FocusNavigator();
    return instance;
  }
  /**
   * Returns true only when navigation is enabled, a window is found and that window supplies a
   * previous field, which then takes focus; otherwise focus is untouched and false is returned.
   */
  public boolean focusPrevious()
  {
    if (enabled)
    {
      FenetreBase fenetreMere=super.getParentFenetre();
      if (fenetreMere!=null)
      {
        Champ champ=fenetreMere.getChampNavigablePrecedent();
        if (champ!=null)
        {
          champ.prendreFocus();
          return true;
        }
      }
    }
    return false;
  }
  /**
   * Same steps as focusPrevious, but asks the window for the next navigable field.
   */
  public boolean focusNext()
  {
    if (enabled)
    {
      FenetreBase fenetreMere=super.getParentFenetre();
      if (fenetreMere!=null)
      {
        Champ champ=fenetreMere.getChampNavigableSuivant();
        if (champ!=null)
        {
          champ.prendreFocus();
          return true;
        }
      }
    }
    return false;
  }
}
