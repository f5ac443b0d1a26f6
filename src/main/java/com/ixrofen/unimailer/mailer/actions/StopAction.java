/*
 * Tells the MailerDaemon2 singleton to stop at once, without the confirmation that the send action
 * asks for.
 */
package com.ixrofen.unimailer.mailer.actions;

import com.ixrofen.unimailer.daemon.MailerDaemon2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class StopAction
	extends AbstractAction {

	public void actionPerformed( ActionEvent e ) {
		MailerDaemon2.getInstance().stopNow();
	}
	
}
