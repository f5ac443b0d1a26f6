/*
 * Sets the application's identity and licence checks before the interface starts. A static
 * initializer runs once when the class loads. It fills in the preference file name, application
 * names, version numbers, resource file names, and the licence manager's current and previous file
 * names and edition signatures. It then initialises the application model. start() creates the
 * model, builds the window title from the licence state, and ends the process after the register
 * action when an evaluation has run out.
 */
package com.ixrofen.unimailer.main.step;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.ApplicationStepAdapter;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.p3.Manager;
import com.ixrofen.unimailer.UniMailerApplicationModel;

public class ModelStep extends ApplicationStepAdapter {

	static {

		Preferences.PREF_FILENAME = "pref3.prop";
		UniMailerApplicationModel.LONG_APPNAME = "Unimailer";
		UniMailerApplicationModel.SHORT_APPNAME = "unimailer";
		UniMailerApplicationModel.BUILD = "170915";
		UniMailerApplicationModel.BETA_VERSION = 0;

		UniMailerApplicationModel.MAJOR_VERSION = 3;
		UniMailerApplicationModel.MINOR_VERSION = 0;
		UniMailerApplicationModel.SUBMINOR_VERSION = 1;

		UniMailerApplicationModel.MAIN_SUPPORT_EMAIL = "support@product.example";

		UniMailerApplicationModel.REGISTERED_FILE = "unimail3.reg";
		UniMailerApplicationModel.USERINTERFACE_FILE = "unimail.xml";
		UniMailerApplicationModel.DEF_MANUAL_PATH = "http://www.product.example/doc/manual3/";

		UniMailerApplicationModel.PRODUCT_URL = "http://www.product.example";

		Manager.PREVIOUS_FILES = new String[] {
			".sysun7", ".sysun8", ".sysun5", ".sysun6",
			".sysun1", ".sysun2",
			".syseda1", ".syseda2",
			".sysun3", ".sysun4"
		};

		Manager.CURRENT_PRO_FILE1 = ".sysun9";
		Manager.CURRENT_PRO_FILE2 = ".sysun10";

		Manager.PERS_SIGNATURE = "upers3";
		Manager.PROF_SIGNATURE = "uprof3";
		Manager.STUD_SIGNATURE = "ustud3";
		Manager.ENT_SIGNATURE = "uent3";

		// These calls come last, so both see every setting assigned above.
		UniMailerApplicationModel.init();
		UniMailerApplicationModel.starting();

	}

	public void start( String[] args ) {

		new UniMailerApplicationModel();

		String title = UniMailerApplicationModel.getTitle();

		if ( Manager.isFree() )
			title += " - Free Version";

		if ( !Manager.hasValidRegisteredFile() ) {

			// Evaluation
			int nb = Manager.lastRegisteredDay();
			// Suffixes are appended in order, so a free, unregistered copy with 12 days left ends
			// with " - Free Version - 12 Day evaluation version".
			title += " - " + nb + " Day evaluation version";

		} else {
			// Registered
			String userType = "";

			// Only the first matching edition is named; a registration matching none of the three
			// gets an empty suffix after the user name.
			if ( Manager.isForPersonal() )
				userType = " For home/academic usage";
			else if ( Manager.isForProfessional() )
				userType = " For professional usage";
			else if ( Manager.isForStudent() )
				userType = " For student usage";

			title += " - Registered version by " + Manager.getUser() + userType;
		}

		UniMailerApplicationModel.setTitle( title );

		// Zero or fewer remaining days stop the program only when there is no valid registered
		// file, so registered copies go on whatever the day count.
		if ( Manager.lastRegisteredDay() <= 0 && !Manager.hasValidRegisteredFile() ) {
			// Expired evaluation: show the register action then quit
			ApplicationModel.INTERFACE_BUILDER.getActionById( "register" ).actionPerformed( null );
			System.exit(0);
		}

	}
}
