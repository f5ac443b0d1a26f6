/*
 * Keeps one application-wide ordered list of working panels, looked up by position or by name.
 */
package com.ixrofen.unimailer.model;

import java.util.ArrayList;
import java.util.List;

public class ActionPanelModel {

	private static List<IActionPanel> model=new ArrayList<IActionPanel>();

	public static void addActionPanel(IActionPanel a) {
		model.add(a);
	}

	public static int actionPanelCount() {
		return model.size();
	}

	public static IActionPanel actionPanel(int position) {
		return model.get(position);
	}

	/**
	 * This matches names exactly and is case-sensitive, returning the first match or null; indexOf
	 * ignores case and returns -1 when nothing matches.
	 */
	public static IActionPanel actionPanel(String name) {
		for (int i=0;i<actionPanelCount();i++) {
			if (actionPanel(i).getName().equals(name))
				return actionPanel(i);
		}
		return null;
	}

	public static int indexOf(String name) {
		for (int i=0;i<actionPanelCount();i++) {
			if (name.equalsIgnoreCase(actionPanel(i).getName())) return i;
		}
		return -1;
	}

}
