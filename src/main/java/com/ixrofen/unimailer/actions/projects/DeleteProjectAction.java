/*
 * Swing action that deletes the project selected in the shared project panel after a yes/no
 * confirmation, then updates the panel and the frame's remembered project.
 */
package com.ixrofen.unimailer.actions.projects;

import com.ixrofen.unimailer.model.ProjectModel;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.UniMailerFrame;
import com.ixrofen.unimailer.ui.projects.ProjectPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class DeleteProjectAction extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
		String projectName = ProjectPanel.INSTANCE.getCurrentProject();
		if ( projectName == null )
			UniMailerFactory.buildAndShowErrorDialog("No current project");
		else {
			// Only Yes deletes; any other answer leaves the project untouched.
			if ( 
				UniMailerFactory.buildAndShowChoiceDialog( "Can you confirm you want to delete '"+projectName+"' ?" ) == JOptionPane.YES_OPTION ) {
				// A failed removal only reports an error and leaves the panel and frame untouched.
				if ( !ProjectModel.removeProject(projectName) )
					UniMailerFactory.buildAndShowErrorDialog("Can't delete the project "+projectName);
				else {
					// After removal, the panel is refreshed, the frame's last project is reset and
					// a default is selected, so nothing still points at the deleted project.
					ProjectPanel.INSTANCE.refresh();
					UniMailerFrame.ACCESSOR.resetLastProject();
					ProjectPanel.INSTANCE.selectDefault();
				}
			}
		}
	}
	
}
