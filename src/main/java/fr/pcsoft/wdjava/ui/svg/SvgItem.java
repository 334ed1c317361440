package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Assertions;


public abstract class SvgItem implements SvgNode
{
	private static final String LOG_TAG = unscramble(toChars(""));
	
	private final static String unscramble(char[] parts) {
		int length = parts.length;
		for( int index = 0; length > index; index++ ) {
			char i = parts[index];
			int j;
			switch( index % 5 ) {
				case 0:
					j = 61;
					break;
				case 1:
					j = 46;
					break;
				case 2:
					j = 5;
					break;
				case 3:
					j = 3;
					break;
				default:
					j = 89;
			}
			parts[index] = (char)( i ^ j );
		}
		return new String(parts).intern();
	}
	
	private final static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if( chars.length == 1 ) {
			chars[0] = (char)( chars[0] ^ 89 );
		}
		return chars;
	}
	
	private SvgNodeContainer owner;
	
	/**
	 * Indique qu'un noeud ne fait plus partie de la hi√©rarchie
	 * @see fr.pcsoft.wdjava.ui.svg.SvgNode#release()
	 */
	@Override
	public void release()
	{
		owner = null;
	}
	
	/**
	 * Indique qu'un noeud fait maintenant partie de la hi√©rarchie d'un conteneur
	 * @see fr.pcsoft.wdjava.ui.svg.SvgNode#setParent(fr.pcsoft.wdjava.ui.svg.SvgNodeContainer)
	 * @param container
	 *   le conteneur
	 * @throws SvgParseException
	 *   Lev√©e si une erreur se produit durant l'attachement
	 */
	@Override
	public void setParent( SvgNodeContainer container ) throws SvgParseException
	{
		Assertions.check( owner == null, LOG_TAG );
		owner = container;
	}
	
	/**
	 * Retourner l'image associ√© au noeud
	 * @return
	 *   l'image ou <code>null</code> si le noeud n'appartient pas √† une image
	 * @see fr.pcsoft.wdjava.ui.svg.SvgNode#getRoot()
	 */
	@Override
	public SvgImage getRoot()
	{
		return owner != null ? owner.getRoot() : null;
	}

	@Override
	public final SvgNodeContainer getParent()
	{
		return owner;
	}
}
