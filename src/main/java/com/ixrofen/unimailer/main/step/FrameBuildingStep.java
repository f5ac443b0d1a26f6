/*
 * Builds and shows the main window at startup. It creates the frame from the application's
 * interface builder and publishes it as the main frame. It then registers the six working panels
 * in a fixed order and makes the frame the title listener of each. Next it sizes the frame from
 * saved bounds or from the screen, and reopens the last remembered project. Finally it shows the
 * frame and opens the tip of the day when that preference is on.
 */
package com.ixrofen.unimailer.main.step;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.ApplicationStepAdapter;
import com.ixrofen.framework.application.descriptor.ActionModel;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.ixrofen.unimailer.config.ui.ConfigPanel;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.history.ui.HistoryPanel;
import com.ixrofen.unimailer.mailer.ui.MailerPanel;
import com.ixrofen.unimailer.model.ActionPanelModel;
import com.ixrofen.unimailer.template.ui.TemplatePanel;
import com.ixrofen.unimailer.test.ui.TestPanel;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class FrameBuildingStep extends ApplicationStepAdapter {

	public void start( String[] args ) {

		UniMailerFrame uf = new UniMailerFrame( ApplicationModel.INTERFACE_BUILDER );
		ApplicationModel.MAIN_FRAME = uf;

		// *** Data Panel definition ***
		ActionPanelModel.addActionPanel( new DataPanel() );

		// *** Template Panel definition ***
		ActionPanelModel.addActionPanel( new TemplatePanel() );

		// *** SMTP config Panel definition ***
		ActionPanelModel.addActionPanel( new ConfigPanel() );

		// *** SMTP tests Panel definition ***
		ActionPanelModel.addActionPanel( new TestPanel() );

		// *** Mailer Panel definition ***
		ActionPanelModel.addActionPanel( new MailerPanel() );

		// *** History Panel definition ***
		ActionPanelModel.addActionPanel( new HistoryPanel() );

		// This runs after all six registrations, so every registered panel, in registration order,
		// reports its title changes to the frame.
		for ( int i = 0; i < ActionPanelModel.actionPanelCount(); i++ )
			ActionPanelModel.actionPanel( i ).setTitleListener( uf );

		// *** Product frame setting ***

		Rectangle r = Preferences.getPreference( "dialog", "unimail", new Rectangle( 0, 0, 0, 0 ) );

		// The default rectangle is all zeros, so this branch means no bounds were saved.
		if ( r.x == r.y &&
				r.width == r.height &&
				r.x == 0 && r.width == 0 ) {

			// First execution
			uf.setLocation( 0, 0 );

			// With no saved bounds the frame starts at the top-left corner and spans the screen
			// width and the screen height less 30 pixels; a 1920x1080 screen gives 1920x1050.
			Dimension scrDim = Toolkit.getDefaultToolkit().getScreenSize();
			uf.setSize( scrDim.width, scrDim.height - 30 );

		} else
			uf.setBounds( r );

		// A null default means no project was remembered, and then nothing is restored; when there
		// is one, it is restored before the frame becomes visible.
		String lastProject = Preferences.getPreference( Preferences.SYSTEM_GP, UniMailerApplicationModel.LAST_PROJECT_PREF, (String)null );
		if ( lastProject != null )
			UniMailerFrame.ACCESSOR.restoreLastProject( lastProject );

		uf.setVisible( true );

		// control the tip of the day
		boolean v = Preferences.getPreference( "interface", "tipOfTheDay", false );
		if ( v ) {
			// This runs only after the frame is shown, and the preference defaults to false, so
			// the tip is skipped when it was never set.
			ActionModel.activeActionById( "tipOfTheDay", null );
		}

	}

}
