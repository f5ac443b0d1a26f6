/*
 * Stand-in for the find/replace panel, which could not be had: find next from the caret, replace
 * the found text, and replace all, in one text component.
 */
package com.ixrofen.findreplace;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class FindReplacePanel extends JPanel implements ActionListener {

	private JTextComponent editor;
	private JTextField tfFind = new JTextField();
	private JTextField tfReplace = new JTextField();
	private JButton btFind = new JButton( "Find next" );
	private JButton btReplace = new JButton( "Replace" );
	private JButton btReplaceAll = new JButton( "Replace all" );
	private JLabel lbResult = new JLabel( " " );

	public FindReplacePanel( JTextComponent editor ) {
		super( new GridLayout( 0, 1, 4, 4 ) );
		this.editor = editor;
		add( new JLabel( "Find :" ) );
		add( tfFind );
		add( new JLabel( "Replace with :" ) );
		add( tfReplace );
		add( btFind );
		add( btReplace );
		add( btReplaceAll );
		add( lbResult );
		btFind.addActionListener( this );
		btReplace.addActionListener( this );
		btReplaceAll.addActionListener( this );
	}

	public void actionPerformed( ActionEvent e ) {
		String find = tfFind.getText();
		if ( find.length() == 0 )
			return;
		String text = editor.getText();
		if ( e.getSource() == btReplaceAll ) {
			int n = text.split( java.util.regex.Pattern.quote( find ), -1 ).length - 1;
			if ( n > 0 )
				editor.setText( text.replace( find, tfReplace.getText() ) );
			lbResult.setText( n == 0 ? "Not found" : n + " replaced" );
			return;
		}
		if ( e.getSource() == btReplace && find.equals( editor.getSelectedText() ) ) {
			editor.replaceSelection( tfReplace.getText() );
			text = editor.getText();
		}
		int i = text.indexOf( find, editor.getCaretPosition() );
		if ( i == -1 )
			i = text.indexOf( find );
		if ( i == -1 ) {
			lbResult.setText( "Not found" );
		} else {
			editor.select( i, i + find.length() );
			lbResult.setText( " " );
		}
	}

}
