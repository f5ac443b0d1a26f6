/*
 * Stand-in for the application framework's check box editor, which could not be had.
 */
package com.ixrofen.framework.ui.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.table.TableModel;

public class BooleanTableCellEditor extends DefaultCellEditor {

	/**
	 * @param model the table's model; the table writes the value to it when the edit stops
	 */
	public BooleanTableCellEditor( TableModel model ) {
		super( new JCheckBox() );
		( (JCheckBox)getComponent() ).setHorizontalAlignment( JCheckBox.CENTER );
	}

}
