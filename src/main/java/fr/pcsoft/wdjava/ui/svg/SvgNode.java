package fr.pcsoft.wdjava.ui.svg;

public interface SvgNode
{
  void detach();

  void attach(SvgNodeContainer container) throws SvgParseException;

  SvgNode getParent();

  SvgImage getContent();
}
