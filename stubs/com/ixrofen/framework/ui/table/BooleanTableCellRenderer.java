/*
 * Stand-in for the application framework's check box renderer, which could not be had; its rows
 * are painted as StringTableCellRenderer paints them.
 */
package com.ixrofen.framework.ui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BooleanTableCellRenderer extends JCheckBox implements TableCellRenderer {

	private Color background1, background2, foreground;

	public BooleanTableCellRenderer() {
		setHorizontalAlignment( CENTER );
	}

	public BooleanTableCellRenderer( Color background1, Color background2, Color foreground ) {
		this();
		this.background1 = background1;
		this.background2 = background2;
		this.foreground = foreground;
	}

	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
		setSelected( Boolean.TRUE.equals( value ) );
		setOpaque( true );
		if ( isSelected ) {
			setBackground( table.getSelectionBackground() );
			setForeground( table.getSelectionForeground() );
		}
		StringTableCellRenderer.paintRow( this, table, isSelected, row, background1, background2, foreground );
		return this;
	}

}
