/*
 * Start and quit tests for the main window. The first shows the window and checks the title, the
 * File menu, the default campaign button and that each tab brings up its own toolbar. The quit
 * test runs the program in child processes against a fresh home, quitting in one run and printing
 * the restored state in a second. The last test gives the campaign step a home where the
 * campaigns' folder cannot be made.
 */
package com.ixrofen.unimailer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.unimailer.main.step.ProjectStep;
import com.ixrofen.unimailer.ui.UniMailerFrame;
import com.ixrofen.unimailer.ui.projects.ProjectPanel;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

public class StartTest {

	@Test
	public void mainShowsTheWindowWithItsTabsToolbarsAndCampaigns() throws Exception {
		// Gui.start() is called first so the frame and ApplicationModel exist before they are
		// read.
		Gui.start();
		UniMailerFrame f = UniMailerFrame.ACCESSOR;
		assertTrue( f.isShowing() );
		assertEquals( "UniMailer 3.0.1 - build 170915 - 30 Day evaluation version - http://www.product.example", f.getTitle() );
		assertEquals( "File", f.getJMenuBar().getMenu( 0 ).getText() );
		assertTrue( Gui.find( ProjectPanel.INSTANCE, JToggleButton.class ).stream().anyMatch( b -> b.getText().equals( "default" ) ) );

		JTabbedPane tabs = Gui.find( f, JTabbedPane.class ).get( 0 );
		String[] names = { "Data", "Message", "SMTP", "Test", "Mailing", "History" };
		// Toolbar ids in tab order; the Test tab has none of its own and shows the toolbar of the
		// default group.
		String[] toolbars = { "Data", "Template", "Config", null, "MailerToolBar", "History" };
		for ( int i = 0; i < names.length; i++ ) {
			int tab = i;
			assertEquals( names[ i ], tabs.getTitleAt( i ) );
			JToolBar tb = Gui.edt( () -> {
				tabs.setSelectedIndex( tab );
				// The toolbar shown is whatever sits at the NORTH of the content pane's
				// BorderLayout once the tab is selected.
				return (JToolBar)( (BorderLayout)f.getContentPane().getLayout() ).getLayoutComponent( BorderLayout.NORTH );
			} );
			assertSame( toolbars[ i ] == null ? ApplicationModel.INTERFACE_BUILDER.getToolBarByGroup( "default" )
				: ApplicationModel.INTERFACE_BUILDER.getToolBarById( toolbars[ i ] ), tb );
		}
		// Puts the frame back on the Data tab, since the same frame is used by the other tests.
		Gui.edt( () -> { tabs.setSelectedIndex( 0 ); return null; } );
	}

	/**
	 * File > Quit asks first: No keeps the program, Yes saves the window and the campaign, which
	 * the next start restores; closing the window quits the same way.
	 */
	@Test
	public void quitSavesTheWindowAndTheCampaignForTheNextStart() throws Exception {
		File home = Files.createTempDirectory( "unimailer-quit" ).toFile();
		// A campaign folder made ahead of time, which the printed state shows as restored after
		// the quit.
		new File( home, "unimailer/projects/spring" ).mkdirs();
		// ChildRun.run gives the lines printed by a run in that home; the question appears twice,
		// around the No answer, once for each way of quitting.
		List<String> out = ChildRun.run( home, "quit" );
		assertTrue( out.containsAll( Arrays.asList( "Really quit UniMail ?", "open after No", "Really quit UniMail ?" ) ), out.toString() );
		out = ChildRun.run( home, "print" );
		// The second run prints the campaign and window bounds that the quit saved.
		assertTrue( out.contains( "spring java.awt.Rectangle[x=40,y=30,width=700,height=500]" ), out.toString() );
		assertTrue( out.contains( "undo false" ), out.toString() );
	}

	/**
	 * A home where the campaigns' folder can't be made stops the start at the campaign step.
	 */
	@Test
	public void startStopsWhenTheDefaultCampaignCantBeCreated() throws Exception {
		Gui.start();
		File home = Files.createTempDirectory( "unimailer-blocked" ).toFile();
		new File( home, "unimailer" ).mkdirs();
		// A plain file where the campaigns' folder should be, so that folder cannot be created.
		new File( home, "unimailer/projects" ).createNewFile();
		String old = System.getProperty( "user.home" );
		// user.home is swapped only for this call and put back in finally so later tests keep
		// their home.
		System.setProperty( "user.home", home.getPath() );
		try {
			RuntimeException e = assertThrows( RuntimeException.class, () -> new ProjectStep().start( new String[ 0 ] ) );
			assertTrue( e.getMessage().startsWith( "Can't create default project at " ), e.getMessage() );
		} finally {
			System.setProperty( "user.home", old );
		}
	}

}
