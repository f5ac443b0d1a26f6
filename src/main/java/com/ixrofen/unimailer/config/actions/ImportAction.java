/*
 * Swing action that lets the user pick a campaign folder and loads it into the configuration
 * panel, accepting only folders placed directly in the directory that holds the current project.
 */
package com.ixrofen.unimailer.config.actions;

import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.ixrofen.unimailer.config.ui.ConfigPanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

public class ImportAction extends AbstractAction {

	public ImportAction() {
	}

	public void actionPerformed(ActionEvent e) {
		// This parent directory is both where the chooser starts and the only parent a selected
		// folder may have.
		File current = UniMailerApplicationModel.getCurrentProjectPath().getParentFile();
		File folder = FileManager.getSelectedDirectory(current, "Choose your campaign folder");
		if ( folder != null ) {			
			// Deeper or unrelated folders get an error and return before anything is read.
			if ( !folder.getParentFile().equals(current) ) {
				UniMailerFactory.buildAndShowErrorDialog("Wrong selection, please select a campaign folder");
				return;
			}
			ConfigPanel.ACCESSOR.read(folder);
		}
	}
}
