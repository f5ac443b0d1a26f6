/*
 * Stand-in for the application framework's splash screen step, which could not be had.
 */
package com.ixrofen.framework.step;

import com.ixrofen.framework.ApplicationStepAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

public class SplashScreenApplicationStep extends ApplicationStepAdapter {

	private static JWindow window;

	private String image;
	private int delay;

	/**
	 * @param delay milliseconds the splash stays; -1 keeps it until the steps have run
	 */
	public SplashScreenApplicationStep( String image, int delay ) {
		this.image = image;
		this.delay = delay;
	}

	public void start( String[] args ) {
		window = new JWindow();
		window.getContentPane().add( new JLabel( new ImageIcon( ClassLoader.getSystemResource( image ) ) ) );
		window.pack();
		window.setLocationRelativeTo( null );
		window.setVisible( true );
		if ( delay >= 0 ) {
			Timer t = new Timer( delay, new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					close();
				}
			} );
			t.setRepeats( false );
			t.start();
		}
	}

	public static void close() {
		if ( window != null )
			window.dispose();
		window = null;
	}

}
