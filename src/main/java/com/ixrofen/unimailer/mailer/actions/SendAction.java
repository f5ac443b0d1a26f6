/*
 * After the user confirms, switches the frame to the "Mailing" tab and starts the mailer panel;
 * any answer other than OK does nothing.
 */
package com.ixrofen.unimailer.mailer.actions;

import com.ixrofen.unimailer.mailer.ui.MailerPanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class SendAction
	extends AbstractAction {

	public void actionPerformed( ActionEvent e ) {
		if ( UniMailerFactory.buildAndShowChoiceDialog(
				"Starting to send ?"
				)==JOptionPane.OK_OPTION
			) {
			UniMailerFrame.ACCESSOR.selectTab( "Mailing" );
			// Once the mailing starts, notifyStartMailing disables this action until it ends.
			MailerPanel.ACCESSOR.start();
		}
	}
	
}
