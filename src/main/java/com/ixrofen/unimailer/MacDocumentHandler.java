/*
 * Routes the Mac OS open-document, quit and about events to this application. The constructor
 * registers the instance for all three, and about and quit are forwarded to the actions with ids
 * "about" and "quit". Opened files are only printed as unhandled.
 */
package com.ixrofen.unimailer;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJQuitHandler;
import com.ixrofen.framework.application.descriptor.ActionModel;

import java.io.File;

public class MacDocumentHandler implements
	MRJOpenDocumentHandler,
	MRJQuitHandler,
	MRJAboutHandler {

	/**
	 * Registration happens on construction, so building one instance is enough to receive all
	 * three events.
	 */
	public MacDocumentHandler() {
		MRJApplicationUtils.registerOpenDocumentHandler( this );
		MRJApplicationUtils.registerQuitHandler( this );
		MRJApplicationUtils.registerAboutHandler( this );
	}

	// Des qu'on ouvre un document dans le Finder

	public void handleOpenFile( File file ) {
		System.out.println( "Can't handle : " + file );
	}

	public void handleAbout() {
		ActionModel.activeActionById
			( "about", null );
	}

	public void handleQuit() throws IllegalStateException {
		ActionModel.activeActionById
			( "quit", null );
	}

}
