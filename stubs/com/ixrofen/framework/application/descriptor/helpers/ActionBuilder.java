/*
 * Stand-in for the application framework's action factory, which could not be had.
 */
package com.ixrofen.framework.application.descriptor.helpers;

import com.ixrofen.framework.application.descriptor.InterfaceBuilderException;
import com.ixrofen.framework.xml.parser.node.FPNode;

import javax.swing.Action;

public interface ActionBuilder {

	/**
	 * Builds the action that a descriptor node names by its class attribute.
	 */
	public Action buildAction( FPNode node, String actionClass ) throws InterfaceBuilderException;

}
