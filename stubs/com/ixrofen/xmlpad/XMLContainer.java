/*
 * Stand-in for the XML editor component, which could not be had: a plain text editor. The XML
 * options are taken and change nothing.
 */
package com.ixrofen.xmlpad;

import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class XMLContainer {

	private JTextArea editor = new JTextArea();

	public XMLContainer() {
		editor.setFont( new Font( Font.MONOSPACED, Font.PLAIN, 12 ) );
	}

	public JTextComponent getEditor() {
		return editor;
	}

	public Document getDocument() {
		return editor.getDocument();
	}

	public String getText() {
		return editor.getText();
	}

	public void setText( String text ) {
		editor.setText( text );
		editor.setCaretPosition( 0 );
	}

	public void setEditable( boolean editable ) {
		editor.setEditable( editable );
	}

	public void setDisplayRowHeader( boolean display ) {
	}

	public void setEnabledRealTimeStructureChanged( boolean enabled ) {
	}

	public void setEnabledTreeLocation( boolean enabled ) {
	}

	public void setEnabledTreeLocationForCaret( boolean enabled ) {
	}

	public HelperManager getHelperManager() {
		return new HelperManager();
	}

	/**
	 * Editing helpers, such as the HTML one, are taken and not used.
	 */
	public static class HelperManager {

		public void addHelperHandler( Object handler ) {
		}

	}

}
