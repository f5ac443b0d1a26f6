/*
 * The contract a file format implements: read or write a table with named columns, rows of string
 * cells, a known email column, and an optional TableModel to read from.
 */
package com.ixrofen.unimailer.actions.file.imp;

import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.table.TableModel;

public interface Spreadsheet {

	public void read(InputStream inputStream) throws Exception;

	public void write(OutputStream outputStream) throws Exception;

	public int getColumnCount();

	public int getRowCount();

	public String getColumnName(int column);

	public int getColumnEmail();

	public String getValueAt(int rowIndex, int columnIndex);

	public void reset(TableModel newMailDataModel);
}
