/*
 * Stand-in for the application framework's file choosers, which could not be had. Each gives the
 * chosen file or folder, or null when cancelled.
 */
package com.ixrofen.framework.ui.toolkit;

import com.ixrofen.framework.ApplicationModel;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileManager {

	public static File getSelectedFile( boolean open, String ext, String description ) {
		return getSelectedFile( open, new String[] { ext }, new String[] { description } );
	}

	/**
	 * One filter per extension; a saved name without an extension takes the chosen filter's.
	 */
	public static File getSelectedFile( boolean open, String[] exts, String[] descriptions ) {
		JFileChooser fc = new JFileChooser();
		for ( int i = 0; i < exts.length; i++ )
			fc.addChoosableFileFilter( new FileNameExtensionFilter( descriptions[ i ], exts[ i ] ) );
		fc.setFileFilter( fc.getChoosableFileFilters()[ 1 ] );
		int r = open ? fc.showOpenDialog( ApplicationModel.MAIN_FRAME ) : fc.showSaveDialog( ApplicationModel.MAIN_FRAME );
		if ( r != JFileChooser.APPROVE_OPTION )
			return null;
		File f = fc.getSelectedFile();
		if ( !open && f.getName().indexOf( '.' ) == -1 && fc.getFileFilter() instanceof FileNameExtensionFilter )
			f = new File( f.getPath() + "." + ( (FileNameExtensionFilter)fc.getFileFilter() ).getExtensions()[ 0 ] );
		return f;
	}

	public static File getSelectedDirectory() {
		return getSelectedDirectory( null, null );
	}

	public static File getSelectedDirectory( File start, String title ) {
		JFileChooser fc = new JFileChooser( start );
		fc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
		if ( title != null )
			fc.setDialogTitle( title );
		if ( fc.showOpenDialog( ApplicationModel.MAIN_FRAME ) != JFileChooser.APPROVE_OPTION )
			return null;
		return fc.getSelectedFile();
	}

}
