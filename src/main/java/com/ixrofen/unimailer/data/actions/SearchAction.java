/*
 * Opens the search dialog around a SearchPanel and serves as that panel's Searchable, forwarding
 * each search to DataPanel.ACCESSOR.selectRowByName and returning its boolean result.
 */
package com.ixrofen.unimailer.data.actions;

import com.ixrofen.framework.dialog.DialogManager;
import com.ixrofen.framework.dialog.actions.DialogActionModel;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SearchAction extends AbstractAction implements SearchPanel.Searchable {

    public void actionPerformed(ActionEvent actionEvent) {

        // The default cancel action is taken out only for this dialog and added back once
        // showDialog returns, so other dialogs built from the default action model still get it.
        DialogManager.getDefaultDialogActionModel().removeDialogAction(
                DialogActionModel.DEFAULT_CANCELACTION );

        DialogManager.showDialog(
                UniMailerFrame.ACCESSOR,
                "Search",
                "Search a row",
                "Select a column name and insert your value." +
                " The operation is processed while inserting",
                null,
                new SearchPanel( this ),
                new Dimension(350, 350) );

        DialogManager.getDefaultDialogActionModel().addDialogAction(
                DialogActionModel.DEFAULT_CANCELACTION );
    }

    /**
     * Arguments pass through unchanged; true tells the panel a row was found.
     */
    public boolean search(String columnName, String pattern, boolean startsWith, int startIndex ) {
        return DataPanel.ACCESSOR.selectRowByName(columnName, pattern, startsWith, startIndex);
    }
}
