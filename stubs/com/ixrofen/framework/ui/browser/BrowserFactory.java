/*
 * Stand-in for the application framework's HTML view factory, which could not be had: its views
 * are read-only editor panes.
 */
package com.ixrofen.framework.ui.browser;

import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;

public class BrowserFactory {

	private static BrowserFactory INSTANCE = new BrowserFactory();

	public static BrowserFactory getInstance() {
		return INSTANCE;
	}

	public Browser newBrowser() {
		final JEditorPane pane = new JEditorPane();
		pane.setEditable( false );
		return new Browser() {
			public JComponent getView() {
				return pane;
			}

			public void setHTML( String html, URL base ) {
				pane.setContentType( html != null && html.indexOf( '<' ) > -1 ? "text/html" : "text/plain" );
				if ( base != null && pane.getDocument() instanceof HTMLDocument )
					( (HTMLDocument)pane.getDocument() ).setBase( base );
				pane.setText( html );
				pane.setCaretPosition( 0 );
			}
		};
	}

}
