package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.TextChamp;

class ToUpperFilter implements Formatter
{

  @Override
  public String format(String oldtext_param, int cursorPosition, TextChamp champ)
  {
    return oldtext_param != null? oldtext_param.toUpperCase() : oldtext_param;
  }

  ToUpperFilter(MaskFilter pMaskFilter)
  {
    maskFilter = pMaskFilter;
  }

  private final MaskFilter maskFilter;
}
