/*
 * Stand-in for the application framework's step that builds the menus, toolbars and actions from
 * the interface descriptor, which could not be had.
 */
package com.ixrofen.framework.step;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.ApplicationStepAdapter;
import com.ixrofen.framework.application.descriptor.InterfaceBuilder;
import com.ixrofen.framework.application.descriptor.helpers.ActionBuilder;

import java.io.InputStream;

public class InterfaceBuilderStep extends ApplicationStepAdapter {

	private ActionBuilder builder;

	public InterfaceBuilderStep( ActionBuilder builder ) {
		this.builder = builder;
	}

	/**
	 * Reads the classpath resource USERINTERFACE_FILE; the program can't go on without it.
	 */
	public void start( String[] args ) {
		try {
			InputStream in = ClassLoader.getSystemResourceAsStream( ApplicationModel.USERINTERFACE_FILE );
			try {
				ApplicationModel.INTERFACE_BUILDER = new InterfaceBuilder( in, builder );
			} finally {
				in.close();
			}
		} catch ( Exception e ) {
			throw new RuntimeException( "Can't build the interface from " + ApplicationModel.USERINTERFACE_FILE, e );
		}
	}

}
