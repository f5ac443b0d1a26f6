/*
 * Saves the data panel's column names and rows to a .dl file the user picks, in the text format
 * that ImportAction reads back.
 */
package com.ixrofen.unimailer.data.actions;

import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.model.EMailData;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.AbstractAction;

public class ExportAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {				
		// Brings the data panel to the front before the file chooser opens.
		UniMailerFrame.ACCESSOR.select( DataPanel.ACCESSOR );
		export( FileManager.getSelectedFile( false, "dl", "Data list (*.dl)" ) );
	}
	
	/**
	 * Writes a UTF-8 file with ';' between fields: column names first, then one line per non-empty
	 * row. A null file does nothing. Within a field '%' is written "%25" and ';' "%3B".
	 */
	public static void export( File f ) {
		
		if ( f != null ) {
			
			try {
				BufferedWriter bw = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( f ), "UTF-8" ) );
				DataPanel dp = DataPanel.ACCESSOR;
				for ( int i = 0; i < dp.getDataNameCount(); i++ ) {
					if ( i > 0)
						bw.write( ";" );
					bw.write( escape( dp.getDataName( i ) ) );
				}
				bw.newLine();
				
				try {
					for ( int i = 0; i < dp.getModelCount(); i++ ) {
						EMailData mail = dp.getModelItem( i );
						boolean empty = mail.empty();
						if ( !empty ) {
							// Each row starts with its email and its enabled flag as true or
							// false, so the loop below writes the remaining columns from index 2,
							// looking each value up by its column name.
							bw.write( escape( mail.email ) + ";" + mail.enabled );					
							for ( int j = 2; j < dp.getDataNameCount(); j++ ) {												
								String val = mail.getData( dp.getDataName( j ) );
								bw.write( ";" );
								// An empty or missing value is written as one space. ImportAction
								// splits lines with StringTokenizer, which drops empty fields, so
								// without the space the values after it would move one column to
								// the left.
								if ( val != null ) {
									if ( "".equals( val ) )
										val = " ";
									bw.write( escape( val ) );
								}
								else
									bw.write( " " );							
							}
							bw.newLine();
						}	
					}
				} finally {
					// Closing in finally releases the file even when a write fails part way
					// through.
					bw.close();
				}
			} catch (IOException e2) {
				UniMailerFactory.buildAndShowErrorDialog( "Can't save :" + e2.getMessage() );
			}
		}
		
	}

	private static String escape( String value ) {
		// % is escaped first; done the other way round, the % in %3B would be escaped again. For
		// example, a;b%c is written as a%3Bb%25c.
		return value.replace( "%", "%25" ).replace( ";", "%3B" );
	}

}
