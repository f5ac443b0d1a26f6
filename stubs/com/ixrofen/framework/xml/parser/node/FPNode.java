/*
 * Stand-in for the application framework's XML node, which could not be had: one element of the
 * interface descriptor.
 */
package com.ixrofen.framework.xml.parser.node;

import org.w3c.dom.Element;

public class FPNode {

	private Element element;

	public FPNode( Element element ) {
		this.element = element;
	}

	/**
	 * @return the attribute value or null when absent
	 */
	public String getAttribute( String name ) {
		return element.hasAttribute( name ) ? element.getAttribute( name ) : null;
	}

}
