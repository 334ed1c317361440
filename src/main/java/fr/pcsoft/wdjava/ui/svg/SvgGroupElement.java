/*
 * A transformable container flagged as renderable, with no behaviour of its own.
 */
package fr.pcsoft.wdjava.ui.svg;

final class SvgGroupElement extends SvgMatrixElement implements SvgRenderable {

}
