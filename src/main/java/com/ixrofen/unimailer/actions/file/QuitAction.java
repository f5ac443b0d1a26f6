/*
 * Handles quitting the application. After the user confirms, it stores the frame bounds and the
 * last project name in preferences and saves them. It then saves the action panel state for the
 * open project and stops with status 0.
 */
package com.ixrofen.unimailer.actions.file;

import com.ixrofen.framework.ApplicationMain;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.UniMailerFrame;
import com.ixrofen.unimailer.ui.projects.ProjectPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class QuitAction extends AbstractAction {

    public void actionPerformed( ActionEvent ev ) {
        // Any answer other than NO continues into the shutdown.
        if (UniMailerFactory.buildAndShowChoiceDialog("Really quit UniMail ?") ==
                JOptionPane.NO_OPTION) return;

		Preferences.setRawPreference("dialog", "unimail", UniMailerFrame.ACCESSOR.getBounds());

        if (ProjectPanel.INSTANCE.getCurrentProject() != null) {
            Preferences.setPreference(Preferences.SYSTEM_GP, UniMailerApplicationModel.LAST_PROJECT_PREF, ProjectPanel.INSTANCE.getCurrentProject());
        }

		// Saved after both preference values are set, so the window bounds and last project are
		// persisted together.
		Preferences.savePreferences();

		if (ProjectPanel.INSTANCE.getCurrentProjectPath() != null) {
			UniMailerFrame.ACCESSOR.saveActionPanelState(ProjectPanel.INSTANCE.getCurrentProjectPath());
		}
		
        ApplicationMain.stop(0);
    }
}
