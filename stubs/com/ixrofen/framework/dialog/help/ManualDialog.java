/*
 * Stand-in for the application framework's help window, which could not be had: it shows a help
 * page from the classpath.
 */
package com.ixrofen.framework.dialog.help;

import java.awt.Frame;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class ManualDialog extends JDialog {

	/**
	 * @param key the page, such as "help/data.html"
	 */
	public ManualDialog( Frame owner, String key ) {
		super( owner, "Help" );
		JEditorPane page = new JEditorPane();
		page.setEditable( false );
		try {
			page.setPage( ClassLoader.getSystemResource( key ) );
		} catch ( IOException e ) {
			page.setText( "Can't find the help page " + key );
		}
		getContentPane().add( new JScrollPane( page ) );
		setSize( 500, 400 );
		setLocationRelativeTo( owner );
	}

}
