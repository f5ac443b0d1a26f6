/*
 * Replaces the editor text with a text file chosen in a document chooser, decoded in the encoding
 * picked there. "DEFAULT" means the platform charset via FileReader. It then records the file's
 * directory as the message path.
 */
package com.ixrofen.unimailer.template.actions;

import com.ixrofen.unimailer.template.ui.DocumentFileChooser;
import com.ixrofen.unimailer.template.ui.TemplatePanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;

public class ImportTextAction extends AbstractEditAction { 

    public ImportTextAction() {
    }

    public void actionPerformed(ActionEvent actionEvent) {
	UniMailerFrame.ACCESSOR.select( TemplatePanel.ACCESSOR );
	DocumentFileChooser dfc = new DocumentFileChooser();
	if (dfc.showOpenDialog(UniMailerFrame.ACCESSOR)==JFileChooser.APPROVE_OPTION) {
	    File f = dfc.getSelectedFile();
	    if (f!=null) {
		String enc = dfc.getSelectedEncoding();
		try {
		    BufferedReader br = null;
		    if ("DEFAULT".equals( enc ) ) {
			br = new BufferedReader( new FileReader( f ) );
		    } else {
			br = new BufferedReader( new InputStreamReader( new FileInputStream( f ), enc ) );
		    }
		    try {
			String line = null;
			StringBuffer sb = new StringBuffer();
			// readLine drops line terminators, so each line is rejoined with "\n". A "\r\n" file
			// therefore comes back with "\n" only, and non-empty text always ends with a newline.
			while ( (line = br.readLine() ) != null ) {
			    sb.append(line).append( "\n" );
			}
			// The editor and the message path change only after the whole file has been read. A
			// read error, or an unknown encoding, leaves both as they were and shows a dialog.
			getEditor().setText( sb.toString() );
			// The message path is the directory of the imported file
			setMessagePath( f.getParent() );
		    } finally {
			br.close();
		    }
		} catch (FileNotFoundException fe) {
		    UniMailerFactory.buildAndShowErrorDialog( "Can't read file : "+fe.getMessage() );
		} catch (IOException ioe) {
		    UniMailerFactory.buildAndShowErrorDialog( "Can't read file : "+ioe.getMessage() );
		}
	    }
	}
    }
}
