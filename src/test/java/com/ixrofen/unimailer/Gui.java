package com.ixrofen.unimailer;

import com.ixrofen.framework.application.descriptor.ActionModel;
import com.ixrofen.unimailer.config.ui.ConfigPanel;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.model.ProjectModel;
import com.ixrofen.unimailer.template.ui.TemplatePanel;
import com.ixrofen.unimailer.ui.projects.ProjectPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the program once, as main does, in a new home folder, and drives its windows as a user
 * would: actions run on the event thread, dialogs are found on screen and answered.
 */
public class Gui {

	public static File HOME;

	public static synchronized void start() throws Exception {
		if ( HOME != null )
			return;
		HOME = Files.createTempDirectory( "unimailer-home" ).toFile();
		System.setProperty( "user.home", HOME.getPath() );
		UniMailerApplicationModel.main( new String[ 0 ] );
		idle();
	}

	/**
	 * Adds a campaign and selects it, as its button would.
	 */
	public static File campaign( String name ) throws Exception {
		start();
		return edt( () -> {
			ProjectModel.addProject( name );
			ProjectPanel.INSTANCE.refresh();
			ProjectPanel.INSTANCE.selectProject( name );
			return ProjectPanel.INSTANCE.getCurrentProjectPath();
		} );
	}

	/**
	 * Types a server and a port in the SMTP tab.
	 */
	public static void smtp( String server, String port ) throws Exception {
		edt( () -> {
			List<JTextField> f = find( ConfigPanel.ACCESSOR, JTextField.class );
			f.get( 0 ).setText( server );
			f.get( 1 ).setText( port );
			return null;
		} );
	}

	/**
	 * Fills the grid with a Name column and one row per address and name, as typed.
	 */
	public static void recipients( String... emailsAndNames ) throws Exception {
		edt( () -> {
			DataPanel.ACCESSOR.setDataNames( new String[] { "Email", "Use", "Name" } );
			for ( int i = 0; i < emailsAndNames.length; i += 2 ) {
				DataPanel.ACCESSOR.getModel().setValueAt( emailsAndNames[ i ], i / 2, 0 );
				DataPanel.ACCESSOR.getModel().setValueAt( emailsAndNames[ i + 1 ], i / 2, 2 );
			}
			return null;
		} );
	}

	public static void message( String from, String header, String body ) throws Exception {
		edt( () -> {
			TemplatePanel.ACCESSOR.setFrom( from );
			TemplatePanel.ACCESSOR.setHeader( header );
			TemplatePanel.ACCESSOR.setMessage( body );
			return null;
		} );
	}

	public static <T> T edt( Callable<T> c ) throws Exception {
		AtomicReference<T> r = new AtomicReference<T>();
		AtomicReference<Exception> e = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait( () -> {
			try {
				r.set( c.call() );
			} catch ( Exception ex ) {
				e.set( ex );
			}
		} );
		if ( e.get() != null )
			throw e.get();
		return r.get();
	}

	public static void idle() throws Exception {
		edt( () -> null );
	}

	/**
	 * Runs the action with that id on the event thread without waiting, since it may show a modal
	 * dialog.
	 */
	public static void action( String id ) {
		SwingUtilities.invokeLater( () -> ActionModel.activeActionById( id, null ) );
	}

	public static void later( Runnable r ) {
		SwingUtilities.invokeLater( r );
	}

	/**
	 * @return the newest modal dialog on screen, waiting ten seconds for one
	 */
	public static JDialog dialog() throws Exception {
		for ( int i = 0; i < 200; i++ ) {
			Window[] all = Window.getWindows();
			for ( int j = all.length - 1; j >= 0; j-- )
				if ( all[ j ] instanceof JDialog && all[ j ].isShowing() && ( (JDialog)all[ j ] ).isModal() )
					return (JDialog)all[ j ];
			Thread.sleep( 50 );
		}
		throw new AssertionError( "No dialog shown" );
	}

	/**
	 * @return the newest modal dialog that holds a component of that type, waiting for one
	 */
	public static JDialog dialogWith( Class<?> type ) throws Exception {
		for ( int i = 0; i < 200; i++ ) {
			JDialog d = dialog();
			if ( !find( d, type ).isEmpty() )
				return d;
			Thread.sleep( 50 );
		}
		throw new AssertionError( "No dialog with a " + type.getSimpleName() );
	}

	/**
	 * Answers the option pane that shows next by its button text, an input text too when given.
	 *
	 * @return the message that it showed
	 */
	public static String answer( String button, String input ) throws Exception {
		JDialog d = dialogWith( JOptionPane.class );
		JOptionPane p = find( d, JOptionPane.class ).get( 0 );
		String message = String.valueOf( p.getMessage() );
		if ( input != null )
			edt( () -> {
				find( d, JTextField.class ).get( 0 ).setText( input );
				return null;
			} );
		click( d, button );
		return message;
	}

	public static String answer( String button ) throws Exception {
		return answer( button, null );
	}

	public static void click( Container c, String text ) throws Exception {
		edt( () -> {
			for ( AbstractButton b : find( c, AbstractButton.class ) )
				if ( text.equals( b.getText() ) ) {
					b.doClick();
					return null;
				}
			throw new AssertionError( "No button " + text );
		} );
		idle();
	}

	/**
	 * Chooses a file in the file chooser that shows next, or cancels it for null.
	 */
	public static JFileChooser choose( File f ) throws Exception {
		JFileChooser fc = find( dialogWith( JFileChooser.class ), JFileChooser.class ).get( 0 );
		edt( () -> {
			if ( f == null ) {
				fc.cancelSelection();
			} else {
				fc.setSelectedFile( f );
				fc.approveSelection();
			}
			return null;
		} );
		idle();
		return fc;
	}

	@SuppressWarnings( "unchecked" )
	public static <T> List<T> find( Component c, Class<T> type ) {
		List<T> l = new ArrayList<T>();
		if ( type.isInstance( c ) )
			l.add( (T)c );
		if ( c instanceof Container )
			for ( Component child : ( (Container)c ).getComponents() )
				l.addAll( find( child, type ) );
		return l;
	}

}
