/*
 * Stand-in for the application framework's descriptor error, which could not be had.
 */
package com.ixrofen.framework.application.descriptor;

public class InterfaceBuilderException extends Exception {

	public InterfaceBuilderException( String message, Throwable cause ) {
		super( message, cause );
	}

}
