/*
 * Stand-in for the application framework's preferences, which could not be had: values by group
 * and name, saved in PREF_FILENAME inside the user's application folder.
 */
package com.ixrofen.framework.preferences;

import com.ixrofen.framework.ApplicationModel;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Preferences {

	public static String PREF_FILENAME = "pref.prop";

	public static final String SYSTEM_GP = "system";

	private static Properties PREFS = new Properties();

	private static File getFile() {
		return new File( ApplicationModel.getAppUserPath(), PREF_FILENAME );
	}

	public static void loadPreferences() {
		PREFS = new Properties();
		File f = getFile();
		if ( f.exists() ) {
			try {
				InputStream in = new FileInputStream( f );
				try {
					PREFS.load( in );
				} finally {
					in.close();
				}
			} catch ( Exception e ) {
				ApplicationModel.debug( e );
			}
		}
	}

	public static void savePreferences() {
		try {
			OutputStream out = new FileOutputStream( getFile() );
			try {
				PREFS.store( out, ApplicationModel.LONG_APPNAME );
			} finally {
				out.close();
			}
		} catch ( Exception e ) {
			ApplicationModel.debug( e );
		}
	}

	public static String getPreference( String group, String name, String def ) {
		return PREFS.getProperty( group + "." + name, def );
	}

	public static boolean getPreference( String group, String name, boolean def ) {
		String v = getPreference( group, name, (String)null );
		return v == null ? def : Boolean.parseBoolean( v );
	}

	/**
	 * A rectangle is stored as "x,y,width,height".
	 */
	public static Rectangle getPreference( String group, String name, Rectangle def ) {
		String v = getPreference( group, name, (String)null );
		if ( v == null )
			return def;
		String[] p = v.split( "," );
		return new Rectangle( Integer.parseInt( p[ 0 ] ), Integer.parseInt( p[ 1 ] ), Integer.parseInt( p[ 2 ] ), Integer.parseInt( p[ 3 ] ) );
	}

	/**
	 * A stored value is the chosen item, so it comes back as the first one.
	 */
	public static String[] getPreference( String group, String name, String[] def ) {
		String v = getPreference( group, name, (String)null );
		return v == null ? def : new String[] { v };
	}

	public static void setPreference( String group, String name, String value ) {
		PREFS.setProperty( group + "." + name, value );
	}

	public static void setRawPreference( String group, String name, Object value ) {
		if ( value instanceof Rectangle ) {
			Rectangle r = (Rectangle)value;
			value = r.x + "," + r.y + "," + r.width + "," + r.height;
		}
		setPreference( group, name, String.valueOf( value ) );
	}

}
