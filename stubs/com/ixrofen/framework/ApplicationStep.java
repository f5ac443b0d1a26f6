/*
 * Stand-in for the application framework's start step, which could not be had.
 */
package com.ixrofen.framework;

public interface ApplicationStep {

	/**
	 * True when no step after this one must run.
	 */
	public boolean isFinal();

	public void start( String[] args );

	public void stop();

}
