/*
 * Shows the about dialog over the main frame, first resetting the dialog manager's default size to
 * 370 by 500, then passing the product name, the version and build from UniMailerApplicationModel,
 * a link, a logo path and a subtitle.
 */
package com.ixrofen.unimailer.ui;

import com.ixrofen.framework.dialog.DialogManager;
import com.ixrofen.framework.dialog.about.AboutDialog;
import com.ixrofen.unimailer.UniMailerApplicationModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Show the about dialog
 */
public class AboutAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        DialogManager.resetDefaultSize( new Dimension(370,500) );

        AboutDialog.showDialog( UniMailerFrame.ACCESSOR,
                "UniMailer",
                UniMailerApplicationModel.getAppVersion(),
                UniMailerApplicationModel.BUILD,
                "http://www.vendor.example",
                "images/logo.png",
                "Marketing Mailer",
                ""
        );
    }

}
