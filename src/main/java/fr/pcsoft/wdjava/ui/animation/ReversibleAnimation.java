package fr.pcsoft.wdjava.ui.animation;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/*
 * Une animation capable de revenir sur ses pas et dont la premi√®re et la derni√®re image sont uniques.
 * <p>
 * Le second argument correspond √† la dur√©e en millisecondes qui doit s'√©couler entre l'affichage d'une image et celle qui la suit.
 */
public class ReversibleAnimation extends AnimationDrawable
{
	private final static String[] MESSAGE_PARTS = new String[]{
				unscramble(toChars("")),
				unscramble(toChars("")),
				unscramble(toChars("")),
				unscramble(toChars("")),
			  };
	
	private static final String unscramble(char[] parts) {
		int length = parts.length;
		for( int index = 0; length > index; index++ ) {
			char i = parts[index];
			int j;
			switch( index % 5 ) {
				case 0:
					j = 11;
					break;
				case 1:
					j = 81;
					break;
				case 2:
					j = 108;
					break;
				case 3:
					j = 100;
					break;
				default:
					j = 34;
			}
			parts[index] = (char)( i ^ j );
		}
		return new String(parts).intern();
	}
	
	private static final char[] toChars(String text) {
		char[] value = text.toCharArray();
		if( value.length == 1 ) {
			value[0] = (char)( value[0] ^ 34 );
		}
		return value;
	}

  
  private static Field currentIndexField = null;

	static
	{
		try
		{
	    currentIndexField = DrawableContainer.class.getDeclaredField( unscramble(toChars("")) );
	    currentIndexField.setAccessible( true );
    }
		catch( Exception e )
		{
      DebugLog.logException( unscramble(toChars("")), e);
    }
	}

  private AnimationListener listener;

  public ReversibleAnimation()
  {
  }

  /**
   * Construit un {@link ReversibleAnimation}
   * 
   * @param frames
   *          the frames
   * @param interval
   *          between frames
   * @param reversible
   *          : <code>true</code> the animation go back on itself
   * @param reversed
   *          : <code>true</code> the animation start by referencing the last image else by the first one.
   * @param repeat
   *          : <code>true</code> the animation if repeated infinitively else it finishes on the last image.
   */
  public ReversibleAnimation( Drawable[] frames, int interval, boolean reversible, boolean reversed, boolean repeat )
  {
    for( Drawable frame : frames )
    {
      addFrame( frame, interval );
    }
    // Repetition de l'animation
    setOneShot( !repeat );
    // Animation inverse ?
    setReverse( reversed );

    if( reversible )
    {
      // Ajout des images en sens inverse
      appendReversedFrames();
    }
    // Selection de la premi√®re image
    selectDrawable( reversed ? getNumberOfFrames() - 1 : 0 );
  }

	private static Method runFrameMethod = null;
	private static Field runningField = null;
	private static Field animatingField = null;
	
	private void showFrame(int index, boolean reset, boolean animating)
  {
    try
    {
			runFrameMethod.invoke( this, index, reset, animating );
    }
		catch( Exception e )
		{
			DebugLog.logException( MESSAGE_PARTS[3],e );
		}

    if( !animating )
    {
  		try
  		{
  	    animatingField.set( this, false );
      }
  		catch( Exception e )
  		{
  			DebugLog.logException( MESSAGE_PARTS[2],e );
  		}
    }
  }

  public static final ReversibleAnimation fromDrawable( AnimationDrawable content, int interval, boolean reversible, boolean reversed, boolean repeat )
  {
    ReversibleAnimation animation = new ReversibleAnimation();
    
    int numberOfFrames = content.getNumberOfFrames();

    if( content instanceof ReversibleAnimation && ( (ReversibleAnimation)content ).framesDoubled )
    {
      if( reversible )
      {
        animation.framesDoubled = true;
        reversible = false;
      }
      else
      {
        numberOfFrames = numberOfFrames / 2 + 1;
      }
    }
    
    for( int i = 0; i < numberOfFrames; i++ )
    {
      int duration = interval;
      if( duration < 0 )
      {
        duration = content.getDuration( i );
      }
      animation.addFrame( content.getFrame( i ), duration );
    }
    animation.setOneShot( !repeat );
    animation.setReverse( reversed );

    if( reversible )
    {
      // Ajout des images en sens inverse
      animation.appendReversedFrames();
    }
    
    // Selection de la premi√®re image
    animation.selectDrawable( reversed ? animation.getNumberOfFrames() - 1 : 0 );
    
    return animation;
  }

  private boolean reverse = false;
  private boolean framesDoubled = false;

  /**
   * Passe √† l'image suivante.
   */
  private void advance(boolean reset)
  {
    boolean animating = true;
    int index = getCurrentIndex() + ( reverse ? -1 : 1 );
    int numberOfFrames = getNumberOfFrames();

    boolean finished =  isOneShot() && ( reverse ? index <= 0 : index >= numberOfFrames - 1 );

    if( !isOneShot() )
    {
      // L'image suivante
      if( index >= numberOfFrames )
      {
        // R√©injection en premi√®re position
        index = 0;
      }
      else if( index < 0 )
      {
        index = numberOfFrames - 1;
      }
    }

    // L'animation est-elle termin√©e ?
    if( finished )
    {
      // Terminaison !
      animating = false;
    }

    // On affiche la nouvelle image
    showFrame( index, reset, animating );

    if( listener != null && finished )
    {
      listener.onAnimationEnd( this );
    }
  }

  public int getCurrentIndex()
  {
    int index = 0;
    try
    {
      index = (Integer)currentIndexField.get( this );
    }
		catch( Exception e )
		{
			DebugLog.logException( MESSAGE_PARTS[0],e );
    }
    return index;
  }

  public void setListener( AnimationListener listener )
  {
    this.listener = listener;
  }

  public void setReverse( boolean reverse )
  {
    if( this.reverse != reverse )
    {
      boolean running = isRunning();
      if( running )
      {
        stop();
      }
      this.reverse = reverse;
      if( running )
      {
        start();
      }
    }
  }

  public final AnimationListener getListener()
  {
    return listener;
  }

  /**
   * Double les frames √† la vol√©e.
   */
  public void appendReversedFrames()
  {
    if( !framesDoubled )
    {
      boolean oneShot = isOneShot();
      for( int i = getNumberOfFrames() - 2; i >= ( oneShot ? 0 : 1 ); i-- )
      {
        addFrame( getFrame( i ), getDuration( i ) );
      }
      framesDoubled = true;
    }
  }

  /**
   * indique si les images ont des frames doubles ou non
   * 
   * @return <code>true</code>
   */
  public boolean isFramesDoubled()
  {
    return framesDoubled;
  }

  /**
   * indique s'il s'agit d'une animation inverse / retour.
   * 
   * @return <code>true</code>
   */
  public boolean isReverse()
  {
    return reverse;
  }

  @Override
  public void run()
  {
    advance( false );
  }

  @Override
  public boolean setVisible( boolean visible, boolean restart )
  {
    return super.setVisible( visible, false );
  }

  @Override
  public void start()
  {
    if( isRunning() )
    {
      stop();
    }

		try
		{
	    runningField.set( this, true );
    }
		catch( Exception e )
		{
			DebugLog.logException( MESSAGE_PARTS[1],e );
		}
		
    if( !isRunning() && isVisible() )
    {
      // NOTIFICATION AU LANCEMENT DE L'ANIMATION
      if( listener != null )
      {
        listener.onAnimationStart( this );
      }
      boolean animating = true;
      
      // L'index de la premi√®re image
      int firstIndex = reverse ? getNumberOfFrames() - 1 : 0;
      // Une seule image en mode unique : l'animation s'arrete des son affichage
      if( getNumberOfFrames() <= 1 && isOneShot() )
      {
        animating = false;
      }
      // Affichage de la premiere image
      showFrame( firstIndex, false, animating );
    }
  }
  
	static
  {
		try
		{
	    runFrameMethod = AnimationDrawable.class.getDeclaredMethod( unscramble(toChars("")), new Class[]{int.class,boolean.class,boolean.class} );
	    runFrameMethod.setAccessible( true );
    }
		catch( Exception e )
		{
			DebugLog.logException( unscramble(toChars("")),e );
		}
		try
    {
	    runningField = AnimationDrawable.class.getDeclaredField( unscramble(toChars("")) );
	    runningField.setAccessible( true );
    }
		catch( Exception e )
    {
			DebugLog.logException( unscramble(toChars("")),e );
    }
		try
    {
	    animatingField = AnimationDrawable.class.getDeclaredField( unscramble(toChars("")) );
	    animatingField.setAccessible( true );
    }
		catch( Exception e )
    {
			DebugLog.logException( unscramble(toChars("")),e );
    }
	}
}
