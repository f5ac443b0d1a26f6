/*
 * Stand-in for the application framework's dialog manager, which could not be had.
 */
package com.ixrofen.framework.dialog;

import com.ixrofen.framework.dialog.actions.DialogActionModel;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JComponent;

public class DialogManager {

	public static final int OK_ID = 0;
	public static final int CANCEL_ID = 1;

	private static DialogActionModel DEFAULT_MODEL = new DialogActionModel();
	private static Dimension DEFAULT_SIZE = new Dimension( 400, 300 );

	public static DialogActionModel getDefaultDialogActionModel() {
		return DEFAULT_MODEL;
	}

	/**
	 * The size of the next dialogs shown without one.
	 */
	public static void resetDefaultSize( Dimension size ) {
		DEFAULT_SIZE = size;
	}

	/**
	 * Shows a modal dialog with one button per action of the default model.
	 *
	 * @return OK_ID when closed by OK, else CANCEL_ID
	 */
	public static int showDialog( Frame owner, String title, String header, String description, Icon icon, JComponent content, Dimension size ) {
		BasicOKCancelDialogComponent d = new BasicOKCancelDialogComponent( owner, title, header, description, icon, DEFAULT_MODEL );
		d.setUI( content );
		d.setSize( size == null ? DEFAULT_SIZE : size );
		d.setLocationRelativeTo( owner );
		d.setVisible( true );
		return d.isOk() ? OK_ID : CANCEL_ID;
	}

}
