/*
 * Holds the component whose window focus navigation acts on, and the flag that subclasses check
 * before moving focus; the container starts null and navigation starts enabled.
 */
package fr.pcsoft.wdjava.ui.focus;

import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreBase;
import fr.pcsoft.wdjava.ui.Composant;

abstract public class FocusNavigatorBase
{
  private Composant container=null;
  protected boolean enabled=true;

  public FenetreBase getParentFenetre()
  {
    final Composant container=getContainer();
    // A container that is itself a window is used directly, any other component yields its parent
    // window, and a null container yields null.
    return (container!=null?(container.isFenetre()? (FenetreBase)container:(FenetreBase)container.getFenetreMere()):null);
  }
  public final void setContainer(Composant container)
  {
    this.container=container;
  }
  public void setEnabled(boolean enabled)
  {
    this.enabled=enabled;
  }

  public final Composant getContainer()
  {
    return this.container;
  }
}
