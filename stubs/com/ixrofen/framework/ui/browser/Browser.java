/*
 * Stand-in for the application framework's HTML view, which could not be had.
 */
package com.ixrofen.framework.ui.browser;

import java.net.URL;

import javax.swing.JComponent;

public interface Browser {

	public JComponent getView();

	/**
	 * Shows the text as HTML, or as plain text when it holds no tag.
	 *
	 * @param base where relative links are resolved, or null
	 */
	public void setHTML( String html, URL base );

}
