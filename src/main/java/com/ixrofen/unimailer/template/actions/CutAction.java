/*
 * Cuts the editor's selection to the clipboard, removing it from the text.
 */
package com.ixrofen.unimailer.template.actions;

import java.awt.event.ActionEvent;

public class CutAction extends AbstractEditAction {

    public CutAction() {
    }

    public void actionPerformed(ActionEvent actionEvent) {
        getEditor().cut();
    }
}
