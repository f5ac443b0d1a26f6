/*
 * Stand-in for the application framework's text field, which could not be had: its background
 * tells whether it is blank.
 */
package com.ixrofen.framework.ui.text;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EmptyColoredTextField extends JTextField implements DocumentListener {

	private Color emptyColor, filledColor;

	public EmptyColoredTextField( Color emptyColor, Color filledColor ) {
		this.emptyColor = emptyColor;
		this.filledColor = filledColor;
		getDocument().addDocumentListener( this );
		changedUpdate( null );
	}

	public void insertUpdate( DocumentEvent e ) {
		changedUpdate( e );
	}

	public void removeUpdate( DocumentEvent e ) {
		changedUpdate( e );
	}

	public void changedUpdate( DocumentEvent e ) {
		setBackground( getText().trim().length() == 0 ? emptyColor : filledColor );
	}

}
