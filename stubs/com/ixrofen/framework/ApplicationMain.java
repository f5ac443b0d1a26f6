/*
 * Stand-in for the application framework's launcher, which could not be had: it runs the steps
 * that the model registered and stops them on quit.
 */
package com.ixrofen.framework;

import com.ixrofen.framework.step.SplashScreenApplicationStep;

public class ApplicationMain {

	/**
	 * Runs each step in order; a final step ends the run. A splash kept until the end is closed.
	 */
	public static void main( String[] args ) {
		for ( ApplicationStep step : ApplicationModel.STEPS ) {
			step.start( args );
			if ( step.isFinal() )
				break;
		}
		SplashScreenApplicationStep.close();
	}

	public static void stop( int code ) {
		for ( ApplicationStep step : ApplicationModel.STEPS )
			step.stop();
		System.exit( code );
	}

}
