package fr.pcsoft.wdjava.ui.animation;

public interface AnimationListener
{
  /**
  * Relative to started animation.
  * @param animation
  *  The related animation instance.
  */
  void onAnimationStart( ReversibleAnimation animation );
  
  /**
  * Relative to terminated animation.
  * @param animation
  *  The related animation instance.
  */
  void onAnimationEnd( ReversibleAnimation animation );

}
