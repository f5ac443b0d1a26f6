/*
 * Callback told the directory of a project when it is selected.
 */
package com.ixrofen.unimailer.model;

import java.io.File;

public interface ProjectModelListener {

	public void projectSelected( File projectPath );

}
