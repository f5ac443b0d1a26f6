/*
 * Asks for a column name and, when the trimmed entry is not blank, appends it after the existing
 * data column names. A cancelled dialog or a blank name changes nothing.
 */
package com.ixrofen.unimailer.data.actions;

import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddColumnAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		String[] names = DataPanel.ACCESSOR.getDataNames();		
		String t = UniMailerFactory.buildAndShowInputDialog( "Choose a column name" );
		if ( t != null ) {
			t = t.trim();
			if ( t.length() > 0 ) {				
				// Copies the names into an array one slot longer so the new name goes last; three
				// names give four slots, with the new one at index 3.
				String[] newNames = new String[ names.length + 1 ];
				for ( int i = 0; i < names.length; i++ ) {
					newNames[ i ] = names[ i ];
				}
				newNames[ newNames.length - 1 ] = t;
				DataPanel.ACCESSOR.setDataNames( newNames );
			}
		}			
	}

}
