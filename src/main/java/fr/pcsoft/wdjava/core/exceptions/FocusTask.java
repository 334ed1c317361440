package fr.pcsoft.wdjava.core.exceptions;

import fr.pcsoft.wdjava.ui.Composant;

/*
 * Tache qui donne le focus au composant cible.
 */
class FocusTask implements Runnable
{
   final Composant target;
   final FocusError focusError;

   FocusTask( FocusError focusError, Composant target)
   {
      this.focusError = focusError;
      this.target = target;
   }

   @Override
   public void run()
   {
      target.prendreFocus();
   }
};
