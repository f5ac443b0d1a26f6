/*
 * Shows a find/replace dialog bound to the editor. The dialog is built on first use and reused
 * afterwards.
 */
package com.ixrofen.unimailer.template.actions;

import com.ixrofen.findreplace.FindReplacePanel;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

public class FindReplaceAction extends AbstractEditAction {

    public FindReplaceAction() {
    }

    /**
     * Created lazily, so its panel keeps the editor that getEditor returned on the first call.
     */
    private JDialog findReplaceDialog =null;
    
    public void actionPerformed(ActionEvent actionEvent) {
	if ( findReplaceDialog ==null ) {
	    FindReplacePanel frp = new FindReplacePanel( getEditor() );
	    findReplaceDialog = new JDialog( UniMailerFrame.ACCESSOR );
	    findReplaceDialog.getContentPane().add( frp );
	    findReplaceDialog.setSize(new Dimension( 300, 400 ) );
	}
	// Later calls only show and raise the existing dialog, which keeps its earlier contents.
	findReplaceDialog.setVisible(true);
	findReplaceDialog.toFront();
    }

}
