/*
 * Checks the editor text by resolving it against a table that maps every data column name to a
 * bracketed placeholder, then shows either a success dialog or the resolver's error message.
 */
package com.ixrofen.unimailer.template.actions;

import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

public class CheckAction extends AbstractEditAction {

    public CheckAction() {
    }

    public void actionPerformed(ActionEvent actionEvent) {
	String message = getEditor().getText();
	Hashtable table = new Hashtable();
	for (int i=0; i<DataPanel.ACCESSOR.getDataNameCount(); i++) {
	    String name = DataPanel.ACCESSOR.getDataName(i);
	    // For example, column "name" maps to "[name]". The resolved text is discarded; only
	    // whether resolve throws matters.
	    table.put(name, "[" + name + "]");
	}
	try {
	    Toolkit.resolve(table, message);
	    UniMailerFactory.buildAndShowInformationDialog( "Fields checked" );
	} catch (Exception e) {
	    UniMailerFactory.buildAndShowErrorDialog( "Error found : "+e.getMessage() );
	}
    }
}
