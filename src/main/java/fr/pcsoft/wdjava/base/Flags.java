package fr.pcsoft.wdjava.base;

/**
 *
 * Interface contenant les indicateurs de configuration du Runtime.<br>
 *
 */
public interface Flags {

  /**
   * Indicateur du mode debug.
   *
   */
  public static final boolean DEBUG = false;

}
