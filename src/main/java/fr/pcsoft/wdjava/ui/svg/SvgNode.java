/*
 * SVG tree node contract: setParent attaches it, release detaches it, getRoot finds its image.
 */
package fr.pcsoft.wdjava.ui.svg;

public interface SvgNode
{
  void release();

  void setParent(SvgNodeContainer container) throws SvgParseException;

  SvgNode getParent();

  SvgImage getRoot();
}
