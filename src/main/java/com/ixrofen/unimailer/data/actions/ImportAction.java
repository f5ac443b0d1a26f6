/*
 * Replaces the data panel's rows with those read from a .dl file the user chooses after confirming
 * the overwrite. The header line sets the column names and finds the email column and the Use or
 * Enabled column; each later line becomes one row, and one blank enabled row is added at the end.
 */
package com.ixrofen.unimailer.data.actions;

import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.model.EMailData;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;

public class ImportAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		UniMailerFrame.ACCESSOR.select( DataPanel.ACCESSOR );
		if ( UniMailerFactory.buildAndShowConfirmDialog( "Please confirm this operation, it will overwrite your current data\nNote that all your data are stored by UniMailer here :" + UniMailerApplicationModel.getAppUserPath() ) ) {
			imp( FileManager.getSelectedFile( true, "dl", "Data list (*.dl)" ) );
		}
	}
	
	/**
	 * Reads the format ExportAction writes: the first line holds column names separated by ';' and
	 * must contain an "Email" column. "%3B" and "%25" in a field give back ';' and '%'. A null file
	 * does nothing.
	 */
	public static void imp( File f ) {
		if ( f != null ) {			
			try {
				BufferedReader br = new BufferedReader( new InputStreamReader( new FileInputStream( f ), "UTF-8" ) );
				try {
					DataPanel dp 		= DataPanel.ACCESSOR;
					String[] names 		= null;
					// error stays true until a column named Email in any case is found; email and
					// enabled hold column indices, -1 while not found.
					boolean error		= true;
					String line			= null;
					int email			= -1;
					int enabled			= -1;
					line = br.readLine();
					if ( line != null ) {
						StringTokenizer st = new StringTokenizer( line, ";" );
						int idx = 0;
						names 	= new String[ st.countTokens() ];					
						while ( st.hasMoreTokens() ) {
							names[ idx ] = unescape( st.nextToken() );
							// If several columns are named Email the last one wins, while the
							// enabled test checks for -1 so the first Use or Enabled column is
							// kept.
							if ( "Email".equalsIgnoreCase( names[ idx ] ) ) {
								error = false;
								email = idx;
							}
							else
							if ( "Use".equalsIgnoreCase( names[ idx ] ) && enabled == -1 ) {
								enabled = idx;
							}
							else
							if ( "Enabled".equalsIgnoreCase( names[ idx ] ) && enabled == -1 ) {
								enabled = idx;
							}
							idx++;
						}
						// Without an Email column the import stops before the model is reset, so
						// the current data stay as they were.
						if ( error ) {
							UniMailerFactory.buildAndShowErrorDialog( "Can't find the first line with the column name 'Email'" );
							return;
						}			
						dp.resetModel();
						dp.setDataNames( names );
						
					}
					while ( ( line = br.readLine() ) != null ) {
						StringTokenizer st = new StringTokenizer( line, ";" );
						String token 	   = null;
						int index	   	   = 0;
						
						EMailData mail 	   = new EMailData();
						
						while ( st.hasMoreTokens() ) {																				
							// Tokens are trimmed before unescaping, so the single space
							// ExportAction writes for an empty value comes back as an empty
							// string. StringTokenizer skips empty fields, so a;;b gives two
							// tokens.
							token = unescape( st.nextToken().trim() );
							if ( index == email ) {
								mail.email = token;
							}
							else
							if ( index == enabled ) {
								// Only the exact text true enables a row; TRUE or any other value
								// leaves it disabled.
								mail.enabled = "true".equals( token );
							}								
							else
								mail.setData( dp.getDataName( index ), token );
							index++;
						}
						// Every line adds a row, so a blank line adds a row with no email.
						dp.addModelItem( mail );
					}
					dp.addModelItem( new EMailData( "", true ) );					
					dp.updateTable();
					
				} finally {					
					try {
						br.close();
					} catch ( IOException e ) { }
				}
			} catch (FileNotFoundException e1) {
				// A file that cannot be opened shows an error; other IOExceptions end the import
				// without a message.
				UniMailerFactory.buildAndShowErrorDialog( "Can't read file : " + e1.getMessage() );
				return;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				return;
			}
		}
		
	}

	private static String unescape( String field ) {
		// %3B is decoded before %25, the reverse of escape, so %253B becomes %3B and not ;.
		return field.replace( "%3B", ";" ).replace( "%25", "%" );
	}

}
