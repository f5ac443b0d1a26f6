/*
 * Ensures at least one project exists at startup. When none exists it creates the default project
 * folder and any missing parents, and fails startup if the count is still zero.
 */
package com.ixrofen.unimailer.main.step;

import com.ixrofen.framework.ApplicationStepAdapter;
import com.ixrofen.unimailer.model.ProjectModel;

import java.io.File;

public class ProjectStep extends ApplicationStepAdapter {

	public void start( String[] args ) {

		// *** Working with default/unused project ***
		if ( ProjectModel.getProjectCount() == 0 ) {
			File f = new File( ProjectModel.getProjectPath(), ProjectModel.DEFAULT );
			f.mkdirs();

			if ( ProjectModel.getProjectCount() == 0 ) {
				throw new RuntimeException( "Can't create default project at " + f.toString() );
			}
		}

	}
}
