package com.ixrofen.unimailer.actions.file.imp;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Reads and writes the old Excel format through POI. read turns each defined row of the first
 * sheet into strings and passes them to readLine. write puts the column names in row 0 and the
 * data rows below them. The workbook variants are protected so the xlsx subclass can reuse them
 * with another workbook type.
 */
public class XlsSpreadsheet extends AbstractSpreadsheet {

	protected void read(Workbook wb) {

		Sheet sheet = wb.getSheetAt( 0 );

		for (int rowIndex = 0; rowIndex <= sheet.getLastRowNum(); rowIndex++) {

			Row row = sheet.getRow( rowIndex );

			// Undefined rows are skipped
			if (row == null)
				continue;

			// getLastCellNum is one past the last cell, so first 2 and last 5 give three values.
			// Cells left of the first defined cell are not included, so such a row starts further
			// left than its neighbours.
			String[] rowValues = new String[ row.getLastCellNum() -row.getFirstCellNum() ];
			int deltaIndex = 0;

			for (int cellIndex = row.getFirstCellNum(); cellIndex < row.getLastCellNum(); cellIndex++) {

				Cell cell = row.getCell( cellIndex );

				String val = null;

				// Gaps inside the row become empty strings, which keeps the later cells at their
				// positions.
				if (cell == null) {
					val = "";
				} else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
					// Numbers come out as double text, e.g. 42 becomes "42.0".
					val = cell.getNumericCellValue() +"";
				} else if (cell.getCellType() == Cell.CELL_TYPE_BOOLEAN) {
					val = cell.getBooleanCellValue() +"";
				} else if (cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
					// A formula gives the result saved with the file; an error result, the formula.
					int type = cell.getCachedFormulaResultType();
					if (type == Cell.CELL_TYPE_NUMERIC)
						val = cell.getNumericCellValue() +"";
					else if (type == Cell.CELL_TYPE_BOOLEAN)
						val = cell.getBooleanCellValue() +"";
					else if (type == Cell.CELL_TYPE_STRING)
						val = cell.getStringCellValue();
					else
						val = cell.getCellFormula();
				} else {
					// Every other cell type, including text, is read as a string.
					val = cell.getStringCellValue();
				}

				rowValues[deltaIndex++] = val;
			}

			readLine( rowValues );
		}
	}

	protected void write(Workbook wb) {
		Sheet sh = wb.createSheet();
		// Write columns
		Row row = sh.createRow( 0 );
		for (int i=0;i<getColumnCount();i++) {
			row.createCell(i).setCellValue( getColumnName(i) );
		}

		// The loop stops one row before getRowCount, so the last row is not written.
		for (int i=0;i<getRowCount()-1;i++) {

			// Data rows are shifted down by one because row 0 holds the column names.
			row = sh.createRow(i+1);

			for (int j=0;j<getColumnCount();j++) {
				row.createCell(j).setCellValue( 
					getValueAt(i, j)
				);
			}

		}
	}

	public void write(OutputStream out) throws Exception {
		Workbook wb = null;
		write( wb = new HSSFWorkbook() );
		wb.write( out );
	}

	public void read(InputStream inputStream) throws Exception {
		read( new HSSFWorkbook(inputStream) );
	}
}
