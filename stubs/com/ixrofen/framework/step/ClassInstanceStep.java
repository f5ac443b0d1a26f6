/*
 * Stand-in for the application framework's step that creates a class by its name, which could not
 * be had.
 */
package com.ixrofen.framework.step;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.ApplicationStepAdapter;
import com.ixrofen.framework.log.Logger;

public class ClassInstanceStep extends ApplicationStepAdapter {

	private String className;
	private boolean macOnly;

	public ClassInstanceStep( String className, boolean macOnly ) {
		this.className = className;
		this.macOnly = macOnly;
	}

	public void start( String[] args ) {
		if ( macOnly && !ApplicationModel.MACOSX_MODE )
			return;
		try {
			Class.forName( className ).getDeclaredConstructor().newInstance();
		} catch ( Throwable t ) {
			Logger.addWarning( "Can't create " + className + " : " + t );
		}
	}

}
