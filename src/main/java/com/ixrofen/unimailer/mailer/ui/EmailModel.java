/*
 * Read access to a sequence of EMailData, by count and by index.
 */
package com.ixrofen.unimailer.mailer.ui;

import com.ixrofen.unimailer.model.EMailData;

public interface EmailModel {

    int getEmailSize();

    EMailData getEmail( int index );
    
}
