/*
 * Stand-in for the application framework's file list renderer, which could not be had: a file is
 * shown by its name, with its path as tooltip.
 */
package com.ixrofen.framework.ui.list;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class FileListCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		JLabel l = (JLabel)super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		if ( value instanceof File ) {
			l.setText( ( (File)value ).getName() );
			l.setToolTipText( value.toString() );
		}
		return l;
	}

}
