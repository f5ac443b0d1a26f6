/*
 * Stand-in for the application framework's model, which could not be had: the constants that the
 * program sets at start, its steps, its version, its user folder and its debug output.
 */
package com.ixrofen.framework;

import com.ixrofen.framework.application.descriptor.InterfaceBuilder;
import com.ixrofen.framework.preferences.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class ApplicationModel {

	public static String LONG_APPNAME;
	public static String SHORT_APPNAME;
	public static String BUILD;
	public static int BETA_VERSION;
	public static int MAJOR_VERSION;
	public static int MINOR_VERSION;
	public static int SUBMINOR_VERSION;
	public static String MAIN_SUPPORT_EMAIL;
	public static String REGISTERED_FILE;
	public static String USERINTERFACE_FILE;
	public static String DEF_MANUAL_PATH;
	public static String PRODUCT_URL;

	public static boolean MACOSX_MODE = System.getProperty( "os.name" ).startsWith( "Mac" );

	public static InterfaceBuilder INTERFACE_BUILDER;

	public static JFrame MAIN_FRAME;

	static List<ApplicationStep> STEPS = new ArrayList<ApplicationStep>();

	/**
	 * Steps run in the order they are added.
	 */
	public static void addApplicationStep( ApplicationStep step ) {
		STEPS.add( step );
	}

	public static String getAppVersion() {
		return MAJOR_VERSION + "." + MINOR_VERSION + "." + SUBMINOR_VERSION;
	}

	/**
	 * The folder of the user's home named after SHORT_APPNAME, made when missing.
	 */
	public static File getAppUserPath() {
		File f = new File( System.getProperty( "user.home" ), SHORT_APPNAME );
		f.mkdirs();
		return f;
	}

	public static void starting() {
		Preferences.loadPreferences();
	}

	public static void debug( Object o ) {
		if ( o instanceof Throwable )
			( (Throwable)o ).printStackTrace();
		else
			System.err.println( o );
	}

}
