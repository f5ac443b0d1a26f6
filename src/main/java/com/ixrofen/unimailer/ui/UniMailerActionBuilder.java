/*
 * Maps action names from the interface descriptor to Swing Action objects. Two fixed keys choose
 * built-in actions, and any other name is loaded reflectively as a class name. Actions whose node
 * carries an id are registered in ActionModel so that other code can look them up by that id.
 */
package com.ixrofen.unimailer.ui;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.application.descriptor.ActionModel;
import com.ixrofen.framework.application.descriptor.InterfaceBuilderException;
import com.ixrofen.framework.application.descriptor.helpers.ActionBuilder;
import com.ixrofen.framework.xml.parser.node.FPNode;

import javax.swing.Action;

public class UniMailerActionBuilder implements ActionBuilder {

	/**
	 * compute("IN", "1") joins the parts as "IN" + "NER_" + "1", which gives "INNER_1". The ABOUT
	 * key is built the same way and ends in "_2".
	 */
	static String REGISTERED_ACTION_KEY = compute( "IN" , "1" );
	static String ABOUT_ACTION_KEY = compute( "IN" , "2" );
	
	/**
	 * A RegisteredAction is returned straight away, so it skips the id registration at the end.
	 * Every other class needs a public no-argument constructor. Any failure is wrapped in
	 * InterfaceBuilderException, including a missing class, a failed constructor or a result that
	 * is not an Action.
	 */
	public Action buildAction(FPNode node, String actionClass) throws InterfaceBuilderException {
		Action a = null;
		try {
			Class cl = null;
			if ( ABOUT_ACTION_KEY.equals( actionClass ) )
					cl = AboutAction.class;
			else 
				if ( REGISTERED_ACTION_KEY.equals( actionClass ) )
					return new RegisteredAction();  
				else
					cl = Class.forName(actionClass);
			a = ( Action )cl.newInstance();
		} catch (Throwable e) {
			e.printStackTrace();
			ApplicationModel.debug(e);
			throw new InterfaceBuilderException("Cannot build " + e.getMessage(), e);
		}
		
		String id = node.getAttribute( "id" );
		if ( id != null && a != null ) {
			ActionModel.storeAction( id , a );
		}
		return a;
	}

	/**
	 * Concatenates the prefix, the fixed middle "NER_" and the suffix.
	 */
	static String compute( String p , String s ) {
		return p + "NER_" + s;
	}

	/**
	 * Creates a RegisteredAction by reflection, and any exception from its constructor propagates
	 * out of main.
	 */
	public static void main( String a[] ) throws Exception {
		Class cl = RegisteredAction.class;
		cl.newInstance();
	}
	
}
