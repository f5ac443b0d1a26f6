/*
 * Opens a RegisteredDialog and, if it was confirmed, passes its name and key to
 * Manager.registered, reporting acceptance, rejection or an exception message in a dialog.
 */
package com.ixrofen.unimailer.ui;

import com.ixrofen.p3.Manager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Register the product
 */
class RegisteredAction extends AbstractAction {

    public RegisteredAction() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RegisteredDialog dialog = new RegisteredDialog();
        dialog.setVisible( true );
        if ( dialog.isOk() ) {
            String name = dialog.getUser();
            // getKey may return null for an empty field, so Manager.registered can receive a null
            // key.
            String key = dialog.getKey();

            try {

                if ( Manager.registered( name, key ) ) {
                    UniMailerFactory.buildAndShowInformationDialog( "Thank you, UniMailer is now activated. Please restart the application" );
                } else {
                    UniMailerFactory.buildAndShowErrorDialog( "Wrong name or key, please check for your registered name and key (remove extra spaces...)" );
                }
            } catch (Exception ex) {

                // An exception from the check shows its message and prints the stack trace.
                UniMailerFactory.buildAndShowErrorDialog( ex.getMessage() );
                ex.printStackTrace();
            }
        }
    }

}
