/*
 * Stand-in for the application framework's table model of rows that can be disabled, which could
 * not be had.
 */
package com.ixrofen.framework.ui.table;

public interface EnableTableModel {

	public boolean isEnabled( int row );

}
