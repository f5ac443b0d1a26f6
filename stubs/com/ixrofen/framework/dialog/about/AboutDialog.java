/*
 * Stand-in for the application framework's about dialog, which could not be had.
 */
package com.ixrofen.framework.dialog.about;

import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.framework.dialog.DialogManager;

import java.awt.Frame;

import javax.swing.JLabel;

public class AboutDialog {

	/**
	 * Shows the logo, the name, version, build, subtitle and address, at the default dialog size.
	 */
	public static void showDialog( Frame owner, String name, String version, String build, String url, String logo, String subtitle, String extra ) {
		JLabel content = new JLabel(
			"<html><center>" + subtitle + "<br>" + url + "<br>" + extra + "</center></html>",
			Toolkit.getImageIcon( logo ), JLabel.CENTER );
		content.setVerticalTextPosition( JLabel.BOTTOM );
		content.setHorizontalTextPosition( JLabel.CENTER );
		DialogManager.showDialog( owner, "About " + name, name, "Version " + version + " - build " + build, null, content, null );
	}

}
