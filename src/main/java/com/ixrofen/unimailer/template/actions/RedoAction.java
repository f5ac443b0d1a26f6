/*
 * Redoes the last undone template edit by delegating to the editing panel's shared accessor.
 */
package com.ixrofen.unimailer.template.actions;

import com.ixrofen.unimailer.template.ui.EditingPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RedoAction extends AbstractAction {

    public RedoAction() {
    }

    public void actionPerformed(ActionEvent actionEvent) {
    	EditingPanel.ACCESSOR.redo();
    }
}
