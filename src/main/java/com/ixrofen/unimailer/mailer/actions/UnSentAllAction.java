/*
 * After confirmation, asks the mailer panel to disable the sent status of all rows; any answer
 * other than OK leaves the statuses unchanged.
 */
package com.ixrofen.unimailer.mailer.actions;

import com.ixrofen.unimailer.mailer.ui.MailerPanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class UnSentAllAction
	extends AbstractAction {

	public void actionPerformed( ActionEvent e ) {
		if ( UniMailerFactory.buildAndShowChoiceDialog( "Are you sure to disable all the sent status ?")==JOptionPane.OK_OPTION ) {
			MailerPanel.ACCESSOR.setEnabledSentStatus( false );
		}
	}

}
