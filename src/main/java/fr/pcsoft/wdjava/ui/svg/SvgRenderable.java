/*
 * Marker interface with no methods, tagging nodes as renderable.
 */
package fr.pcsoft.wdjava.ui.svg;

interface SvgRenderable extends SvgNode {

}
