/*
 * Stand-in for the application framework's toolkit, which could not be had: image icons, field
 * resolution in texts, and folder removal.
 */
package com.ixrofen.framework.app.toolkit;

import java.io.File;
import java.net.URL;
import java.util.Map;

import javax.swing.ImageIcon;

public class Toolkit {

	/**
	 * @return the icon of a classpath image, or null when there is none
	 */
	public static ImageIcon getImageIcon( String path ) {
		URL u = ClassLoader.getSystemResource( path );
		return u == null ? null : new ImageIcon( u );
	}

	/**
	 * Replaces each "${name}" by the map's value for name.
	 *
	 * @return the resolved text, null for a null text
	 * @throws Exception for a name that the map lacks or an unclosed "${"
	 */
	public static String resolve( Map map, String text ) throws Exception {
		if ( text == null )
			return null;
		StringBuilder sb = new StringBuilder();
		int from = 0, start;
		while ( ( start = text.indexOf( "${", from ) ) > -1 ) {
			int end = text.indexOf( '}', start );
			if ( end == -1 )
				throw new Exception( "Unclosed field at " + text.substring( start ) );
			String name = text.substring( start + 2, end );
			Object value = map.get( name );
			if ( value == null )
				throw new Exception( "Unknown field ${" + name + "}" );
			sb.append( text, from, start ).append( value );
			from = end + 1;
		}
		return sb.append( text.substring( from ) ).toString();
	}

	/**
	 * @return true when the folder is gone
	 */
	public static boolean removeDirectoryAndContent( File dir ) {
		File[] content = dir.listFiles();
		if ( content != null )
			for ( File f : content )
				if ( f.isDirectory() )
					removeDirectoryAndContent( f );
				else
					f.delete();
		dir.delete();
		return !dir.exists();
	}

}
