/*
 * Builds an in-memory table from rows of strings passed in by subclass readers. The first
 * non-empty row is treated as a header unless it holds an '@'. The email column is the first cell
 * holding '@'. When a TableModel is set through reset, column and row queries read from it instead
 * of the parsed data.
 */
package com.ixrofen.unimailer.actions.file.imp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableModel;

public abstract class AbstractSpreadsheet implements Spreadsheet {

	/**
	 * A delegate set by reset takes precedence over the parsed columns. Before any column is added
	 * the count is 0.
	 */
	public int getColumnCount() {
		if (delegate!=null)
			return delegate.getColumnCount();
		if (columns==null)
			return 0;
		return columns.size();
	}

	protected void addColumn(String c) {
		if (columns==null)
			columns = new ArrayList<String>();
		columns.add(c);
	}

	public String getColumnName(int column) {
		if (delegate!=null)
			return delegate.getColumnName(column);
		return columns.get(column);
	}

	public void reset(TableModel tableModel) {
		this.delegate = tableModel;
	}

	public int getColumnEmail() {
		return columnEmail;
	}

	/**
	 * Returns the index of the first cell containing '@', or -1 when none does.
	 */
	protected int getEmailLocation(String[] rowValues) {
		for (int i=0;i<rowValues.length;i++) {
			if (rowValues[i].indexOf("@")>-1)
				return i;
		}
		return -1;
	}

	protected void setColumns(String[] columnNames) {
		for (int i=0;i<columnNames.length;i++)
			addColumn(columnNames[i]);
	}

	private boolean isEmptyLine(String[] data) {
		for (int i=0;i<data.length;i++) {
			if (!"".equals(data[i]))
				return false;
		}
		return true;
	}

	/**
	 * Example: a first line "Name,Mail" has no '@' and becomes the header, leaving the email
	 * column at -1. The next row "Bob,bob@x" then sets it to 1. A first line "Bob,bob@x" instead
	 * gets headers "Data 1", "Data 2", is kept as a row, and sets the email column to 1.
	 */
	protected void readLine(String[] tokens) {

		if (isEmptyLine(tokens))
			return;

		if (!checkHeader) {

			int eml = getEmailLocation(tokens);

			if (eml==-1) {
				// Columns definition
				setColumns(tokens);
			} else {
				String[] cols = new String[tokens.length];
				for (int i=0;i<tokens.length;i++) {
					cols[i] = "Data "+(i+1);
				}
				setColumns(cols);
				addRow( tokens );
			}

			columnEmail = eml;
			checkHeader = true;
		} else {
			// Once found, the email column is fixed. Later rows are only searched while it is
			// still -1.
			if (columnEmail==-1)
				columnEmail = getEmailLocation(tokens);
			addRow(tokens);
		}
	}


	public int getRowCount() {
		if (delegate!=null)
			return delegate.getRowCount();
		if (rows==null)
			return 0;
		return rows.size();
	}

	public String getValueAt(int row, int column) {
		if (delegate!=null) {
			Object o = delegate.getValueAt(row, column);
			if (o==null)
				return null;
			return o.toString();
		}
		List<String> l = rows.get(row);
		if (l!=null && l.size()>column)
			return l.get(column);
		return null;
	}

	public void setValueAt(int row, int column, String value) {
		List<String> l = rows.get(row);
		if (l==null) { // Init
			l = new ArrayList<String>();
			rows.set(row, l);
		}
		l.set(column, value);
	}

	private List<String> columns = null;
	private TableModel delegate = null;
	/**
	 * Stays 0 until readLine has seen a first non-empty row.
	 */
	protected int columnEmail = 0;
	private List< List<String> > rows = null;
	private boolean checkHeader = false;

	private void addRow(String[] rowValues) {
		if (rows==null)
			rows = new ArrayList<List<String>>();
		rows.add( Arrays.asList(rowValues) );
	}

}
