/*
 * Stand-in for the application framework's titled panel factory, which could not be had.
 */
package com.ixrofen.framework.ui;

import javax.swing.JButton;
import javax.swing.JComponent;

public class TitlePanelFactory {

	public static GradientPanel getTitlePanel( String title, JComponent view, JButton[] buttons ) {
		return new GradientPanel( title, view, buttons );
	}

}
