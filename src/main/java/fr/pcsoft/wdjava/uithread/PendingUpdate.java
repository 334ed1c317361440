package fr.pcsoft.wdjava.uithread;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.ui.champs.UpdatableComponent;

final class PendingUpdate implements Runnable {
  /// Le composant dont on veut mettre à jour sa représentation graphique
  UpdatableComponent target = null;
  /// Les paramètres à transmettre à la méthode updateUI() du composant
  WDObjet[] params = null;

  PendingUpdate(UpdatableComponent target, WDObjet... params) {
    this.target = target;
    WDParametre.traiterParametreTraitementNonBloquant(params);
    this.params = params;
  }

  public void release() {
    target = null;
    params = null;
  }

  @Override
  public void run() {
    try {
      if (target.isReleased())
        return;
      target.updateUI_WL(params);
    }
    finally {
      synchronized (UiDispatcher.class) {
        UiDispatcher.pendingTasks.remove(this);
      }
      release();
    }
  }
}
