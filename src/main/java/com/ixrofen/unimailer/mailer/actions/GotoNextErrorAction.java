/*
 * Moves the mailer panel to the next error row; when gotoNextError returns false, tells the user
 * no error remains.
 */
package com.ixrofen.unimailer.mailer.actions;

import com.ixrofen.unimailer.mailer.ui.MailerPanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class GotoNextErrorAction
	extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
		if ( !MailerPanel.ACCESSOR.gotoNextError() )
			UniMailerFactory.buildAndShowInformationDialog( "No more error" );
	}
	
}
