package com.ixrofen.unimailer.daemon;

import com.ixrofen.unimailer.model.EMailData;

/**
 *
 * Current mail API listener :
 * <p>
 * <ul>
 * <li>Start and stop mailing information</li>
 * <li>Activities for each email</li>
 * <li>Waiting time</li>
 * </ul>
 *
 *
 */
public interface MailerDaemonListenener {

	/**
	 * Starting to send a mail
	 * @param mailData
	 */
	void notifyStartSending( EMailData mailData );

	/**
	 * End of the send process
	 * @param mailData
	 * @param message
	 */
	void notifyStopSending( EMailData mailData, String message );

	/**
	 * Waiting mn minutes before restart sending
	 * @param mn elapsed
	 */
	void notifyWaitFor( int mn );

	/**
	 * Starting mailing
	 */
	void notifyStartMailing();

	/**
	 * Mailing stop
	 * @param immediateStop true when the user has pressed on the stop button
	 */
	void notifyStopMailing( boolean immediateStop );

}
