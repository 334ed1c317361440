/*
 * Object holding drawing resources that are dropped when release is called.
 */
package fr.pcsoft.wdjava.ui.dessin.paint;

public interface Releasable {
	public void release();
}
