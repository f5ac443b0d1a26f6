package com.ixrofen.unimailer.main.step;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import java.awt.Color;

/**
 * UniMailer's own look and feel, on Plastic
 */
public class UniMailerLookAndFeel extends PlasticLookAndFeel {

	/**
	 * Background of the campaign list
	 */
	public static final Color DARK_BLACK = new Color( 45, 45, 50 );

	public String getName() {
		return "UniMailer";
	}

}
