/*
 * Chooses and installs the Swing look and feel named in the interface preferences. The choices are
 * a DEFAULT entry followed by every installed look and feel name, and on Mac OS X Aqua
 * customisations are also loaded into UIManager. DEFAULT keeps the current look on Mac OS X and
 * elsewhere maps to UniMailerLookAndFeel, as UNIMAILER always does. Any other name is turned into
 * an installed class name and created by reflection, with Plastic used when that fails.
 */
package com.ixrofen.unimailer.main.step;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.ApplicationStep;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.framework.log.Logger;
import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import java.util.ArrayList;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.netbeans.swing.plaf.aqua.AquaLFCustoms;

/**
 * Activate the lookAndFeel stored in the preferences
 */
public class LookAndFeelApplicationStep implements ApplicationStep {

	@Override
	public boolean isFinal() {
		return false;
	}

	@Override
	public void start( String[] args ) {

		UIManager.LookAndFeelInfo lfi[] =
			    UIManager.getInstalledLookAndFeels();

		// A real lookAndFeel
		ArrayList a = new ArrayList();
		a.add( "DEFAULT" );
		for ( int i = 0; lfi != null && i < lfi.length; i++ )
			a.add( lfi[ i ].getName() );

		String t[] = new String[ a.size() ];
		for ( int i = 0; i < a.size(); i++ )
			t[ i ] = (String)a.get( i );

		// The list of choices is passed as the default and the first element of the returned array
		// is used; that default array starts with DEFAULT.
		String pref = Preferences.getPreference( "interface", "lookAndFeel", t )[0];

		if ( UniMailerApplicationModel.MACOSX_MODE ) {
			a.add( "UNIMAILER" );
			UIManager.put( "tabContainer.controlButtons.disabled", Boolean.TRUE );

			// Customizing the native lookAndFeel
			AquaLFCustoms o = new AquaLFCustoms();
			Object keysAndValues[] = o.createApplicationSpecificKeysAndValues();
			// The customisation array alternates keys and values, so it is walked two entries at a
			// time and each pair goes into UIManager.
			for ( int i = 0; i<keysAndValues.length; i+=2 ) {
				UIManager.put( keysAndValues[i], keysAndValues[i+1] );
			}

		}

		LookAndFeel laf = null;

		if ( "DEFAULT".equals( pref ) ) {
			if ( UniMailerApplicationModel.MACOSX_MODE ) {
				// Keep the default lookAndFeel
				laf = UIManager.getLookAndFeel();
			} else
				pref = UniMailerLookAndFeel.class.getName();
		} else
			if ( "UNIMAILER".equals( pref ) ) {
				// Can be used on other OS too
				pref = UniMailerLookAndFeel.class.getName();
			}

		try {

			if ( laf == null ) {
				// A name matching an installed look and feel is swapped for its class name; a
				// value that matches none, such as the UniMailerLookAndFeel class name, is loaded
				// as a class name as it stands.
				for ( int i = 0; i<lfi.length; i++ )
					if ( lfi[ i ].getName().equals( pref ) )
						pref = lfi[ i ].getClassName();

				if ( pref != null )
					laf = (LookAndFeel)( Class.forName( pref ).newInstance() );
			}

		} catch( Throwable tr ) {
			// Any failure while loading or creating the class is logged, and PlasticLookAndFeel is
			// installed instead.
			Logger.addWarning( "Can't use this lookAndFeel " + pref );
			laf = new PlasticLookAndFeel();
		}

		if ( laf != null ) {
			try {
				UIManager.setLookAndFeel( laf );
			} catch( Exception e ) {
				ApplicationModel.debug( e );
			}
		}
	}

	@Override
	public void stop() {

	}

}
