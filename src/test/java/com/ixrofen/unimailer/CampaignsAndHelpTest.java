/*
 * JUnit tests that drive the running program through Gui: adding, refusing and deleting campaigns;
 * the help pages and the about box; the register dialog; evaluation expiry, run in a separate JVM
 * through ChildRun; the buy and version-check actions; the look-and-feel preference; and the Mac
 * menu handlers. Every test but the expiry one calls Gui.start, which starts the program only
 * once. The tests therefore share one home folder and one frame, and each must answer every dialog
 * it opens. The version check sends HTTP through a local server set as the proxy.
 */
package com.ixrofen.unimailer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.unimailer.main.step.LookAndFeelApplicationStep;
import com.ixrofen.unimailer.main.step.UniMailerLookAndFeel;
import com.ixrofen.unimailer.model.ProjectModel;
import com.ixrofen.unimailer.ui.UniMailerFrame;
import com.ixrofen.unimailer.ui.projects.ProjectPanel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.sun.net.httpserver.HttpServer;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

public class CampaignsAndHelpTest {

	/**
	 * Collects the text of every toggle button under the campaign panel; the tests take these as
	 * the campaign names, in panel order.
	 */
	static List<String> campaigns() {
		List<String> l = new java.util.ArrayList<String>();
		for ( JToggleButton b : Gui.find( ProjectPanel.INSTANCE, JToggleButton.class ) )
			l.add( b.getText() );
		return l;
	}

	@Test
	public void campaignsAreAddedAndDeleted() throws Exception {
		Gui.start();
		Gui.action( "addProject" );
		// Types the name into the input pane, presses OK and returns the message the pane showed.
		Gui.answer( "OK", "autumn" );
		assertTrue( campaigns().contains( "autumn" ) );
		// Entries with a dot are no campaigns, and shift no campaign's folder
		for ( int i = 0; i < 10; i++ )
			new File( ProjectModel.getProjectPath(), i + ".txt" ).createNewFile();
		Gui.edt( () -> { ProjectPanel.INSTANCE.refresh(); return null; } );
		for ( JToggleButton b : Gui.find( ProjectPanel.INSTANCE, JToggleButton.class ) )
			assertEquals( b.getText(), new File( b.getActionCommand() ).getName() );
		Gui.action( "addProject" );
		Gui.answer( "OK", "autumn" );
		// A second campaign with a name already in use is refused with a message, which is
		// answered with OK.
		assertEquals( "Can't add this campaign : autumn, choose another name", Gui.answer( "OK" ) );
		int count = campaigns().size();
		Gui.action( "addProject" );
		// Cancelling the name prompt must leave the number of campaigns unchanged.
		Gui.answer( "Cancel" );
		assertEquals( count, campaigns().size() );

		// Selected first because deleteProject acts on the current campaign.
		Gui.edt( () -> ProjectPanel.INSTANCE.selectProject( "autumn" ) );
		Gui.action( "deleteProject" );
		assertEquals( "Can you confirm you want to delete 'autumn' ?", Gui.answer( "Yes" ) );
		assertFalse( new File( ProjectModel.getProjectPath(), "autumn" ).exists() );
		assertFalse( campaigns().contains( "autumn" ) );
		// After a deletion, the first campaign in the panel becomes the current one.
		assertEquals( campaigns().get( 0 ), ProjectPanel.INSTANCE.getCurrentProject() );

		Gui.edt( () -> ProjectPanel.INSTANCE.selectProject( "default" ) );
		Gui.action( "deleteProject" );
		Gui.answer( "Yes" );
		// The campaign named default cannot be deleted: confirming with Yes leads to a refusal
		// message.
		assertEquals( "Can't delete the project default", Gui.answer( "OK" ) );
	}

	@Test
	public void helpButtonsOpenTheirPagesAndAboutShowsTheVersion() throws Exception {
		Gui.start();
		JTabbedPane tabs = Gui.find( UniMailerFrame.ACCESSOR, JTabbedPane.class ).get( 0 );
		// Tab indexes that carry a help button, each paired with a title its page must contain;
		// tabs 2 and 3 are not checked.
		int[] withHelp = { 0, 1, 4, 5 };
		String[] titles = { "Data", "Message", "Mailing", "History" };
		for ( int i = 0; i < withHelp.length; i++ ) {
			// The first button found in the tab is taken as its help button.
			JButton help = Gui.find( tabs.getComponentAt( withHelp[ i ] ), JButton.class ).get( 0 );
			Gui.edt( () -> { help.doClick(); return null; } );
			JDialog page = null;
			// Takes a showing dialog titled Help, the last in window order if several match. If
			// none shows, page stays null and the next line fails.
			for ( Window w : Window.getWindows() )
				if ( w.isShowing() && w instanceof JDialog && "Help".equals( ( (JDialog)w ).getTitle() ) )
					page = (JDialog)w;
			String text = Gui.find( page, JEditorPane.class ).get( 0 ).getText();
			assertTrue( text.contains( titles[ i ] ), text );
			// Disposing the page keeps it from being found again for the next tab.
			page.dispose();
		}

		Gui.action( "about" );
		// The about box is modal, so Gui.dialog finds it as the newest modal dialog.
		JDialog about = Gui.dialog();
		String text = Gui.find( about, JLabel.class ).get( 0 ).getText();
		assertTrue( text.contains( "UniMailer" ) && text.contains( "Version 3.0.1 - build 170915" ), text );
		// The second label of the about box must carry an icon.
		assertNotNull( Gui.find( about, JLabel.class ).get( 1 ).getIcon() );
		Gui.click( about, "OK" );
	}

	/**
	 * The register dialog fills its fields by Paste or from a mail, and the licence refuses the key.
	 */
	@Test
	public void registerRefusesEveryKey() throws Exception {
		Gui.start();
		// The register action is kept by the interface only
		Gui.later( () -> ApplicationModel.INTERFACE_BUILDER.getActionById( "register" ).actionPerformed( null ) );
		JDialog d = Gui.dialog();
		Gui.click( d, "Cancel" );
		// Cancel must close the dialog.
		assertFalse( d.isShowing() );

		Gui.later( () -> ApplicationModel.INTERFACE_BUILDER.getActionById( "register" ).actionPerformed( null ) );
		d = Gui.dialog();
		// Puts a name on the system clipboard for a Paste button to read.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents( new StringSelection( "Jane" ), null );
		List<JButton> paste = Gui.find( d, JButton.class );
		// Keeps only the Paste buttons and sorts them top to bottom; the topmost must fill the
		// first text field.
		paste.removeIf( b -> !"Paste".equals( b.getText() ) );
		paste.sort( Comparator.comparing( JButton::getY ) );
		paste.get( 0 ).doClick();
		JTextField name = Gui.find( d, JTextField.class ).get( 0 );
		assertEquals( "Jane", name.getText() );

		// A mail file with a Username line and the key on the line after Key:. Load from mail must
		// put the name in the name field and the key in the text area.
		File eml = File.createTempFile( "key", ".eml" );
		Files.write( eml.toPath(), Arrays.asList( "Subject: your key", "Username: Jane Doe", "Key:", "1234-5678" ) );
		// A copy of d that the lambda can capture, since d itself is reassigned above.
		JDialog dialog = d;
		// Clicked through invokeLater because the button opens a modal file chooser, which would
		// block a waiting call; Gui.choose then picks the file.
		Gui.later( () -> Gui.find( dialog, JButton.class ).stream().filter( b -> "Load from mail".equals( b.getText() ) ).findFirst().get().doClick() );
		Gui.choose( eml );
		assertEquals( "Jane Doe", name.getText() );
		assertEquals( "1234-5678", Gui.find( d, JTextArea.class ).get( 0 ).getText() );
		Gui.click( d, "OK" );
		// The key is refused; only the start of the message is checked.
		assertTrue( Gui.answer( "OK" ).startsWith( "Wrong name or key, " ) );
	}

	/**
	 * The evaluation ends 30 days after the first run, or at once for a first run dated later than
	 * now: the start shows the register dialog, then the program ends.
	 */
	@Test
	public void anExpiredEvaluationShowsTheRegisterDialogThenEnds() throws Exception {
		// A fresh home folder for the child JVM, so the expiry state never touches the shared Gui
		// home.
		File home = Files.createTempDirectory( "unimailer-expired" ).toFile();
		// Writes into .sysun9 a time 31 days before now, in milliseconds, one day past the 30-day
		// evaluation. 31L keeps the product a long: 31 × 24 × 3600 × 1000 = 2,678,400,000, which
		// exceeds the int maximum of 2,147,483,647.
		Files.write( new File( home, ".sysun9" ).toPath(), ( "" + ( System.currentTimeMillis() - 31L * 24 * 3600 * 1000 ) ).getBytes() );
		List<String> out = ChildRun.run( home, "expired" );
		// The child prints the title of the dialog it answered, and ChildRun adds the exit code as
		// the last line; both must be present.
		assertTrue( out.contains( "dialog Register" ) && out.contains( "exit 0" ), out.toString() );
		// No output line may start with Add Data.
		assertFalse( out.stream().anyMatch( l -> l.startsWith( "Add Data" ) ), out.toString() );
		// A first run dated later than now lengthens nothing
		Files.write( new File( home, ".sysun9" ).toPath(), ( "" + ( System.currentTimeMillis() + 31L * 24 * 3600 * 1000 ) ).getBytes() );
		// Only the Register dialog is checked for this run, not the exit.
		assertTrue( ChildRun.run( home, "expired" ).contains( "dialog Register" ) );
	}

	@Test
	public void buyOnlineShowsTheAddressWhereNoBrowserOpens() throws Exception {
		Gui.start();
		Gui.action( "buy" );
		// Where no browser can be opened, the address is shown in a message instead.
		assertEquals( "Buy at : http://www.store.example/buy.html", Gui.answer( "OK" ) );
	}

	@Test
	public void checkVersionComparesWithTheServersVersion() throws Exception {
		Gui.start();
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer proxy = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		// A one-element array, so the handler lambda sees later changes to the version it serves.
		String[] version = { "3.0.1" };
		// Answers with the version text as the whole body.
		proxy.createContext( "/unimailer.ver", x -> {
			byte[] b = version[ 0 ].getBytes();
			x.sendResponseHeaders( 200, b.length );
			x.getResponseBody().write( b );
			x.close();
		} );
		proxy.start();
		// Pointing the HTTP proxy at this server sends the program's version request here instead
		// of out to the network.
		System.setProperty( "http.proxyHost", "127.0.0.1" );
		System.setProperty( "http.proxyPort", "" + proxy.getAddress().getPort() );
		try {
			Gui.action( "checkVersion" );
			assertEquals( "You have the latest version", Gui.answer( "OK" ) );
			// A higher version on the server makes the check offer the download.
			version[ 0 ] = "3.1.0";
			Gui.action( "checkVersion" );
			assertEquals( "You can download the version 3.1.0 at http://www.product.example", Gui.answer( "OK" ) );
			// With the server stopped, the request fails and the check reports that it cannot
			// check.
			proxy.stop( 0 );
			Gui.action( "checkVersion" );
			assertEquals( "Can't check the last version", Gui.answer( "OK" ) );
		} finally {
			// Cleared in finally so that later tests in the same JVM do not use the stopped proxy.
			System.clearProperty( "http.proxyHost" );
			System.clearProperty( "http.proxyPort" );
		}
	}

	@Test
	public void lookAndFeelFollowsThePreference() throws Exception {
		Gui.start();
		try {
			// Each case pairs a preference value with the expected class: Metal by name, an
			// unknown class name that falls back to the Plastic look and feel, and DEFAULT, which
			// gives the program's own look and feel.
			for ( Object[] c : new Object[][] { { "Metal", MetalLookAndFeel.class }, { "no.such.LookAndFeel", PlasticLookAndFeel.class }, { "DEFAULT", UniMailerLookAndFeel.class } } ) {
				Preferences.setPreference( "interface", "lookAndFeel", (String)c[ 0 ] );
				// Runs the start step on the event thread, as at startup; the step reads the
				// preference just set.
				Gui.edt( () -> { new LookAndFeelApplicationStep().start( new String[ 0 ] ); return null; } );
				assertEquals( c[ 1 ], UIManager.getLookAndFeel().getClass() );
			}
		} finally {
			// Restores DEFAULT and applies it again, so later tests see the program's own look and
			// feel.
			Preferences.setPreference( "interface", "lookAndFeel", "DEFAULT" );
			Gui.edt( () -> { new LookAndFeelApplicationStep().start( new String[ 0 ] ); return null; } );
		}
	}

	/**
	 * On Mac OS X, the system menu's about and quit reach the program's actions.
	 */
	@Test
	public void macHandlersReachAboutAndQuit() throws Exception {
		Gui.start();
		MacDocumentHandler h = new MacDocumentHandler();
		// handleAbout shows the about box, which is closed with OK. handleQuit asks for
		// confirmation, and No keeps the program running.
		Gui.later( () -> h.handleAbout() );
		Gui.click( Gui.dialog(), "OK" );
		Gui.later( () -> h.handleQuit() );
		assertEquals( "Really quit UniMail ?", Gui.answer( "No" ) );
	}

}
