/*
 * Main window. It shows one tab per action panel from ActionPanelModel, with the project list on
 * the west side. As the user switches tabs, the toolbar at the top is swapped to match. As a
 * ProjectModel listener, it saves every panel's state into the previously selected project, then
 * loads every panel from the newly selected one. Tab index i always matches ActionPanelModel index
 * i, and all the selection and title methods depend on that.
 */
package com.ixrofen.unimailer.ui;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.application.descriptor.ActionModel;
import com.ixrofen.framework.application.descriptor.InterfaceBuilder;
import com.ixrofen.framework.dialog.help.ManualDialog;
import com.ixrofen.framework.ui.GradientPanel;
import com.ixrofen.framework.ui.TitlePanelFactory;
import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.ixrofen.unimailer.model.ActionPanelModel;
import com.ixrofen.unimailer.model.IActionPanel;
import com.ixrofen.unimailer.model.ProjectModel;
import com.ixrofen.unimailer.model.ProjectModelListener;
import com.ixrofen.unimailer.model.TitleListener;
import com.ixrofen.unimailer.ui.projects.ProjectPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * UniMailer Main Frame
 * 
 */
public class UniMailerFrame extends JFrame 
	implements ChangeListener, ProjectModelListener, TitleListener , ActionListener {

	/**
	 * Set in the constructor before ProjectPanel is created, because ProjectPanel's constructor
	 * reads the builder through this field.
	 */
	public static UniMailerFrame ACCESSOR = null;
	
	private InterfaceBuilder builder;
	
	private JTabbedPane mainTabbedPane;
	private ProjectPanel projectPanel;
	
	private String restoredLastProjectName = null;
	
	/**
	 * The project whose panel state is written out before the next project is loaded.
	 */
	private File lastProject = null;
	
	private JToolBar currentToolbar = null;
	
	/**
	 * The order matters. ACCESSOR and builder must be assigned before new ProjectPanel(), or that
	 * constructor fails to find the "projects" toolbar.
	 */
	public UniMailerFrame( InterfaceBuilder builder ) {

		ACCESSOR = this;
		
		this.builder = builder;
		
		JMenuBar bar = builder.getMenuBar();
		if ( bar != null ) {
			setJMenuBar( bar );
		}
		
		mainTabbedPane = new JTabbedPane( JTabbedPane.BOTTOM );
		getContentPane().add( mainTabbedPane , BorderLayout.CENTER );
		getContentPane().add( projectPanel = new ProjectPanel() , BorderLayout.WEST );
		
		projectPanel.setPreferredSize( new Dimension( 110 , 0 ) );
		
		// Closing the window does not close the frame directly. It fires the "quit" action, which
		// decides what happens.
		setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent w ) {
				ActionModel.activeActionById( "quit" , null );
			}
		});
		
		ProjectModel.addProjectModelListner( this );
		
		if ( builder.getAppIcon() != null )
			setIconImage( ( ( ImageIcon )builder.getAppIcon() ).getImage() );
		
		setTitle( UniMailerApplicationModel.getTitle() + " - http://www.product.example" ); 
	}
	
	/**
	 * Only has an effect if called before the frame is first displayed, because addNotify reads
	 * the name.
	 */
	public void restoreLastProject( String projectName ) {
		this.restoredLastProjectName = projectName;
	}

	public void removeNotify() {
		super.removeNotify();
		ProjectModel.removeProjectModelListner( this );
	}
	
	/**
	 * Runs when the frame becomes displayable. If the remembered project name is not found, it is
	 * cleared, so the next block falls back to the first project.
	 */
	public void addNotify() {
		super.addNotify();
		
		ProjectModel.addProjectModelListner( this );
		prepareTabs();
		
		if ( restoredLastProjectName != null ) {
			projectPanel.refresh();
			// The button's click selects the project in ProjectModel.
			if ( !projectPanel.selectProject( restoredLastProjectName ) ) {
				restoredLastProjectName = null;
			}
		}	
		
		if ( restoredLastProjectName == null ) {
			projectPanel.refresh();
			projectPanel.selectDefault();
		}
		
		// The listener is added after the tabs exist, so adding tabs does not call selectTab. The
		// explicit selectTab(0) activates the first panel and installs its toolbar.
		mainTabbedPane.addChangeListener( this );
		
		if ( mainTabbedPane.getTabCount() > 0 ) {
			selectTab( 0 );
		}
	}	
	
	/**
	 * The next projectSelected then loads the new project without writing panel state to any
	 * earlier one.
	 */
	public void resetLastProject() {
		lastProject = null;
	}
	
	/**
	 * The previous project is saved before the new one is read, so switching from A to B writes
	 * A's panel state and then fills every panel from B.
	 */
	public void projectSelected( File projectPath ) {
		if ( lastProject != null )
			saveActionPanelState( lastProject );
		int count = ActionPanelModel.actionPanelCount();
		for ( int i = 0; i < count; i++ ) {
			IActionPanel sa = ActionPanelModel.actionPanel( i );
			sa.read( projectPath );
		}
		lastProject = projectPath;			
		UniMailerApplicationModel.setCurrentProjectPath( projectPath );
	}

	public void saveActionPanelState( File projectPath ) {
		int count = ActionPanelModel.actionPanelCount();
		for ( int i = 0; i < count; i++ ) {
			IActionPanel sa = ActionPanelModel.actionPanel( i );
			sa.write( projectPath );
		}		
	}	
	
	public InterfaceBuilder getBuilder() {
		return builder;
	}
	
	/**
	 * Each panel is wrapped in a GradientPanel title panel, which updateTitle relies on when it
	 * casts. A help button is added only when the panel has a help key, and that key is stored as
	 * the button's action command.
	 */
	private void prepareTabs() { 
		int count = ActionPanelModel.actionPanelCount();
		for ( int i = 0; i < count; i++ ) {
			IActionPanel sa = ActionPanelModel.actionPanel( i );
			ApplicationModel.debug( "Add " + sa.getName() );
			ImageIcon ii = null;
			if ( sa.getIconPath() != null )
				ii = new ImageIcon( ClassLoader.getSystemResource( sa.getIconPath() ) );
			JButton b = null;
			if ( sa.getHelp() != null ) {
				ImageIcon helpIcon = new ImageIcon( ClassLoader.getSystemResource( "images/help.png" ) );
				b = new JButton( helpIcon );
				b.setBorderPainted( false );
				b.setContentAreaFilled( false );
				b.setActionCommand( sa.getHelp() );
				b.addActionListener( this );
			}
			GradientPanel gp = TitlePanelFactory.getTitlePanel( sa.getTitle() ,
					sa.getView() , 
					b != null ? new JButton[] { b } : null );
			mainTabbedPane.addTab( sa.getName() , ii , gp , sa.getTitle() );
		}
	}

	public void select( IActionPanel ap ) {
		int i = ActionPanelModel.indexOf( ap.getName() );
		if ( i > -1 ) {
			mainTabbedPane.setSelectedIndex( i );
		}
	}
	
	public void selectTab( String name ) {
		int i = ActionPanelModel.indexOf( name );
		if ( i > -1 ) {
			mainTabbedPane.setSelectedIndex( i );
		}		
	}
	
	/**
	 * First checks the panel views. If none match, it falls back to the component itself, which
	 * only matches a tab's GradientPanel. Swing throws IllegalArgumentException if the component
	 * is not a tab.
	 */
	public void selectTabFromComponent( JComponent c ) {
		int i = 0, l = ActionPanelModel.actionPanelCount();
		for ( ; i < l; i++ ) {
			IActionPanel ap = ActionPanelModel.actionPanel( i );
			if ( ap.getView() == c ) {
				mainTabbedPane.setSelectedIndex( i );
				return;
			}
		}
		mainTabbedPane.setSelectedComponent( c );
	}
	
	/**
	 * Uses the panel's own toolbar, or the "default" group if the panel has no id or its id is
	 * unknown. The old toolbar is removed first so that only one sits in the NORTH position.
	 */
	private void selectTab( int index ) {
		// Detection de l'etape de selection
		IActionPanel ap = ActionPanelModel.actionPanel( index );
		ap.activate();
		String toolbarId = ap.getToolbarId();
		JToolBar toolbar = null;
		if ( toolbarId != null ) { 
			toolbar = builder.getToolBarById( toolbarId );
			if ( toolbar == null )
				ApplicationModel.debug( "Can't find the toolbar " + toolbarId );
		}
		if ( toolbar == null ) {
			toolbar = builder.getToolBarByGroup( "default" );
		}
		if ( currentToolbar != null )
			getContentPane().remove( currentToolbar );
		if ( toolbar != null ) {
			ApplicationModel.debug( "Add toolbar " + toolbarId );
			getContentPane().add( currentToolbar = toolbar , BorderLayout.NORTH );
		}
		getContentPane().invalidate();
		getContentPane().validate();
		getContentPane().repaint();
	}
	
	/**
	 * Change the TabbedPane selection
	 */
	public void stateChanged( ChangeEvent e ) {
		selectTab( mainTabbedPane.getSelectedIndex() );
	}

	public void updateTitle( IActionPanel ap , String title ) {
		int count = ActionPanelModel.actionPanelCount();
		for ( int i = 0; i < count; i++ ) {
			IActionPanel sa = ActionPanelModel.actionPanel( i );
			if ( sa == ap ) {
				GradientPanel c = ( GradientPanel )mainTabbedPane.getComponentAt( i );
				if ( c != null ) {
					c.updateTitle( title );
				}
				break;
			}
		}
	}

	/**
	 * The action command is the panel's help key, so a key "x" opens the manual at "help/x".
	 */
	public void actionPerformed( ActionEvent e ) {
		String key = "help/" + e.getActionCommand();
		ManualDialog md = new ManualDialog( ApplicationModel.MAIN_FRAME , key );
		md.setVisible( true );
	}
	
}
