package com.ixrofen.unimailer.actions.file.imp;

import java.io.File;
import java.util.Map;

/**
 * Picks the spreadsheet reader for a file by its extension. It returns a new instance on each call
 * from a lazily created single factory, and throws when there is no extension or it is not csv,
 * xlsx or xls.
 */
public class SpreadsheetFactory {

	private static SpreadsheetFactory INSTANCE;

	private SpreadsheetFactory() {
	}

	public static SpreadsheetFactory getInstance() {
		if (INSTANCE==null) {
			INSTANCE = new SpreadsheetFactory();
		}
		return INSTANCE;
	}

	public Spreadsheet getSpreadsheet(File f) throws Exception {
		// Lowercased first, so "List.XLSX" ends in "xlsx" and gets the xlsx reader.
		String name = f.getName().toLowerCase();
		int loc = name.lastIndexOf(".");
		if (loc>-1) {
			String end = name.substring(loc+1);

			// Standard CSV
			if ("csv".equals(end))
				return new CsvSpreadsheet();

			// Xls 2007+
			if ("xlsx".equals(end)) {
				return new XlsxSpreadsheet();
			}

			// Excel
			if ("xls".equals(end)) {
				return new XlsSpreadsheet();
			}

			throw new Exception("Unknown file format");
		} else
			throw new Exception("Unknown file format");
	}

	private Map<String, Spreadsheet> model;

}
