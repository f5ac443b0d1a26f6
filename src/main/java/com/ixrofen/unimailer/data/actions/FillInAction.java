/*
 * Opens a dialog that fills one chosen column with a single value, warning and stopping when no
 * table row is selected.
 */
package com.ixrofen.unimailer.data.actions;

import com.ixrofen.framework.dialog.DialogManager;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FillInAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		
		if ( DataPanel.ACCESSOR.getSelectedRows().length == 0 ) {
			UniMailerFactory.buildAndShowWarningDialog( "No selected rows" );
			return;
		}
		
		FillPanel fp = new FillPanel();
		
		int ret = DialogManager.showDialog(
			UniMailerFrame.ACCESSOR,
			"Fill with a value",
			"Fill a column selection with a value",
			"This dialog will fill your column and rows selection with a same text value",
			null,
			fp,
			new Dimension( 300, 300 )
		);
		// Only an OK press applies the fill. The panel's column, value and overwrite choice are
		// passed to the data panel's fillColumn.
		if ( ret == DialogManager.OK_ID)
			DataPanel.ACCESSOR.fillColumn( fp.getColumn(), fp.getValue(), fp.canOverwrite() );
	}

}
