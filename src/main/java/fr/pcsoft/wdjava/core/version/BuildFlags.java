/*
 * Declares a single compile-time flag, ENABLED, fixed to false.
 */
package fr.pcsoft.wdjava.core.version;

public interface BuildFlags {
    boolean ENABLED = false;
}
