/*
 * Stand-in for the licence manager, which could not be had. It accepts no key, so the program
 * stays an evaluation: 30 days counted from the first run, whose date is kept in the user's home
 * under CURRENT_PRO_FILE1.
 */
package com.ixrofen.p3;

import java.io.File;
import java.nio.file.Files;

public class Manager {

	public static String[] PREVIOUS_FILES;
	public static String CURRENT_PRO_FILE1;
	public static String CURRENT_PRO_FILE2;
	public static String PERS_SIGNATURE;
	public static String PROF_SIGNATURE;
	public static String STUD_SIGNATURE;
	public static String ENT_SIGNATURE;

	private static final int EVALUATION_DAYS = 30;
	private static final long DAY = 24L * 60 * 60 * 1000;

	public static boolean hasValidRegisteredFile() {
		return false;
	}

	/**
	 * No key is valid here.
	 */
	public static boolean registered( String name, String key ) {
		return false;
	}

	public static boolean isFree() {
		return false;
	}

	public static boolean isForPersonal() {
		return false;
	}

	public static boolean isForProfessional() {
		return false;
	}

	public static boolean isForStudent() {
		return false;
	}

	public static String getUser() {
		return null;
	}

	/**
	 * The first call writes the first run's time; an unreadable record, or one later than now,
	 * leaves no day.
	 *
	 * @return the days left of the evaluation, at most 30
	 */
	public static int lastRegisteredDay() {
		File f = new File( System.getProperty( "user.home" ), CURRENT_PRO_FILE1 );
		long now = System.currentTimeMillis();
		try {
			if ( !f.exists() )
				Files.write( f.toPath(), Long.toString( now ).getBytes( "UTF-8" ) );
			long first = Long.parseLong( new String( Files.readAllBytes( f.toPath() ), "UTF-8" ).trim() );
			if ( first > now )
				return 0;
			return (int)( EVALUATION_DAYS - ( now - first ) / DAY );
		} catch ( Exception e ) {
			return 0;
		}
	}

}
