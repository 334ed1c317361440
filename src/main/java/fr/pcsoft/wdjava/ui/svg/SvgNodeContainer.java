/*
 * Contract for nodes that accept child items while parsing and expose them as a list.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.List;

interface SvgNodeContainer extends SvgNode {
 	void addChild( SvgItem child ) throws SvgParseException;
    List<SvgItem> getChildren();	
}
