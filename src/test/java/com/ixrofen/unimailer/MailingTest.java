/*
 * Tests that drive the running UniMailer window through the Gui helper and send through one
 * GreenMail SMTP server on a free port, started once for the class and emptied before each test.
 * Each test opens its own campaign, fills SMTP, recipients and message, triggers toolbar actions
 * by id and answers the dialogs they raise in the order they appear. The results are then read
 * back from the received mail, the Mailing rows, the history table and files under the test home.
 * One test checks that the history file keeps only its newest lines.
 */
package com.ixrofen.unimailer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.unimailer.history.ui.HistoryPanel;
import com.ixrofen.unimailer.mailer.ui.MailerPanel;
import com.ixrofen.unimailer.mailer.ui.SendView;

import com.ixrofen.unimailer.config.ui.ConfigPanel;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.ui.UniMailerFrame;
import com.ixrofen.unimailer.ui.projects.ProjectPanel;

import com.ixrofen.unimailer.template.ui.AttachPanel;
import com.ixrofen.unimailer.template.ui.TemplatePanel;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class MailingTest {

	/**
	 * Shared by every test in the class; the port it listens on is chosen at start, so tests read
	 * it through port() rather than using a fixed number.
	 */
	static GreenMail server;

	@BeforeAll
	public static void startServer() {
		// dynamicPort() lets the server bind any free port, so a port already in use on the
		// machine cannot stop the run.
		server = new GreenMail( ServerSetupTest.SMTP.dynamicPort() );
		server.start();
	}

	@AfterAll
	public static void stopServer() {
		server.stop();
	}

	@BeforeEach
	public void purge() throws Exception {
		// Without this purge, getReceivedMessages() would also return mail from earlier tests and
		// throw off the counts and indexes below.
		server.purgeEmailFromAllMailboxes();
	}

	static String port() {
		// Returned as text because the SMTP port is typed into a text field of the SMTP tab.
		return "" + server.getSmtp().getPort();
	}

	@Test
	public void sendMailsEachRowWithItsFieldsThenLogsTheEnd() throws Exception {
		// Each test uses its own campaign name, so sent states, errors and saved files of one test
		// do not appear in another.
		Gui.campaign( "mailing" );
		Gui.smtp( "127.0.0.1", port() );
		Gui.recipients( "ann@example.org", "Ann", "bob@example.org", "Bob", "unused@example.org", "Una" );
		// Use unticked: the row takes no part
		Gui.edt( () -> { DataPanel.ACCESSOR.getModel().setValueAt( Boolean.FALSE, 2, 1 ); return null; } );
		Gui.message( "me@example.org", "Hello ${Name}", "Dear ${Name}" );

		// The first dialog asks to confirm the start and the second reports the end, so the
		// answers must be given in that order.
		Gui.action( "startMailer" );
		assertEquals( "Starting to send ?", Gui.answer( "Yes" ) );
		assertEquals( "Mailing terminated", Gui.answer( "OK" ) );

		MimeMessage[] sent = server.getReceivedMessages();
		// Only two of the three rows were ticked, so the third address gets no mail.
		assertEquals( 2, sent.length );
		assertEquals( "Hello Ann", sent[ 0 ].getSubject() );
		assertEquals( "ann@example.org", sent[ 0 ].getAllRecipients()[ 0 ].toString() );
		String body = GreenMailUtil.getBody( sent[ 1 ] );
		// The body begins with the row's Name value and also carries the evaluation notice added
		// to each mail.
		assertTrue( body.startsWith( "Dear Bob" ) && body.contains( "evaluation version of Unimailer" ), body );

		// getEmail takes the same row index as the Data table, so row 1 is Bob and row 2 the
		// unticked row.
		assertEquals( Boolean.TRUE, MailerPanel.ACCESSOR.getEmail( 1 ).sent );
		assertFalse( MailerPanel.ACCESSOR.getEmail( 2 ).sent );
		// The newest history line is at row 0, and column 2 holds its text.
		assertEquals( "Mailing terminated with 2 message(s) and 0 error(s)", HistoryPanel.INSTANCE.getModel().getValueAt( 0, 2 ) );
		String preview = Gui.find( SendView.ACCESSOR, JEditorPane.class ).get( 0 ).getText();
		assertTrue( preview.contains( "Dear Bob" ), preview );
		// Once the run ends, the Send action is enabled again.
		assertTrue( ApplicationModel.INTERFACE_BUILDER.getActionById( "startMailer" ).isEnabled() );
	}

	/**
	 * Opens a socket on a free port and closes it at once, leaving a port where nothing listens,
	 * so a connection to it fails.
	 */
	static String closedPort() throws Exception {
		try ( ServerSocket s = new ServerSocket( 0 ) ) {
			return "" + s.getLocalPort();
		}
	}

	static String tabTitle( int tab ) {
		// Each tab's title is read from the first label inside the component at that index, not
		// from getTitleAt.
		JTabbedPane tabs = Gui.find( UniMailerFrame.ACCESSOR, JTabbedPane.class ).get( 0 );
		return Gui.find( tabs.getComponentAt( tab ), JLabel.class ).get( 0 ).getText();
	}

	/**
	 * A start refused for an empty server leaves Send enabled; a server that does not answer fills
	 * the error column of each row, on the port typed with SSL too; a new run clears the column.
	 */
	@Test
	public void refusedStartThenFailuresFillTheErrorColumn() throws Exception {
		Gui.campaign( "failing" );
		Gui.recipients( "ann@example.org", "Ann", "bob@example.org", "Bob" );
		Gui.message( "me@example.org", "Hello", "Dear ${Name}" );
		// No SMTP host or port has been set in this campaign, so the start is refused before any
		// row is tried.
		Gui.action( "startMailer" );
		Gui.answer( "Yes" );
		assertEquals( "Invalid SMTP configuration, please check it", Gui.answer( "OK" ) );

		String closed = closedPort();
		Gui.smtp( "127.0.0.1", closed );
		// Radio button 1 is chosen on top of the closed port, so the failure also happens with
		// that mode selected.
		Gui.edt( () -> { Gui.find( ConfigPanel.ACCESSOR, JRadioButton.class ).get( 1 ).setSelected( true ); return null; } );
		Gui.action( "startMailer" );
		Gui.answer( "Yes" );
		assertEquals( "Mailing terminated", Gui.answer( "OK" ) );
		assertTrue( MailerPanel.ACCESSOR.getEmail( 0 ).errorSentMessage.endsWith( "127.0.0.1:" + closed ), MailerPanel.ACCESSOR.getEmail( 0 ).errorSentMessage );
		assertFalse( MailerPanel.ACCESSOR.getEmail( 1 ).sent );
		assertEquals( "Mailing terminated with 0 message(s) and 2 error(s)", HistoryPanel.INSTANCE.getModel().getValueAt( 0, 2 ) );
		// Tab 4 is the Mailing tab, whose title counts the sent mails and the errors of the last
		// run.
		assertTrue( tabTitle( 4 ).endsWith( "0 sent  / 2 errors" ), tabTitle( 4 ) );

		// Sent states and errors come back with the campaign
		Gui.edt( () -> ProjectPanel.INSTANCE.selectProject( "default" ) );
		// Going back to the campaign reloads its rows from what was saved when it was left.
		Gui.edt( () -> ProjectPanel.INSTANCE.selectProject( "failing" ) );
		assertNotNull( MailerPanel.ACCESSOR.getEmail( 1 ).errorSentMessage );

		// Unticking row 1 keeps it out of the new run, yet its old error is still cleared by that
		// run.
		Gui.edt( () -> { DataPanel.ACCESSOR.getModel().setValueAt( Boolean.FALSE, 1, 1 ); return null; } );
		Gui.action( "startMailer" );
		Gui.answer( "Yes" );
		assertEquals( "Mailing terminated", Gui.answer( "OK" ) );
		assertNull( MailerPanel.ACCESSOR.getEmail( 1 ).errorSentMessage );
	}

	/**
	 * Previous and next error, mark all sent and unsent, change email and mail check.
	 */
	@Test
	public void mailerToolsMoveMarkChangeAndCheck() throws Exception {
		Gui.campaign( "tools" );
		Gui.recipients( "ann@example.org", "Ann", "bob@example.org", "Bob", "cid@example.org", "Cid" );
		Gui.message( "me@example.org", "Hello", "Dear ${Name}" );
		// The Mailing table, whose column 2 holds each row's error text.
		JTable table = Gui.find( MailerPanel.ACCESSOR, JTable.class ).get( 0 );
		Gui.edt( () -> {
			// Rows 0 and 2 get an error and row 1 is selected, so there is one error on each side
			// of the selection.
			table.getModel().setValueAt( "refused", 0, 2 );
			table.getModel().setValueAt( "refused", 2, 2 );
			table.getSelectionModel().setSelectionInterval( 1, 1 );
			return null;
		} );
		Gui.action( "nextError" );
		// Gui.idle() is called before reading the selection, which the action changes as it runs.
		Gui.idle();
		assertEquals( 2, table.getSelectedRow() );
		Gui.action( "nextError" );
		// From row 2 no later row has an error, so the search ends with a message instead of
		// moving.
		assertEquals( "No more error", Gui.answer( "OK" ) );
		Gui.action( "previousError" );
		Gui.idle();
		// From row 2, going back skips row 1, which has no error, and stops on row 0.
		assertEquals( 0, table.getSelectedRow() );

		Gui.action( "sentAll" );
		Gui.answer( "Yes" );
		assertTrue( MailerPanel.ACCESSOR.getEmail( 0 ).sent && MailerPanel.ACCESSOR.getEmail( 2 ).sent );
		Gui.action( "unsentAll" );
		// Answering No leaves every row marked sent, which row 1 shows.
		Gui.answer( "No" );
		assertTrue( MailerPanel.ACCESSOR.getEmail( 1 ).sent );
		Gui.action( "unsentAll" );
		Gui.answer( "Yes" );
		assertFalse( MailerPanel.ACCESSOR.getEmail( 1 ).sent );

		Gui.action( "changeEmail" );
		// Row 0 is still selected after previousError, so the typed address replaces row 0's
		// email.
		Gui.answer( "OK", "ada@example.org" );
		assertEquals( "ada@example.org", MailerPanel.ACCESSOR.getEmail( 0 ).email );
		Gui.edt( () -> { table.clearSelection(); return null; } );
		Gui.action( "changeEmail" );
		// With no row selected, changeEmail only shows this message.
		assertEquals( "No selected row", Gui.answer( "OK" ) );

		Gui.action( "mailCheck" );
		JDialog check = Gui.dialog();
		Gui.edt( () -> {
			// Selecting row 2 in the check dialog's table updates the send preview with Cid's
			// fields.
			Gui.find( check, JTable.class ).get( 0 ).getSelectionModel().setSelectionInterval( 2, 2 );
			return null;
		} );
		String preview = Gui.find( SendView.ACCESSOR, JEditorPane.class ).get( 0 ).getText();
		assertTrue( preview.contains( "Dear Cid" ), preview );
		// Closing the check dialog here keeps it from staying open for later tests.
		Gui.click( check, "OK" );
	}

	/**
	 * A pause every mail shows the pause mode; Stop ends the mailing during it.
	 */
	@Test
	public void pauseModeThenStopInterrupts() throws Exception {
		Gui.campaign( "paused" );
		Gui.smtp( "127.0.0.1", port() );
		Gui.edt( () -> {
			// Checkbox 1 of the SMTP tab turns the pause on, and fields 5 and 6 set its values,
			// both 1 here.
			Gui.find( ConfigPanel.ACCESSOR, JCheckBox.class ).get( 1 ).setSelected( true );
			List<JTextField> f = Gui.find( ConfigPanel.ACCESSOR, JTextField.class );
			f.get( 5 ).setText( "1" );
			f.get( 6 ).setText( "1" );
			return null;
		} );
		Gui.recipients( "ann@example.org", "Ann", "bob@example.org", "Bob" );
		Gui.message( "me@example.org", "Hello", "Dear ${Name}" );
		Gui.action( "startMailer" );
		Gui.answer( "Yes" );
		JEditorPane preview = Gui.find( SendView.ACCESSOR, JEditorPane.class ).get( 0 );
		// Polls the preview every 50 ms for up to 100 rounds, about 5 seconds, until the pause
		// text appears.
		for ( int i = 0; i < 100 && !preview.getText().contains( "PAUSE MODE" ); i++ )
			Thread.sleep( 50 );
		assertTrue( preview.getText().contains( "UniMailer will wait for 1 minutes" ), preview.getText() );
		// Stop given while waiting ends the run: the first mail went out before the pause, the
		// second never does.
		Gui.action( "stopMailer" );
		assertEquals( "Mailing interrupted", Gui.answer( "OK" ) );
		assertTrue( MailerPanel.ACCESSOR.getEmail( 0 ).sent );
		assertFalse( MailerPanel.ACCESSOR.getEmail( 1 ).sent );
	}

	/**
	 * Attachments go with each mail, and an HTML body's images are embedded from the resource
	 * location.
	 */
	@Test
	public void attachmentsAndImagesGoWithEachMail() throws Exception {
		Gui.campaign( "rich" );
		File dir = Files.createTempDirectory( "rich" ).toFile();
		// Copies an image from the program's resources into a temporary folder under the name the
		// HTML body refers to.
		Files.write( new File( dir, "pic.png" ).toPath(), Files.readAllBytes( new File( "src/main/resources/images/help.png" ).toPath() ) );
		Files.write( new File( dir, "terms.txt" ).toPath(), "Terms".getBytes() );
		Gui.smtp( "127.0.0.1", port() );
		Gui.recipients( "ann@example.org", "Ann" );
		Gui.message( "me@example.org", "News", "<html><body><img src=\"pic.png\">Hi ${Name}</body></html>" );
		Gui.edt( () -> {
			// Setting the message path to that folder is what lets the relative src pic.png be
			// found and embedded.
			TemplatePanel.ACCESSOR.setMessagePath( dir.getPath() );
			( (DefaultListModel)AttachPanel.ACCESSOR.getList().getModel() ).addElement( new File( dir, "terms.txt" ) );
			return null;
		} );
		Gui.action( "startMailer" );
		Gui.answer( "Yes" );
		assertEquals( "Mailing terminated", Gui.answer( "OK" ) );
		String raw = GreenMailUtil.getWholeMessage( server.getReceivedMessages()[ 0 ] );
		assertTrue( raw.contains( "filename=terms.txt" ), raw );
		// The image is sent as an image/png part and the tag's src is rewritten to a cid:
		// reference to that part.
		assertTrue( raw.contains( "Content-Type: image/png" ) && raw.contains( "src=\"cid:" ), raw );
		// An HTML body goes out as HTML, not wrapped in a pre block.
		assertFalse( raw.contains( "<pre>" ), raw );
	}

	@Test
	public void historyKeepsItsHundredNewestLines() throws Exception {
		Gui.campaign( "history" );
		Gui.edt( () -> {
			// 130 entries are added, 30 more than the file keeps.
			for ( int i = 0; i < 130; i++ )
				HistoryPanel.addInfo( "Operation " + i );
			// The history file is read only after switching to another campaign.
			ProjectPanel.INSTANCE.selectProject( "default" );
			return null;
		} );
		List<String> lines = Files.readAllLines( new File( Gui.HOME, "unimailer/" + HistoryPanel.HISTORY_DAT ).toPath() );
		assertEquals( 100, lines.size() );
		// The newest entry comes first, and each line ends with the campaign name and the text,
		// separated by semicolons.
		assertTrue( lines.get( 0 ).endsWith( ";history;Operation 129" ), lines.get( 0 ) );
		assertEquals( "Operation 129", HistoryPanel.INSTANCE.getModel().getValueAt( 0, 2 ) );
	}

}
