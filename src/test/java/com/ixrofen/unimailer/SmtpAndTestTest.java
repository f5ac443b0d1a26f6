/*
 * Tests of the SMTP and Test tabs, each run in a campaign of its own through the Gui helper. The
 * first fills every SMTP field, leaves the campaign so the settings are written to config.dat and
 * checks that file line by line. It then imports those settings into another campaign from the
 * folder and shows that a folder which is not a campaign is refused. The second starts its own
 * GreenMail server and sends to tester addresses from the Test tab, one valid and one not. It sets
 * a time zone so that the saved send time must be 13 o'clock.
 */
package com.ixrofen.unimailer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.ixrofen.unimailer.config.ui.ConfigPanel;
import com.ixrofen.unimailer.daemon.MailerDaemon2;
import com.ixrofen.unimailer.mailer.ui.MailerPanel;
import com.ixrofen.unimailer.test.ui.TestPanel;
import com.ixrofen.unimailer.ui.projects.ProjectPanel;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

public class SmtpAndTestTest {

	/**
	 * The SMTP tab is saved with the campaign in SMTPConfigModel's order, shown again on return,
	 * and imported from another campaign's folder only.
	 */
	@Test
	public void smtpSettingsAreSavedShownAgainAndImported() throws Exception {
		// The returned folder is where the campaign's files are written, here config.dat.
		File folder = Gui.campaign( "smtp" );
		Gui.edt( () -> {
			List<JTextField> f = Gui.find( ConfigPanel.ACCESSOR, JTextField.class );
			// Values for the first seven text fields in their on-screen order: host, port, user,
			// password, encoding and the two pause numbers.
			String[] values = { "smtp.example.org", "465", "joe", "secret", "UTF-8", "2", "50" };
			for ( int i = 0; i < values.length; i++ )
				f.get( i ).setText( values[ i ] );
			for ( JCheckBox cb : Gui.find( ConfigPanel.ACCESSOR, JCheckBox.class ) )
				cb.setSelected( true );
			Gui.find( ConfigPanel.ACCESSOR, JRadioButton.class ).get( 2 ).setSelected( true );
			return null;
		} );
		// Opening another campaign writes the first one's settings to disk and shows the new
		// campaign's empty fields.
		Gui.campaign( "other smtp" );
		// The file also holds the box and radio states as true or false between the typed values,
		// so its order differs from the text fields' order.
		assertEquals( Arrays.asList( "smtp.example.org", "465", "true", "joe", "secret", "UTF-8", "true", "2", "50", "false", "false", "true", "false" ),
			Files.readAllLines( new File( folder, "config.dat" ).toPath() ) );
		assertEquals( "", Gui.find( ConfigPanel.ACCESSOR, JTextField.class ).get( 0 ).getText() );

		Gui.action( "configImport" );
		Gui.choose( folder );
		assertEquals( "smtp.example.org", Gui.find( ConfigPanel.ACCESSOR, JTextField.class ).get( 0 ).getText() );
		assertTrue( Gui.find( ConfigPanel.ACCESSOR, JRadioButton.class ).get( 2 ).isSelected() );

		Gui.action( "configImport" );
		// The home folder is not a campaign folder, so the import is refused and nothing changes.
		Gui.choose( Gui.HOME );
		assertEquals( "Wrong selection, please select a campaign folder", Gui.answer( "OK" ) );

		Gui.edt( () -> ProjectPanel.INSTANCE.selectProject( "smtp" ) );
		// Going back to the campaign shows the saved password in field 3.
		assertEquals( "secret", Gui.find( ConfigPanel.ACCESSOR, JTextField.class ).get( 3 ).getText() );
	}

	/**
	 * Send beside a tester mails the message to that address, data fields empty, and leaves the
	 * Mailing tab as it was; an error shows its reason. The addresses and 24-hour dates are saved
	 * with the campaign.
	 */
	@Test
	public void testTabSendsToATesterAndSavesTheTesters() throws Exception {
		// A server of its own for this test, stopped in the finally block.
		GreenMail server = new GreenMail( ServerSetupTest.SMTP.dynamicPort() );
		server.start();
		TimeZone zone = TimeZone.getDefault();
		// A zone where it is 13 o'clock now
		TimeZone.setDefault( TimeZone.getTimeZone( "GMT+" + ( 37 - LocalTime.now( ZoneOffset.UTC ).getHour() ) % 24 ) );
		try {
			File folder = Gui.campaign( "testers" );
			Gui.smtp( "127.0.0.1", "" + server.getSmtp().getPort() );
			Gui.recipients( "first@example.org", "Ann" );
			Gui.message( "me@example.org", "Try", "A test for ${Name}" );
			TestPanel panel = (TestPanel)Gui.find( com.ixrofen.unimailer.ui.UniMailerFrame.ACCESSOR, TestPanel.class ).get( 0 );
			List<JTextField> testers = Gui.find( panel, JTextField.class );
			// Sorting by y position makes index 0 the top tester line, whatever order the panel
			// holds its children in.
			testers.sort( Comparator.comparing( JTextField::getY ) );
			List<JButton> send = Gui.find( panel, JButton.class );
			// Only the Send buttons are kept, one per tester line, sorted top to bottom like the
			// fields.
			send.removeIf( b -> !"Send".equals( b.getText() ) );
			send.sort( Comparator.comparing( JButton::getY ) );
			Gui.edt( () -> {
				testers.get( 0 ).setText( "tess@example.org" );
				testers.get( 1 ).setText( "not an address" );
				return null;
			} );
			// The click is queued on the event thread so the dialog it opens can be answered from
			// this thread.
			Gui.later( () -> send.get( 0 ).doClick() );
			assertEquals( "Test has been sent", Gui.answer( "OK" ) );
			assertEquals( "tess@example.org", server.getReceivedMessages()[ 0 ].getAllRecipients()[ 0 ].toString() );
			// Tester mails fill data fields with nothing, so ${Name} becomes empty and the first
			// line ends right after "A test for ".
			assertTrue( GreenMailUtil.getBody( server.getReceivedMessages()[ 0 ] ).startsWith( "A test for \r\n" ) );
			JTextArea result = Gui.find( panel, JTextArea.class ).get( 0 );
			assertEquals( "Ok", result.getText() );

			Gui.later( () -> send.get( 1 ).doClick() );
			assertEquals( "Can't send your mail", Gui.answer( "OK" ) );
			assertTrue( result.getText().startsWith( "Can't send your mail : Error with the email [not an address]" ), result.getText() );
			// The failed test send leaves the Mailing row untouched: not sent and with no error.
			assertTrue( !MailerPanel.ACCESSOR.getEmail( 0 ).sent && MailerPanel.ACCESSOR.getEmail( 0 ).errorSentMessage == null );

			// Calls the daemon directly and expects its mail as the second message on the server.
			MailerDaemon2.getInstance().testConfiguration( "me@example.org", "cfg@example.org", "Config", "Plain" );
			assertEquals( "Config", server.getReceivedMessages()[ 1 ].getSubject() );

			// Leaving the campaign writes the tester file checked below.
			Gui.campaign( "other testers" );
			List<String> saved = Files.readAllLines( new File( folder, TestPanel.TEST_DAT ).toPath() );
			assertEquals( Arrays.asList( "tess@example.org", "not an address", "" ), saved.subList( 0, 3 ) );
			assertTrue( saved.get( 3 ).matches( "\\d\\d/\\d\\d - \\d\\d:\\d\\d:\\d\\d" ) && saved.get( 4 ).equals( "..." ), saved.toString() );
			// The hour of 13 shows the time is written on a 24-hour clock.
			assertTrue( saved.get( 3 ).contains( " - 13:" ), saved.toString() );
		} finally {
			TimeZone.setDefault( zone );
			server.stop();
		}
	}

}
