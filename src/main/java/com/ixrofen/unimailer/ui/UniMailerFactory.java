/*
 * Static helpers for common Swing dialogs, all parented to the main frame through
 * UniMailerFrame.ACCESSOR, plus one cached project file chooser. Callers get typed results: a
 * boolean for yes/no, a raw option code for a choice, or the entered text.
 */
package com.ixrofen.unimailer.ui;

import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class UniMailerFactory {

	/**
	 * Created on the first request and reused after that, so the chosen directory and filter carry
	 * over between calls.
	 */
	private static JFileChooser projectChooser = null;
	public static JFileChooser buildProjectFileChooser() {
		if ( projectChooser != null ) return projectChooser;
		
		JFileChooser jfc = new JFileChooser();
		projectChooser = jfc;
		jfc.setFileSelectionMode( JFileChooser.FILES_ONLY );
		
		// Directories are accepted so the user can navigate through them. Files match only when
		// the path ends in ".pre", compared in lower case, so "A.PRE" is also accepted.
		jfc.setFileFilter( new FileFilter() {
			public String getDescription() {
				return "*.pre (editix project file)";
			}
			public boolean accept( File f ) {
				return ( f.isDirectory() || f.toString().toLowerCase().endsWith( ".pre" ) );
			}
		});
		
		return jfc;
	}

	public static void buildAndShowErrorDialog( String s ) {
		JOptionPane.showMessageDialog
			( UniMailerFrame.ACCESSOR, s , "Error" , JOptionPane.ERROR_MESSAGE );
	}

	/**
	 * 
	 * @param s
	 * @return TRUE if YES, FALSE if NO
	 */
	public static boolean buildAndShowConfirmDialog( String s ) {
		// The pane offers Yes, No and Cancel. Only Yes gives true, so Cancel and closing the
		// window both count as a no.
		return JOptionPane.showConfirmDialog
			( UniMailerFrame.ACCESSOR , s ) == JOptionPane.YES_OPTION;
	}

	public static void buildAndShowWarningDialog( String s ) {
		JOptionPane.showMessageDialog
			( UniMailerFrame.ACCESSOR, s , "Warning" , JOptionPane.WARNING_MESSAGE );
	}

	public static String buildAndShowInputDialog( String message ) {
		// The parent is the frame's first child, which for a JFrame is its root pane. The result
		// is null when the user cancels.
		return JOptionPane.showInputDialog
			( UniMailerFrame.ACCESSOR.getComponent( 0 ) , message );
	}

	public static String buildAndShowInputDialog( String message , String initialValue ) {
		// The initial value fills the text field in advance. Cancel returns null rather than the
		// initial value.
		return JOptionPane.showInputDialog
			( UniMailerFrame.ACCESSOR.getComponent( 0 ) , message, initialValue );
	}

	public static void buildAndShowInformationDialog( String s ) {
		JOptionPane.showMessageDialog
			( UniMailerFrame.ACCESSOR, s , "Info" , JOptionPane.INFORMATION_MESSAGE );
	}

	public static int buildAndShowChoiceDialog( String message ) {
		// Returns the raw JOptionPane code: YES_OPTION, NO_OPTION, or CLOSED_OPTION if the dialog
		// is dismissed.
		return JOptionPane.showConfirmDialog
			( UniMailerFrame.ACCESSOR , 
					message , 
					"Choice" , 
					JOptionPane.YES_NO_OPTION );
	}

	/**
	 * Each call returns a new, empty pane, and no content type is set here.
	 */
	public static JEditorPane getHTMLEditorPane() {
		return new JEditorPane();
	}

}
