/*
 * Stand-in for the application framework's web browser launcher, which could not be had.
 */
package com.ixrofen.framework.ui.toolkit;

import java.awt.Desktop;
import java.net.URI;

public class BrowserCaller {

	/**
	 * @return false where no browser opens the address
	 */
	public static boolean displayURL( String url ) {
		try {
			if ( Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) ) {
				Desktop.getDesktop().browse( new URI( url ) );
				return true;
			}
		} catch ( Exception e ) {
		}
		return false;
	}

}
