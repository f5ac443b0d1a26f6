/*
 * Runs one scenario of the program in a child JVM with its own user.home and collects what it
 * printed. run starts this class's main with the same java and class path, merges error output
 * into standard output in a temporary file, and waits up to 60 seconds. main starts the program as
 * Gui does, then prints for each scenario what the parent test checks.
 */
package com.ixrofen.unimailer;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.application.descriptor.ActionModel;
import com.ixrofen.unimailer.template.ui.TemplatePanel;
import com.ixrofen.unimailer.ui.UniMailerFrame;
import com.ixrofen.unimailer.ui.projects.ProjectPanel;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;

/**
 * Runs the program in a JVM of its own, for the jobs that end it: "quit" quits with No, then by
 * closing the window with Yes; "print" prints the restored campaign, bounds and Undo; "expired"
 * answers the dialog that the start shows.
 */
public class ChildRun {

	public static List<String> run( File home, String scenario ) throws Exception {
		File out = File.createTempFile( "child", ".txt" );
		// The same java.home and class path make the child load the same program and test classes.
		Process p = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "-Duser.home=" + home,
			"-cp", System.getProperty( "java.class.path" ), ChildRun.class.getName(), scenario )
			.redirectErrorStream( true ).redirectOutput( out ).start();
		// A child still alive after a minute is killed, so a dialog left open cannot hang the
		// test.
		if ( !p.waitFor( 60, TimeUnit.SECONDS ) )
			p.destroyForcibly();
		List<String> lines = Files.readAllLines( out.toPath() );
		// The exit code is added as the last line, so callers check it like any other output.
		lines.add( "exit " + p.exitValue() );
		return lines;
	}

	public static void main( String[] args ) throws Exception {
		// An expired start blocks in a modal dialog, so a thread started before main must wait for
		// that dialog and press Cancel.
		if ( "expired".equals( args[ 0 ] ) ) {
			new Thread( () -> {
				try {
					JDialog d = Gui.dialog();
					System.out.println( "dialog " + d.getTitle() );
					Gui.click( d, "Cancel" );
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			} ).start();
		}
		UniMailerApplicationModel.main( args );
		// Waits until the event queue has handled what the start posted.
		Gui.idle();
		if ( "print".equals( args[ 0 ] ) ) {
			System.out.println( ProjectPanel.INSTANCE.getCurrentProject() + " " + UniMailerFrame.ACCESSOR.getBounds() );
			System.out.println( "undo " + ApplicationModel.INTERFACE_BUILDER.getActionById( "undo" ).isEnabled() );
			System.exit( 0 );
		}
		Gui.edt( () -> {
			ProjectPanel.INSTANCE.selectProject( "spring" );
			TemplatePanel.ACCESSOR.setMessage( "Hello" );
			UniMailerFrame.ACCESSOR.setBounds( 40, 30, 700, 500 );
			return null;
		} );
		// Quitting and answering No must leave the frame open; closing the window then asks again,
		// and Yes is answered.
		Gui.action( "quit" );
		System.out.println( Gui.answer( "No" ) );
		System.out.println( UniMailerFrame.ACCESSOR.isShowing() ? "open after No" : "closed after No" );
		Gui.later( () -> UniMailerFrame.ACCESSOR.dispatchEvent( new WindowEvent( UniMailerFrame.ACCESSOR, WindowEvent.WINDOW_CLOSING ) ) );
		System.out.println( Gui.answer( "Yes" ) );
	}

}
