/*
 * Swing action that asks for a campaign name, adds it to the project model and refreshes the
 * shared project panel when the model accepts it.
 */
package com.ixrofen.unimailer.actions.projects;

import com.ixrofen.unimailer.model.ProjectModel;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.projects.ProjectPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddProjectAction extends AbstractAction {

	public AddProjectAction() {
	}

	public void actionPerformed(ActionEvent e) {
		String name = UniMailerFactory
				.buildAndShowInputDialog("Choose a campaign name");
		// A null name does nothing; if addProject returns false, an error is shown and the panel
		// is not refreshed.
		if (name != null) {
			if ( !ProjectModel.addProject(name) ) {
				UniMailerFactory.buildAndShowErrorDialog("Can't add this campaign : "+name+", choose another name");
			} else
				ProjectPanel.INSTANCE.refresh();
		}
	}

}
