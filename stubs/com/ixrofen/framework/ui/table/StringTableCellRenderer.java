/*
 * Stand-in for the application framework's table renderer, which could not be had: rows take two
 * backgrounds in turn, rows in error take the error colour and disabled rows are greyed.
 */
package com.ixrofen.framework.ui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class StringTableCellRenderer extends DefaultTableCellRenderer {

	private Color background1, background2, foreground;

	public StringTableCellRenderer() {
	}

	public StringTableCellRenderer( Color background1, Color background2, Color foreground ) {
		this.background1 = background1;
		this.background2 = background2;
		this.foreground = foreground;
	}

	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
		Component c = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		paintRow( c, table, isSelected, row, background1, background2, foreground );
		return c;
	}

	static void paintRow( Component c, JTable table, boolean isSelected, int row, Color background1, Color background2, Color foreground ) {
		TableModel m = table.getModel();
		if ( !isSelected ) {
			c.setBackground( background1 == null ? table.getBackground() : ( row % 2 == 0 ? background1 : background2 ) );
			c.setForeground( foreground == null ? table.getForeground() : foreground );
			if ( m instanceof ErrorTableModel && ( (ErrorTableModel)m ).hasError( row ) )
				c.setBackground( SharedProperties.ERROR_BGCOLOR );
		}
		c.setEnabled( !( m instanceof EnableTableModel ) || ( (EnableTableModel)m ).isEnabled( row ) );
	}

}
