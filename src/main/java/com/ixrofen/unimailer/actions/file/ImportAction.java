/*
 * Imports an xlsx, xls or csv file into the data panel. It runs only after the user picks a file
 * and confirms overwriting the current data. The file is parsed by the spreadsheet type chosen
 * from its extension. Each row becomes one mail entry, keyed by the non-email column names. Any
 * failure is logged and shown in an error dialog.
 */
package com.ixrofen.unimailer.actions.file;

import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.ixrofen.unimailer.actions.file.imp.Spreadsheet;
import com.ixrofen.unimailer.actions.file.imp.SpreadsheetFactory;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.model.EMailData;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.AbstractAction;

/**
 * Import a spreadsheet file (xlsx, xls or csv)
 */

public class ImportAction extends AbstractAction {

    public void actionPerformed(ActionEvent ev) {

		// Switches the frame to the data panel before the dialogs open.
		UniMailerFrame.ACCESSOR.select(DataPanel.ACCESSOR);

		File f = FileManager.getSelectedFile(
			true,
			new String[]{
				"xlsx",
				"xls",
				"csv"
			},
			new String[]{
				"Microsoft Excel 2007 and later (*.xlsx)",
				"Microsoft Excel (*.xls)",
				"Comma-separated values File (*.csv)",
			}
		);

        // Short-circuit evaluation means the confirm dialog appears only when a file was chosen.
        if (
			f != null &&
            UniMailerFactory.buildAndShowConfirmDialog
                ("Please confirm this operation, it will overwrite your current data\nNote that all your data are stored by UniMailer here :"+
					UniMailerApplicationModel.getAppUserPath())
		) {
            try {
                imp(f);
            } catch (Exception ex) {
				UniMailerApplicationModel.debug(ex);
                UniMailerFactory.buildAndShowErrorDialog("Error : " + ex.getMessage());
            }
        }
    }

	private void imp(File f) throws Exception {

		Spreadsheet spreadsheet = SpreadsheetFactory.getInstance().getSpreadsheet(f);

		FileInputStream fis = new FileInputStream(f);

		try {
			spreadsheet.read(fis);
		} finally {
			fis.close();
		}

		// Fill the data panel

		DataPanel dp = DataPanel.ACCESSOR;

		// One slot per column except the email column. For example, three columns with the email
		// column at index 1 give names from columns 0 and 2.
		String[] names = new String[spreadsheet.getColumnCount()-1];

		for (int i=0,j=0;i<spreadsheet.getColumnCount();i++) {
			if (i!=spreadsheet.getColumnEmail()) {
				names[j++] = spreadsheet.getColumnName(i);
			}
		}

		// Reset only once the names are built, so a sheet without an email column keeps the data.
		dp.resetModel();
		dp.setDataNames(names);

		EMailData m;
		for (int i=0;i<spreadsheet.getRowCount();i++) {
			m = new EMailData();
			// A "Use" column, matched ignoring case, overrides this with whether its cell equals
			// "true" ignoring case. That cell is still stored as data.
			m.enabled = true; // Default
			m.email = spreadsheet.getValueAt(i, spreadsheet.getColumnEmail());
			for (int j=0;j<spreadsheet.getColumnCount();j++) {
				if (j!=spreadsheet.getColumnEmail()) {
					if ("Use".equalsIgnoreCase(spreadsheet.getColumnName(j))) {
						m.enabled = "true".equalsIgnoreCase(spreadsheet.getValueAt(i, j));
					}
					m.setData(spreadsheet.getColumnName(j), spreadsheet.getValueAt(i, j));
				}
			}
			dp.addModelItem(m);
		}

		// After all imported rows, one empty entry is appended before the table refreshes.
		dp.addModelItem( new EMailData() );
		dp.updateTable();

	}
}
