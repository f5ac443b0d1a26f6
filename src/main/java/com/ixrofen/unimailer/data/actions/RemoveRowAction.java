/*
 * Removes the table rows currently selected in the data panel, warning when none is selected and
 * asking for confirmation only when more than one would be removed.
 */
package com.ixrofen.unimailer.data.actions;

import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class RemoveRowAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int[] rows = DataPanel.ACCESSOR.getSelectedRows();
        if (rows.length == 0)
            UniMailerFactory.buildAndShowWarningDialog("No selected rows");
        else {
            // A single row is removed without asking; any answer other than OK on the choice
            // dialog aborts.
            if (rows.length > 1) {
                if (UniMailerFactory.
                        buildAndShowChoiceDialog("Are you sure ?") != JOptionPane.OK_OPTION)
                    return;
            }
            DataPanel.ACCESSOR.removeRows(rows);
        }
    }

}
