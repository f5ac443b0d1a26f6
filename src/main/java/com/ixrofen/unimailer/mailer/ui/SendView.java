/*
 * Bottom pane of the mailer view: the "Mailer" toolbar from the frame's builder with the progress
 * bar appended to it, above a scrollable HTML preview of the message being sent. MailerPanel
 * drives it, sizing the bar with initProgressBar, moving it with progress and showing each message
 * or the pause notice in the browser. The last instance built is published in ACCESSOR.
 */
package com.ixrofen.unimailer.mailer.ui;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.ui.browser.Browser;
import com.ixrofen.framework.ui.browser.BrowserFactory;
import com.ixrofen.framework.ui.table.SharedProperties;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

/**
 * The bottom view containing a progress bar with an HTML
 * preview for the current message mail
 *
 */
public class SendView extends JPanel {
	
	public static SendView ACCESSOR=null;

	// UI
	
	private Browser browser=null;
	private JProgressBar progressBar=new JProgressBar( JProgressBar.HORIZONTAL );
	
	public SendView() {
		prepareUI();
		
		ACCESSOR=this;
	}
	
	private void prepareUI() {
		setLayout( new BorderLayout() );

		// UniMailerFrame.ACCESSOR must already be set; when the toolbar is not found this is only
		// logged, and the progress bar is then never shown.
		JToolBar toolBar = UniMailerFrame.ACCESSOR.getBuilder().getToolBarById("Mailer");
		if (toolBar==null) {
			ApplicationModel.debug("Can't find the toolbar Mailer");
		} else {
		   add( toolBar, BorderLayout.NORTH );
		}
		
		progressBar.setPreferredSize( new Dimension(300,0) );
		if (toolBar!=null)
			toolBar.add( progressBar );

		
	   browser = BrowserFactory.getInstance().newBrowser();	   
       JScrollPane scroll=null;
       add( scroll=new JScrollPane( browser.getView() ), BorderLayout.CENTER );
       
       scroll.setBorder( new TitledBorder("HTML Preview") );
	}
	
	// Progress Bar
	
	public void initProgressBar(int size) {
		// Value goes back to 0 so each new run starts with an empty bar.
		progressBar.setMinimum( 0 );
		progressBar.setMaximum( size );
		progressBar.setValue( 0 );	
	}
	
	public void progress(int n) {
		progressBar.setValue(n);
	}
	
	private Color originalProgressBarColor=null;
	
	public void setProcessBarErrorMode(boolean on) {
		if (on) {
			// The original colour is captured only on the first switch on, so repeated calls still
			// restore the colour from before any error mode.
			if (originalProgressBarColor==null)
				originalProgressBarColor=progressBar.getForeground();
			progressBar.setForeground( SharedProperties.ERROR_BGCOLOR );
		} else {
			if (originalProgressBarColor!=null)
				progressBar.setForeground(originalProgressBarColor);
		}
			
	}
	
	// Message
	
	public void setMessage(String htmlMessage) {
		browser.setHTML(htmlMessage, null);
	}
	
	public void setPauseMode(boolean mode,int minutes) {
		// Clears any error colouring, then replaces the preview with a plain-text notice;
		// minutes=5 shows "UniMailer will wait for 5 minutes before continuing".
		setProcessBarErrorMode( false );
		setMessage(
		   "********** PAUSE MODE ***********\n\n"+	
		   "UniMailer will wait for "+minutes+" minutes before continuing\n\n"	
		);		
	}

}
