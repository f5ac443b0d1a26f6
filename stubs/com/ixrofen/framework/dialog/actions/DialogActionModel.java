/*
 * Stand-in for the application framework's dialog buttons, which could not be had: the labels of
 * the buttons that a dialog shows, in order.
 */
package com.ixrofen.framework.dialog.actions;

import java.util.ArrayList;
import java.util.List;

public class DialogActionModel {

	public static final String DEFAULT_OKACTION = "OK";
	public static final String DEFAULT_CANCELACTION = "Cancel";

	private List<String> actions = new ArrayList<String>();

	public DialogActionModel() {
		addDialogAction( DEFAULT_OKACTION );
		addDialogAction( DEFAULT_CANCELACTION );
	}

	public void addDialogAction( String action ) {
		actions.add( action );
	}

	public void removeDialogAction( String action ) {
		actions.remove( action );
	}

	public List<String> getDialogActions() {
		return actions;
	}

}
