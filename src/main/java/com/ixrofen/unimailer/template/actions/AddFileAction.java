/*
 * Lets the user pick one or more files and appends them to the attachment list shown by the attach
 * panel, then selects the first entry.
 */
package com.ixrofen.unimailer.template.actions;

import com.ixrofen.unimailer.template.ui.AttachPanel;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;

public class AddFileAction extends AbstractAction {

    public AddFileAction() {
    }

    public void actionPerformed(ActionEvent actionEvent) {
	JFileChooser fc = new JFileChooser();

	fc.setMultiSelectionEnabled(true);

	if (fc.showOpenDialog( UniMailerFrame.ACCESSOR )==
	    JFileChooser.APPROVE_OPTION) {
	    File[] files = fc.getSelectedFiles();
	    // Add those files
	    DefaultListModel listModel = (DefaultListModel) AttachPanel.ACCESSOR.getList().getModel();
	    // Files are appended in the order the chooser returns them, and duplicates are not
	    // filtered. The cast above relies on the list using a DefaultListModel.
	    for (int i=0; i<files.length; i++ )
		listModel.addElement(files[i]);
	    // Index 0 is the first entry of the whole list, not the first of the files just added.
	    AttachPanel.ACCESSOR.getList().setSelectedIndex(0);
	}
    }

}
