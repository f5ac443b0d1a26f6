package com.ixrofen.unimailer.template.actions;

import com.ixrofen.findreplace.FindReplacePanel;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

/**
 * Opens one find/replace dialog and reuses it on every later call.
 */
public class FindReplaceAction extends AbstractEditAction {

    public FindReplaceAction() {
    }

    private JDialog lastSearched =null;
    
    public void actionPerformed(ActionEvent actionEvent) {
	if ( lastSearched ==null ) {
	    // The panel is bound to the editor current at first use.
	    FindReplacePanel frp = new FindReplacePanel( getEditor() );
	    lastSearched = new JDialog( UniMailerFrame.ACCESSOR );
	    lastSearched.getContentPane().add( frp );
	    lastSearched.setSize(new Dimension( 300, 400 ) );
	}
	// Calling toFront raises an already visible dialog.
	lastSearched.setVisible(true);
	lastSearched.toFront();
    }

}
