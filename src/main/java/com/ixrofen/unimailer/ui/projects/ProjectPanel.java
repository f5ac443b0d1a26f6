/*
 * Side list of projects. It shows one toggle button per ProjectModel entry, and a ButtonGroup
 * keeps at most one selected. Each button stores the project name as its text and the project's
 * data path as its action command, and the getters read these back from the selected button. A
 * click swaps the highlight icon and tells ProjectModel which project is selected, which in turn
 * drives the frame's panel loading.
 */
package com.ixrofen.unimailer.ui.projects;

import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.framework.ui.layout.VerticalCenterLayout;
import com.ixrofen.unimailer.main.step.UniMailerLookAndFeel;
import com.ixrofen.unimailer.model.ProjectModel;
import com.ixrofen.unimailer.template.ui.EditingPanel;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * List of projects
 * 
 */
public class ProjectPanel extends JPanel implements ActionListener {

	/**
	 * Set by the constructor, so it always refers to the most recently created panel.
	 */
	public static ProjectPanel INSTANCE = null;

	private ButtonGroup bg = new ButtonGroup();
	private Icon icon = Toolkit.getImageIcon( "images/mails_48.png" );
	private Icon selectedIcon = Toolkit.getImageIcon( "images/mails_48_blue.png" );
	
	private JPanel panelUsers = new JPanel();

	/**
	 * Requires UniMailerFrame.ACCESSOR to be set and a "projects" toolbar to be defined, and
	 * throws a RuntimeException if that toolbar is missing.
	 */
	public ProjectPanel() {
		INSTANCE = this;
		
		panelUsers.setLayout( new VerticalCenterLayout( 5 ) );
		panelUsers.setBackground( UniMailerLookAndFeel.DARK_BLACK );
		
		setLayout( new BorderLayout() );
		JScrollPane sp;
		add( sp = new JScrollPane( panelUsers ) , BorderLayout.CENTER );
		sp.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		sp.setPreferredSize( new Dimension( 4 , 0 ) );

		JToolBar tb = UniMailerFrame.ACCESSOR.getBuilder().getToolBarById( "projects" );
		if ( tb == null ) {
			throw new RuntimeException( "Can't find the toolbar projects" );
		}
		add( tb , BorderLayout.SOUTH );
		
	}

	/**
	 * Saves the selected name before the rebuild. The old buttons are detached from the listener
	 * and the group, so removed buttons leave no entries behind.
	 */
	public void refresh() {
		String currentName = getCurrentProject();
		for ( int i = 0; i < panelUsers.getComponentCount(); i++ ) {
			Component c = panelUsers.getComponent( i );
			if ( c instanceof JToggleButton ) {
				AbstractButton ab = ( AbstractButton )c;
				ab.removeActionListener( this );
				bg.remove( ab );
			}
		}
		panelUsers.removeAll();
		
		for ( int i = 0; i < ProjectModel.getProjectCount(); i++ ) {
			String s = ProjectModel.getProjectName( i );
			File f = ProjectModel.getProjectPath( i );
			JToggleButton ub = new JToggleButton( s );
			ub.setToolTipText( "Group '" + s + "', data stored at " + f.toString() );
			ub.setVerticalAlignment( JToggleButton.BOTTOM );
			ub.setHorizontalAlignment( JToggleButton.CENTER );
			ub.setVerticalTextPosition( JToggleButton.BOTTOM );
			ub.setHorizontalTextPosition( JToggleButton.CENTER );
			ub.setIconTextGap( 2 );
			ub.setBorderPainted( false );
			ub.setBackground( Color.WHITE );
			ub.setIcon( icon );
			ub.setPreferredSize( new Dimension( 100 , 70 ) );
			ub.setActionCommand( f.toString() );
			// Container.add returns the added button, which is then put into the group.
			bg.add( ( AbstractButton )panelUsers.add( ub ) );
		}
		
		for ( int i = 0; i < panelUsers.getComponentCount(); i++ ) {
			AbstractButton ab = ( AbstractButton )panelUsers.getComponent( i );
			ab.addActionListener( this );
		}
		
		// Listeners are attached before the reselection, so its doClick runs actionPerformed: the
		// button gets the selected icon and ProjectModel reselects the project.
		if ( currentName != null ) 
			selectProject( currentName );
		panelUsers.invalidate();
		panelUsers.validate();
		panelUsers.repaint();
		invalidate();
		validate();
		repaint();
	}

	
	/**
	 * Returns the selected button's project name, or null when nothing is selected, for example
	 * before the first click.
	 */
	public String getCurrentProject() {
		for ( int i = 0; i < panelUsers.getComponentCount(); i++ ) {
			AbstractButton ab = ( AbstractButton )panelUsers.getComponent( i );
			if ( ab.isSelected() ) {
				return ab.getText();
			}
		}		
		return null;
	}
	
	/**
	 * Rebuilds the path from the action command that refresh set from the ProjectModel path.
	 */
	public File getCurrentProjectPath() {
		for ( int i = 0; i < panelUsers.getComponentCount(); i++ ) {
			AbstractButton ab = ( AbstractButton )panelUsers.getComponent( i );
			if ( ab.isSelected() ) {
				return new File( ab.getActionCommand() );
			}
		}		
		return null;		
	}
	
	/**
	 * Needs at least one project, because getComponent(0) throws on an empty list.
	 */
	public void selectDefault() {
		( ( AbstractButton )panelUsers.getComponent( 0 ) ).doClick();
	}
	
	/**
	 * Clicks the first button whose text exactly matches the name. It returns false and leaves the
	 * selection unchanged if no button matches.
	 */
	public boolean selectProject( String pName ) {
		for ( int i = 0; i < panelUsers.getComponentCount(); i++ ) {
			AbstractButton ab = ( AbstractButton )panelUsers.getComponent( i );
			if ( pName.equals( ab.getText() ) ) {
				ab.doClick();
				return true;
			}
		}		
		return false;
	}
	
	/**
	 * Every toggle button is set back to the plain icon before the clicked one gets the blue icon,
	 * so only one is highlighted. Undo and redo history is cleared only when an editing panel
	 * exists.
	 */
	public void actionPerformed( ActionEvent e ) {
		for ( int i = 0; i < panelUsers.getComponentCount(); i++ )
			if ( panelUsers.getComponent( i ) instanceof JToggleButton )
				( ( AbstractButton )panelUsers.getComponent( i ) ).setIcon( icon );
		( ( AbstractButton )e.getSource() ).setIcon( selectedIcon );
		ProjectModel.selectProject( ( ( AbstractButton )e.getSource() ).getText() );
		if ( EditingPanel.ACCESSOR != null ) {
			EditingPanel.ACCESSOR.resetUndoRedo();
		}
	}
	
}
