/*
 * Lets the user pick columns to drop from the data panel, then replaces the panel's column-name
 * list with the names that remain. Names from index 2 onward are shown in a multi-select list
 * inside a modal dialog. On OK, the selected names are filtered out, and the survivors are passed
 * to DataPanel.ACCESSOR.setDataNames with the first two names kept in front.
 */
package com.ixrofen.unimailer.data.actions;

import com.ixrofen.framework.dialog.DialogManager;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class RemoveColumnAction extends AbstractAction {

    public void actionPerformed(ActionEvent actionEvent) {
        Object[] values;

        JList jl = new JList();

        DefaultListModel dlm =
                new DefaultListModel();
        jl.setModel(dlm);

        // The first two columns can't be removed
        for (int i = 2; i < DataPanel.ACCESSOR.getDataNameCount(); i++)
            dlm.addElement(DataPanel.ACCESSOR.getDataName(i));

        // Only the two fixed columns exist, so there is nothing to offer and no dialog is shown.
        if (dlm.size() == 0) {
            UniMailerFactory.buildAndShowErrorDialog("No columns to remove");
            return;
        }

        int ok =
                DialogManager.showDialog(
                        UniMailerFrame.ACCESSOR,
                        "Remove Columns",
                        "Remove Columns",
                        "Choose the columns to remove",
                        null,
                        new JScrollPane(jl),
                        new Dimension(400, 400));

        if (ok == DialogManager.OK_ID) {

            values = jl.getSelectedValues();

            if (values.length == 0)
                return;

            // Sized as the current count minus the number selected; e.g. columns A,B,C,D,E with D
            // selected give a 4-slot array filled as A,B,C,E.
            String[] data = new String[
                    DataPanel.ACCESSOR.getDataNameCount() -
                            values.length
                    ];

            data[0] = DataPanel.ACCESSOR.getDataName(0);
            data[1] = DataPanel.ACCESSOR.getDataName(1);

            int ind = 2;
            // Matches by name against the selected list values and keeps the survivors in their
            // original order after the two fixed slots.
            for (int i = 2; i < DataPanel.ACCESSOR.getDataNameCount(); i++) {
                String value = DataPanel.ACCESSOR.getDataName(i);
                boolean removed = false;
                for (int j = 0; j < values.length; j++) {
                    if (values[j].equals(value)) {
                        removed = true;
                        break;
                    }
                }
                if (!removed)
                    data[ind++] = value;
            }

            DataPanel.ACCESSOR.setDataNames(data);
        }

    }
}
