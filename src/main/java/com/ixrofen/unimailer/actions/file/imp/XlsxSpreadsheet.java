package com.ixrofen.unimailer.actions.file.imp;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reuses the POI sheet logic of the xls class, but reads and writes the 2007+ format through
 * XSSFWorkbook.
 */
public class XlsxSpreadsheet extends XlsSpreadsheet {

	public void read(InputStream inputStream) throws Exception {
		read( new XSSFWorkbook(inputStream) );
	}

	public void write(OutputStream out) throws Exception {
		XSSFWorkbook wb = null;
		write( wb = new XSSFWorkbook() );
		wb.write( out );
	}

}
