/*
 * Lets a node inside a text element record and return that element.
 */
package fr.pcsoft.wdjava.ui.svg;

interface SvgTextChild extends SvgNode
{
	void setTextElement( SvgTextElement textElement );
	
	SvgTextElement getTextElement();
}
