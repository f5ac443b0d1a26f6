/*
 * Clears the enabled flag on every row of the data model, then repaints the panel so the table
 * shows the change.
 */
package com.ixrofen.unimailer.data.actions;

import com.ixrofen.unimailer.data.ui.DataPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DisabledAllAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		for ( int i = 0; i < DataPanel.ACCESSOR.getModelCount(); i++ ) {
			DataPanel.ACCESSOR.getModelItem( i ).enabled = false;
		}
		DataPanel.ACCESSOR.repaint();
	}

}
