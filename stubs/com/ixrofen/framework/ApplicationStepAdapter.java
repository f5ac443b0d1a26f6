/*
 * Stand-in for the application framework's empty step, which could not be had.
 */
package com.ixrofen.framework;

public class ApplicationStepAdapter implements ApplicationStep {

	public boolean isFinal() {
		return false;
	}

	public void start( String[] args ) {
	}

	public void stop() {
	}

}
