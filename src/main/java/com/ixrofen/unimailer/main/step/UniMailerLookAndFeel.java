package com.ixrofen.unimailer.main.step;

import java.awt.Color;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * UniMailer's own look and feel, on Metal
 */
public class UniMailerLookAndFeel extends MetalLookAndFeel {

	/**
	 * Background of the campaign list
	 */
	public static final Color DARK_BLACK = new Color( 45, 45, 50 );

	public String getName() {
		return "UniMailer";
	}

}
