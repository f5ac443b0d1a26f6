package com.ixrofen.unimailer.model;

import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.unimailer.UniMailerApplicationModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Projects are the folders under "projects" in the user application path.
 */
public class ProjectModel {

	public final static String DEFAULT = "default";

	public static File getProjectPath() {
		return new File( UniMailerApplicationModel.getAppUserPath(), "projects" );
	}

	/**
	 * @return the number of project
	 */
	public static int getProjectCount() {
		// Entries whose name contains a dot are not counted. The entries "a", "b.txt" and "c"
		// count as 2 projects.
		String entries[] =
			getProjectPath().list();

		if ( entries == null || entries.length == 0 ) {
			// No project folder yet
			return 0;
		}

		int nb = 0;
		for ( int i = 0; i < entries.length; i++ ) {
			if ( entries[ i ].indexOf( "." ) == -1 ) {
				nb++;
			}
		}
		return nb;
	}

	/**
	 * Read project name from an index
	 * @param index project index
	 * @return project name
	 */
	public static String getProjectName( int index ) {
		String entries[] =
			getProjectPath().list();
		if ( entries == null || entries.length == 0 )
			return null;
		int nb = 0;
		for ( int i = 0; i < entries.length; i++ ) {
			if ( entries[ i ].indexOf( "." ) != -1 ) {
				continue;
			}
			// Like getProjectCount, the index counts only names without a dot. Returns null when
			// the index is out of range.
			if ( index == nb++ ) {
				return entries[ i ];
			}
		}
		return null;
	}

	/**
	 * Return the project path
	 * @param index project index
	 * @return a directory
	 */
	public static File getProjectPath( int index ) {		
		// Like getProjectName, the index counts only names without a dot. Returns null when the
		// index is out of range.
		File f = getProjectPath();
		String name = getProjectName( index );
		if ( name == null )
			return null;						
		return new File( f, name );
	}

	static ArrayList listeners = null;
	
	/**
	 * Project model listener
	 * Useful for listening other packages
	 * @param pml listener to add
	 */
	public static void addProjectModelListner( ProjectModelListener pml ) {
		if ( listeners == null )
			listeners = new ArrayList();
		// A listener is registered at most once.
		if ( !listeners.contains( pml ) )
			listeners.add( pml );
	}
	
	public static void removeProjectModelListner( ProjectModelListener pml ) {
		if ( listeners != null )
			listeners.remove( pml );
	}
	
	/**
	 * Add a new project
	 * @param project project name
	 * @return project creation status
	 */
	public static boolean addProject( String project ) { 		
		// Returns false when the name already exists. mkdir creates no missing parent folders.
		File f = new File( getProjectPath(), project );
		if ( f.exists() )
			return false;			
		return f.mkdir();
	}
	
	/**
	 * Remove project. Default project can't be removed
	 * @param project project name
	 */
	public static boolean removeProject( String project ) {
		// The "default" project is never removed. The name comparison is case-sensitive.
		if ( project.equals( DEFAULT ) )
			return false;
		return Toolkit.removeDirectoryAndContent( new File( getProjectPath(), project ) );
	}	

	private static void fireProjectModelListener( File projectPath ) {
		if ( listeners != null ) {
			for ( int i = 0; i < listeners.size(); i++ ) {				
				( (ProjectModelListener)listeners.get( i ) ).projectSelected( projectPath );
			}
		}
	}

	/**
	 * Select a project by name
	 * @param projectName project name
	 */
	public static void selectProject( String projectName ) {
		// Only notifies listeners. The folder is neither checked nor created.
		fireProjectModelListener( new File( getProjectPath(), projectName ) );
	}

}
