/*
 * Copies the editor's current selection to the clipboard.
 */
package com.ixrofen.unimailer.template.actions;

import java.awt.event.ActionEvent;

public class CopyAction extends AbstractEditAction {

    public CopyAction() {}
    
    public void actionPerformed(ActionEvent actionEvent) {
        getEditor().copy();
    }
}
