/*
 * Stand-in for the application framework's logger, which could not be had.
 */
package com.ixrofen.framework.log;

public class Logger {

	public static void addInfo( String message ) {
		System.err.println( "INFO : " + message );
	}

	public static void addWarning( String message ) {
		System.err.println( "WARNING : " + message );
	}

}
