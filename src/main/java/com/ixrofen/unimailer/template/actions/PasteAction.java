/*
 * Pastes clipboard content into the editor at the caret, replacing any selection.
 */
package com.ixrofen.unimailer.template.actions;

import java.awt.event.ActionEvent;

public class PasteAction extends AbstractEditAction {

    public PasteAction() {
    }

    public void actionPerformed(ActionEvent actionEvent) {
	getEditor().paste();
    }
}
