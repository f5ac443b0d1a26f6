/*
 * Lets the user choose a data column name in a dialog, then inserts it at the editor caret as a
 * "${name}" field reference.
 */
package com.ixrofen.unimailer.template.actions;

import com.ixrofen.framework.dialog.DialogManager;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;

public class InsertFieldAction extends AbstractEditAction {

    public InsertFieldAction() {
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // Data names at indexes 0 and 1 are never offered, so a count of exactly 2 means there are
        // no columns to insert.
        if (DataPanel.ACCESSOR.getDataNameCount() == 2) {
            UniMailerFactory.buildAndShowInformationDialog("There're no data field to" +
                " insert. Look at the data tab and add new data columns");
        } else {
            JPanel panel = new JPanel();
            JComboBox cb = new JComboBox();
            // Starts at index 2. For example, with four names the combo offers only the names at
            // indexes 2 and 3.
            for (int i = 2; i < DataPanel.ACCESSOR.getDataNameCount(); i++) {
                cb.addItem(DataPanel.ACCESSOR.getDataName(i));
            }
            panel.add(cb);
            int ok = DialogManager.showDialog(UniMailerFrame.ACCESSOR, "Field",
                "Insert a field", "Insert a field inside the template. A field depends on a data column",
                null, panel, new Dimension(250, 200));
            if (ok == DialogManager.OK_ID) {
                // The combo preselects its first item, so this is null only when the combo is
                // empty.
                String s = (String) cb.getSelectedItem();
                if (s != null) {
                    try {
                        s = "${" + s + "}";
                        // The text goes in at the caret without replacing any selection. A
                        // BadLocationException is swallowed, so nothing is inserted.
                        getEditor().getDocument().insertString(getEditor().getCaretPosition(),
                            s, null);
                    } catch (BadLocationException be) {
                    }
                }
            }
        }
    }
}
