/*
 * Stand-in for the application framework's dialog, which could not be had: a modal dialog with a
 * header, a description, a content and a button for each action.
 */
package com.ixrofen.framework.dialog;

import com.ixrofen.framework.dialog.actions.DialogActionModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BasicOKCancelDialogComponent extends JDialog {

	private boolean ok = false;
	private JComponent ui;

	public BasicOKCancelDialogComponent( Frame owner, String title, String header, String description, Icon icon ) {
		this( owner, title, header, description, icon, new DialogActionModel() );
	}

	BasicOKCancelDialogComponent( Frame owner, String title, String header, String description, Icon icon, DialogActionModel actions ) {
		super( owner, title, true );
		JLabel h = new JLabel( "<html><b>" + header + "</b><br>" + description + "</html>", icon, JLabel.LEFT );
		h.setFont( h.getFont().deriveFont( Font.PLAIN ) );
		h.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
		getContentPane().add( h, BorderLayout.NORTH );
		JPanel buttons = new JPanel();
		for ( final String action : actions.getDialogActions() ) {
			JButton b = new JButton( action );
			b.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					ok = DialogActionModel.DEFAULT_OKACTION.equals( action );
					dispose();
				}
			} );
			buttons.add( b );
		}
		getContentPane().add( buttons, BorderLayout.SOUTH );
		setSize( getDefaultSize() );
		setLocationRelativeTo( owner );
	}

	public void setUI( JComponent ui ) {
		if ( this.ui != null )
			getContentPane().remove( this.ui );
		getContentPane().add( this.ui = ui, BorderLayout.CENTER );
	}

	public boolean isOk() {
		return ok;
	}

	public Dimension getDefaultSize() {
		return new Dimension( 400, 300 );
	}

}
