package com.ixrofen.unimailer.main.step;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

import java.awt.Color;

/**
 * UniMailer's own look and feel, on Plastic XP
 */
public class UniMailerLookAndFeel extends PlasticXPLookAndFeel {

	/**
	 * Background of the campaign list
	 */
	public static final Color DARK_BLACK = new Color( 45, 45, 50 );

	public String getName() {
		return "UniMailer";
	}

}
