/*
 * Stand-in for the application framework's table model of rows that can be in error, which could
 * not be had.
 */
package com.ixrofen.framework.ui.table;

public interface ErrorTableModel {

	public boolean hasError( int row );

}
