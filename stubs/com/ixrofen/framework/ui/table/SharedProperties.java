/*
 * Stand-in for the application framework's shared table colours, which could not be had.
 */
package com.ixrofen.framework.ui.table;

import java.awt.Color;

public class SharedProperties {

	public static Color ERROR_BGCOLOR = new Color( 255, 120, 120 );

}
