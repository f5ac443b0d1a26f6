/*
 * Asks for a new address for the mailer's current email and stores it directly in that EMailData,
 * then repaints the panel; a cancelled dialog (null) changes nothing, and no selection shows a
 * warning.
 */
package com.ixrofen.unimailer.mailer.actions;

import com.ixrofen.unimailer.mailer.ui.MailerPanel;
import com.ixrofen.unimailer.model.EMailData;
import com.ixrofen.unimailer.ui.UniMailerFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ChangeEmailAction
	extends AbstractAction {

	public void actionPerformed( ActionEvent e ) {
		EMailData data = MailerPanel.ACCESSOR.getCurrentEmail();
		if ( data!=null ) {
			String s = UniMailerFactory.buildAndShowInputDialog( "New email ?" );
			if ( s!=null ) {
				data.email = s;
				MailerPanel.ACCESSOR.repaint();
			}
		} else
			UniMailerFactory.buildAndShowWarningDialog( "No selected row" );
	}
	
}
