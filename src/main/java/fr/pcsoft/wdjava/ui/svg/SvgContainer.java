/*
 * Base for SVG elements that hold child items in a linked list created on first use. Children are
 * added one at a time or installed in bulk with setChildren, and read back as a list. release
 * frees the subtree by releasing every child before dropping the list. Each reader checks the list
 * for null, so a childless element never allocates one.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.Assertions;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;


abstract class SvgContainer extends SvgElement implements SvgNodeContainer {
	/**
	 * Stays null until the first addChild or setChildren call, and becomes null again after
	 * release.
	 */
	private LinkedList<SvgItem> children=null;
    private static final String assertMessage=unmask(prepare(""));

	// Decodes the masked message strings
	private static String unmask(char[] chars) {
		int length=chars.length;
		for(int i=0; i<length; i++) {
			int key;
			// Each character is XORed in place with one of five keys, chosen by its index modulo
			// 5, and the resulting string is interned.
			switch(i%5) {
				case 0:
					key=123;
					break;
				case 1:
					key=40;
					break;
				case 2:
					key=97;
					break;
				case 3:
					key=127;
					break;
				default:
					key=109;
					break;
			}
			chars[i]=(char)(key^chars[i]);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars=s.toCharArray();
		// Only a one-character input is XORed with the last key before unmasking; inputs of any
		// other length pass through unchanged.
		if(chars.length==1) {
			chars[0]^=109;
		}
		return chars;
	}
	
  	/**
  	 * {@inheritDoc}
  	 */
  	@Override
  	public void release() {
  		super.release();
  		// Children are released before the list is cleared and dropped, so the subtree is freed
  		// depth first. A second call finds the list null and only runs the superclass release.
  		if(children!=null) {
  			for(SvgItem element : children) {
				element.release();
  			}
  			children.clear();
  			children=null;
  		}
  	}

 	/**
  	 * {@inheritDoc}
  	 */
  	@Override
	public void addChild(SvgItem child) throws SvgParseException {
		if(children==null) {
			children=new LinkedList<SvgItem>();
		}
		children.add(child);
	}
  	
  	public final void setChildren(List<SvgItem> l) {
  		// Bulk installation is meant only for an element that has no children yet; the assertion
  		// flags a call made after children were added.
  		Assertions.check( children==null || children.size()==0,assertMessage );
  		// Any list that is not a LinkedList is copied, so the field keeps a type that supports
  		// getLast. A LinkedList argument is kept as is, so later changes the caller makes to it
  		// are seen here.
  		if( !(l instanceof LinkedList) ) {
  			l=new LinkedList<SvgItem>(l);
  		}
  		children=(LinkedList<SvgItem>)l;
  		
  	}
  	
  	/**
  	 * {@inheritDoc}
  	 */
  	@Override
  	public List<SvgItem> getChildren() {
  		// With no children this returns the immutable empty list, so callers must not add to the
  		// result.
  		return (children!=null) ? children : Collections.emptyList();
  	}
  	
  	public final SvgItem getLastChild() {
  		// Returns null when no list exists. If an empty LinkedList was installed through
  		// setChildren, getLast throws NoSuchElementException.
  		return (children!=null) ? children.getLast() : null;
  	}

  	public final int getChildCount() {
  		return (children!=null) ? children.size() : 0;
  	}
	
}
