/*
 * Stand-in for the application framework's action registry, which could not be had.
 */
package com.ixrofen.framework.application.descriptor;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class ActionModel {

	private static Map<String, Action> ACTIONS = new HashMap<String, Action>();

	public static void storeAction( String id, Action action ) {
		ACTIONS.put( id, action );
	}

	/**
	 * Runs the action stored under id; an unknown id does nothing.
	 */
	public static void activeActionById( String id, ActionEvent event ) {
		Action a = ACTIONS.get( id );
		if ( a != null )
			a.actionPerformed( event );
	}

	public static void setEnabled( String id, boolean enabled ) {
		Action a = ACTIONS.get( id );
		if ( a != null )
			a.setEnabled( enabled );
	}

}
