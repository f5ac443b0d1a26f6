/*
 * Checks each row's email against the regular expression kept in the preferences, falling back to
 * the default when the stored one does not compile. The first row that fails is selected and
 * coloured, checking stops there, and a dialog reports the result.
 */
package com.ixrofen.unimailer.data.actions;

import com.ixrofen.framework.log.Logger;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.framework.ui.table.SharedProperties;
import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.model.EMailData;
import com.ixrofen.unimailer.ui.UniMailerFactory;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;

public class CheckEmailAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		String str = Preferences.getPreference( "email", "format", UniMailerApplicationModel.DEFAULT_EMAIL_SYNTAX );					
		Pattern p = null;
		try {
			p = Pattern.compile( str );
		}
		catch( PatternSyntaxException pse ) {
			Preferences.setPreference( "email", "format", UniMailerApplicationModel.DEFAULT_EMAIL_SYNTAX );
			p = Pattern.compile( UniMailerApplicationModel.DEFAULT_EMAIL_SYNTAX );
			Logger.addInfo( "Wrong email regular expression, update to the default one" );
		}					
		// Clears the colouring left by an earlier check before looking again.
		DataPanel.ACCESSOR.setColorLine( null, null );
		boolean ok = true;
		for ( int i = 0; i < DataPanel.ACCESSOR.getModelCount(); i++ ) {
			EMailData mail = DataPanel.ACCESSOR.getModelItem( i );
			// Rows with a null or empty email are skipped, so they never count as errors.
			if ( mail.email != null && !"".equals( mail.email ) ) {
				Matcher m = p.matcher( mail.email );
				// find() accepts a match anywhere in the address, so a pattern that is not
				// anchored can pass text around a valid part.
				if ( !m.find() ) {
					DataPanel.ACCESSOR.selectRows( i, i );
					DataPanel.ACCESSOR.setColorLine( SharedProperties.ERROR_BGCOLOR, Color.BLACK );
					ok = false;
					// Only the first bad row is marked; the rows after it are not checked.
					break;
				}
			}
		}
		if ( ok == true )
			UniMailerFactory.buildAndShowInformationDialog( "No error found" );
		else
			UniMailerFactory.buildAndShowErrorDialog( "One email has a wrong syntax, please fix it and restart the check action" );
	}
}
