/*
 * Builds the form shown by the fill dialog: a combo box of the data panel's column names, a text
 * field for the value and an overwrite check box. The getters read these back after the dialog
 * closes.
 */
package com.ixrofen.unimailer.data.actions;

import com.ixrofen.unimailer.data.ui.DataPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FillPanel extends JPanel {
	JLabel lblColumn = new JLabel();
	JComboBox cbColumn = new JComboBox();
	JLabel lblValue = new JLabel();
	JTextField tfValue = new JTextField();
	JCheckBox cb = new JCheckBox( "Overwrite non empty value" );
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	
	public FillPanel() {
		try {
			// A layout error is only printed, and the constructor goes on, so the combo box below
			// is still filled.
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Column names are read once, when the panel is built; a column added later shows up only
		// in a new panel.
		for ( int i = 0; i < DataPanel.ACCESSOR.getDataNameCount(); i++ ) 
			cbColumn.addItem( 
				DataPanel.ACCESSOR.getDataName( i )
			);
		
	}
	
	/**
	 * True when the check box is ticked, which lets the fill replace values that are not empty.
	 */
	public boolean canOverwrite() {
		return cb.isSelected();
	}
	
	public String getValue() {
		return tfValue.getText();
	}
	
	public String getColumn() {
		// Returns null when nothing is selected, as when the data panel has no column names.
		return ( String )cbColumn.getSelectedItem();
	}
	
	
	void jbInit() throws Exception {
		lblColumn.setText("Column name :");
		setLayout(gridBagLayout1);
		lblValue.setText("Value :");
		tfValue.setSelectionStart(11);
		tfValue.setText("");
		// Row 0 holds the column label and combo box, row 1 the value label and the field spanning
		// two cells, row 2 the check box; the combo box and the field stretch horizontally.
		add(lblColumn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(33, 7, 0, 0), 0, 0));
		add(cbColumn, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(33, 7, 0, 20), 149, 0));
		add(lblValue, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(14, 7, 32, 0), 0, 0));
		add(tfValue, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 10, 32, 20), 216, 0));
		add( cb, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(14, 7, 32, 0), 0, 0));		
	}

}
