/*
 * Receives text in pieces through one appendText call per part.
 */
package fr.pcsoft.wdjava.ui.svg;

interface SvgTextSink
{
	public void appendText( String part );
}
