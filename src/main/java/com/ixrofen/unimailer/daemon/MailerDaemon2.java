package com.ixrofen.unimailer.daemon;

import com.ixrofen.p3.Manager;
import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.ixrofen.unimailer.config.ui.SecureConnection;
import com.ixrofen.unimailer.mailer.actions.MailCheckAction;
import com.ixrofen.unimailer.mailer.ui.EmailModel;
import com.ixrofen.unimailer.model.EMailData;
import com.ixrofen.unimailer.model.SMTPConfigModel;
import com.ixrofen.unimailer.model.TemplateModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.mail.SendFailedException;
import javax.swing.SwingUtilities;

import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.ImageHtmlEmail;
import org.apache.commons.mail.MultiPartEmail;
import org.apache.commons.mail.SimpleEmail;
import org.apache.commons.mail.resolver.DataSourceUrlResolver;

/**
 *
 * Sending mail daemon
 *
 */
public class MailerDaemon2 implements Runnable {

	/**
	 * Unique instance
	 */
	private static MailerDaemon2 INSTANCE = null;

	/**
	 * Our working email list
	 */
	private EmailModel dataModel;

	/**
	 * Daemon thread
	 */
	private Thread workingThread = null;

	/**
	 * Current email template
	 */
	private TemplateModel template = null;

	/**
	 * Current smtp configuration
	 */
	private SMTPConfigModel smtp = null;

	/**
	 * The listener who displays all current activities
	 */
	private MailerDaemonListenener listener;

	/**
	 * Flag for manually stopping the mailing
	 */
	private volatile boolean stopNow = false;

	/**
	 * Hiding constructor
	 */
	private MailerDaemon2() {
	}

	/**
	 * Return the unique instance of the daemon
	 * @return
	 */
	public static MailerDaemon2 getInstance() {
		if ( INSTANCE == null ) {
			INSTANCE = new MailerDaemon2();
		}
		return INSTANCE;
	}

	/**
	 * Start to send the specified email list with the corresponding template and config
	 * @param dataModel
	 * @throws Exception such as 'mailing list is empty' or 'a mailing is running'
	 */
	public void start( EmailModel dataModel ) throws Exception {
		// A list with no rows is refused before any worker thread is created.
		if ( dataModel != null && dataModel.getEmailSize() <= 0 ) {
			throw new Exception( "Your mailing list is empty" );
		}
		// workingThread is non-null only while a run is active; stop() clears it, so a second
		// start is refused until the previous run has ended.
		if ( workingThread != null ) {
			throw new Exception( "A mailing is running, please wait or stop it" );
		}
		// SMTP config and template are read once here and used for the whole run, so edits made
		// during a mailing do not affect it.
		smtp = UniMailerApplicationModel.getSMTPConfig();
		if ( smtp.isInvalid() ) {
			throw new Exception( "Invalid SMTP configuration, please check it" );
		}
		template = UniMailerApplicationModel.getTemplate();
		if ( template.isInvalid() ) {
			throw new Exception( "Invalid message fields, please check it" );
		}
		this.dataModel = dataModel;
		// Reset so a stop request left over from an earlier run does not end this one at once.
		stopNow = false;
		workingThread = new Thread( this );
		workingThread.start();
		if ( listener != null ) {
			listener.notifyStartMailing();
		}
	}

	/**
	 * Setting a mailer daemon listener for all current activities
	 * @param listener
	 */
	public void setMailerDaemonListener( MailerDaemonListenener listener ) {
		this.listener = listener;
	}

	/** {@inheritDoc} */
	public void run() {
		try {
			int cc = 0;
			// Rows already marked sent, or whose Use box is unticked, are skipped but still counted
			// in cc, so they count toward the wait interval. With a wait every 10 and 3 rows
			// already sent, the first pause comes after 7 new sends.
			for ( int i = 0;i < dataModel.getEmailSize() && !stopNow;i++ ) {
				EMailData data = dataModel.getEmail( i );
				if ( data.sent || !data.enabled ) {
					cc++;
					continue;
				}
				data.row = i;
				// A false result from send, or a stopNow() call from another thread, ends the run
				// after this row; the finally block still calls stop().
				if ( send( data ) == false )
					stopNow = true;
				if ( stopNow )
					return;
				cc++;
				// Pause only when waiting is on and the interval is positive, which also keeps the
				// modulo away from zero.
				if ( smtp.isWait() && smtp.getWaitEvery() > 0 ) {
					if ( cc % smtp.getWaitEvery() == 0 ) {
						waitFor( smtp.getWaitMn() );
					}
				}
			}
		} finally {
			stop();
		}
	}

	/**
	 * Maintain the mailer and notify the specified listener
	 * @param mn
	 */
	private void waitFor( int mn ) {
		if ( listener != null )
			listener.notifyWaitFor( mn );
		// Sleeping one second at a time lets stopNow() end the pause within about a second; 2
		// minutes gives 120 steps. An interrupt ends the wait early.
		int sn = mn * 60;
		while ( sn > 0 && !stopNow ) {
			try {
				Thread.sleep( 1000 );
				sn--;
			} catch ( InterruptedException e ) {
				break;
			}
		}
	}

	/**
	 * Stop immediately the working thread
	 */
	public void stopNow() {
		// Only sets the flag; the worker checks it between rows and during waits, so an email
		// already being sent is finished first.
		stopNow = true;
	}

	/**
	 * Stop the current mailing sending thread
	 */
	public void stop() {
		// Clearing workingThread allows the next start(); the listener is told later on the Swing
		// event thread, with stopNow as it is at that time.
		workingThread = null;
		if ( listener != null ) {
			SwingUtilities.invokeLater(
				new Runnable() {

					public void run() {
						listener.notifyStopMailing( stopNow );
					}
				}
			);
		}
	}

	/**
	 * Check if the specified configuration is correct
	 * @param from
	 * @param to
	 * @param header
	 * @param message
	 * @throws Exception
	 */
	public void testConfiguration( String from, String to, String header, String message ) throws Exception {
		// Replaces the smtp field used by configure(), so it is refused while a mailing runs, as
		// test() is; sends one plain text message and lets any EmailException reach the caller.
		if ( workingThread != null )
			throw new Exception( "Please stop your mailing before testing" );
		smtp = UniMailerApplicationModel.getSMTPConfig();
		SimpleEmail email = new SimpleEmail();
		configure( email );
		email.setSubject( header );
		email.setMsg( message );
		email.setFrom( from );
		email.addTo( to );
		email.send();
	}

	/**
	 * Test the current configuration with the specified email
	 * @param mail
	 * @return the send result message or the corresponding error message
	 */
	public String test( String mail ) throws Exception {
		// test() sets the same template and smtp fields the worker thread reads, so it is refused
		// while a mailing runs.
		if ( workingThread != null )
			throw new Exception( "Please stop your mailing before testing" );
		template = UniMailerApplicationModel.getTemplate();
		smtp = UniMailerApplicationModel.getSMTPConfig();
		// On success errorSentMessage holds "ok" or a delivery error text, because send returns
		// true even when delivery fails.
		EMailData data = new EMailData( mail, true );		
		// A tester has only an address: the other data fields are empty, as in the mail check
		data.getData().putAll( MailCheckAction.getHashtableForTemplate( data ) );
		// A test is no row of the mailing, so the mailing's listener is not told of it
		MailerDaemonListenener mailingListener = listener;
		listener = null;
		boolean sent = send( data );
		listener = mailingListener;
		if ( sent == false ) {
			return "Can't send your mail : " + data.errorSentMessage;
		} else {
			return data.errorSentMessage;
		}
	}

	/**
	 * Used to configure the specified email according
	 * to the smtp configuration
	 * @param email
	 */
	private void configure( Email email ) {
		email.setHostName( smtp.getSmtpServer() );
		email.setSmtpPort( smtp.getSmtpPort() );
		email.setDebug( false );
		if ( smtp.isAuthentification() ) {
			email.setAuthenticator( new DefaultAuthenticator( smtp.getLogin(), smtp.getPassword() ) );
		}
		// SSL connects over SSL and checks the server identity; TLS_available allows STARTTLS
		// without requiring it; TLS requires STARTTLS.
		if ( smtp.getConnectionType() == SecureConnection.SSL ) {
			email.setSSLOnConnect( true );
			email.setSslSmtpPort( String.valueOf( smtp.getSmtpPort() ) );
			email.setSSLCheckServerIdentity( true );
			email.setStartTLSEnabled( true );
		}
		if ( smtp.getConnectionType() == SecureConnection.TLS_available) {
			email.setStartTLSEnabled( true );
			email.setStartTLSRequired( false );
		}
		if ( smtp.getConnectionType() == SecureConnection.TLS ) {
			email.setStartTLSEnabled( true );
			email.setStartTLSRequired( true );
		}
		// A null or empty encoding leaves the charset at the library default.
		if ( !"".equals( smtp.getEncoding() ) && null != smtp.getEncoding() ) {
			email.setCharset( smtp.getEncoding() );
		}
	}

	/**
	 * Used to send a single email
	 * @param mail
	 * @return false if the process must stop
	 */
	private boolean send( EMailData mail ) {

		// Reported when nothing fails; the finally block stores the final text in errorSentMessage
		// and notifies the listener on every return path.
		String errorMessage = "ok";
		TemplateModel t;
		try {

			try {
				// Builds the message for this recipient from the row data; a failure here stops
				// the whole mailing.
				t = new TemplateModel( template, mail.getData() );
			} catch ( Exception ex ) {
				errorMessage = ex.getMessage();
				return false;
			}

			// Without a valid registered file every message gets a signature added.
			if ( !Manager.hasValidRegisteredFile() )
				t.insertSignature();

			org.apache.commons.mail.Email email = null;

			// Images are embedded only when allowed and the template has a source URL, which the
			// resolver uses to find the images; otherwise plain HtmlEmail is used.
			if ( t.isHTML() ) {
				if ( UniMailerApplicationModel.canEmbedImage() ) {
					URL src = t.getMessageSource();
					if ( src != null ) {
						email = new ImageHtmlEmail();
						( ( ImageHtmlEmail )email ).setDataSourceResolver( new DataSourceUrlResolver( src ) );
					} else
						email = new HtmlEmail();
				} else {
					email = new HtmlEmail();
				}
			} else {
				if ( t.getAttachmentCount() > 0 ) {
					email = new MultiPartEmail();
				} else
					email = new SimpleEmail();

			}
			// The cast holds because HtmlEmail and ImageHtmlEmail extend MultiPartEmail, and
			// SimpleEmail is only chosen when there are no attachments.
			if ( t.getAttachmentCount() > 0 ) {
				MultiPartEmail multi = ( MultiPartEmail )email;
				for ( int i = 0;i < t.getAttachmentCount();i++ ) {
					EmailAttachment att = new EmailAttachment();
					File f = t.getAttachment( i );
					try {
						att.setURL( f.toURI().toURL() );
					} catch ( MalformedURLException ex ) {
						errorMessage = "Can't attach " + f + " : " + ex.getMessage();
						return false;
					}
					att.setDisposition( EmailAttachment.ATTACHMENT );
					att.setDescription( f.getName() );
					att.setName( f.getName() );
					try {
						multi.attach( att );
					} catch ( EmailException ex ) {
						errorMessage = "Can't attach " + f + " : " + ex.getMessage();
						return false;
					}
				}
			}

			configure( email );

			try {
				email.setFrom( t.getFrom() );
			} catch ( EmailException ee ) {
				errorMessage = "Error with the from field : " + ee.getMessage();
				return false;
			}
			email.setSubject( t.getHeader() );

			try {
				// Kept on the row so the listener can show the sent text; cleared in finally once
				// sending is over.
				mail.fullMessage = t.getMessage();
				if ( email instanceof HtmlEmail )
					( ( HtmlEmail )email ).setHtmlMsg( mail.fullMessage );
				else
					email.setMsg( mail.fullMessage );
			} catch ( EmailException ee ) {
				errorMessage = "Error with the message : " + ee.getMessage();
				return false;
			}

			// Prepare
			notifyStartSending( mail );

			String cc = t.getCc();
			if ( cc != null && !"".equals( cc ) ) {
				try {
					email.addCc( cc );
				} catch ( EmailException ee ) {
					errorMessage = "Error with the CC field : " + ee.getMessage();
					return false;
				}
			}

			String bcc = t.getBcc();
			if ( bcc != null && !"".equals( bcc ) ) {
				try {
					email.addBcc( bcc );
				} catch ( EmailException ee ) {
					errorMessage = "Error with the BCC field : " + ee.getMessage();
					return false;
				}
			}

			String c = t.getTo();
			try {
				email.addTo( c );
			} catch ( EmailException ee ) {
				errorMessage = "Error with the email [" + c + "] : " + ee.getMessage();
				return false;
			}

			// Delivery errors are recorded but still return true so the next address is tried;
			// only a missing image file stops the mailing.
			try {
				email.send();
			} catch ( EmailException ex ) {
				if ( ex.getCause() instanceof FileNotFoundException ) {					
					errorMessage = "Your message content is invalid, please fix your image location (" + ex.getCause() + ")";
					return false;
				} else if ( ex.getCause() instanceof SendFailedException ) {
					errorMessage = ( ( SendFailedException )ex.getCause() ).getMessage();
				} else
					errorMessage = ex.getMessage();
			}

			return true;
		} finally {
			mail.errorSentMessage = errorMessage;
			notifyStopSending( mail, errorMessage );
			mail.fullMessage = null;
		}
	}

	/**
	 * Notify the listener with an email object
	 * @param mailData
	 */
	private void notifyStartSending( final EMailData mailData ) {
		// send runs on the worker thread, so listener calls are queued on the Swing event thread.
		if ( listener != null ) {
			SwingUtilities.invokeLater(
				new Runnable() {

					public void run() {
						listener.notifyStartSending( mailData );
					}
				}
			);
		}
	}

	/**
	 * Notify the listener with an end message
	 * @param mailData
	 * @param message
	 */
	private void notifyStopSending( final EMailData mailData, final String message ) {
		if ( listener != null ) {
			SwingUtilities.invokeLater(
				new Runnable() {

					public void run() {
						listener.notifyStopSending( mailData, message );
					}
				}
			);
		}
	}

}
