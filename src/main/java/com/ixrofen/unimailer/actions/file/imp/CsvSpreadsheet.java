package com.ixrofen.unimailer.actions.file.imp;

import com.ixrofen.framework.preferences.Preferences;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class CsvSpreadsheet extends AbstractSpreadsheet {

	public void read(InputStream inputStream) throws Exception {

		// Encoding comes from preference CSV/DefaultEncoding (UTF-8 if unset); write uses the same
		// so files round-trip.
		InputStreamReader isr =
			new InputStreamReader(
				inputStream,
				Preferences.getPreference("CSV", "DefaultEncoding", "UTF-8")
			);

		BufferedReader br = new BufferedReader(isr);

		String line = null;
		while( (line = br.readLine()) != null ) {
			if ("".equals(line))
				continue;
			readLine( line );
		}
	}

	public void write(OutputStream out) throws Exception {
		OutputStreamWriter osw =
			new OutputStreamWriter(
				out,
				Preferences.getPreference("CSV", "DefaultEncoding", "UTF-8")
			);
		BufferedWriter bw = new BufferedWriter( osw );
		try {
			// Columns
			for (int i=0;i<getColumnCount();i++) {
				if (i>0)
					bw.write(",");
				bw.write( quote( getColumnName(i) ) );
			}
			bw.newLine();

			// The last row is left out, and rows are separated by newlines with none after the
			// final row.
			for (int i=0;i<getRowCount()-1;i++) {

				if (i>0) bw.newLine();

				for (int j=0;j<getColumnCount();j++) {

					bw.write( quote( getValueAt(i, j) ) );
					if (j!=getColumnCount()-1)
						bw.write(",");
				}

			}
		} finally {
			// Closing the writer also closes the caller's stream.
			bw.close();
		}
	}

	private void readLine(String line) {
		String[] tokens = splitLine(line);
		readLine( tokens );
	}

	private String[] splitLine(String line) {

		// The separator is a regex: both ',' and ';' split, but not inside quotes; split also
		// drops trailing empty fields, e.g. "a,b,," gives [a, b].
		String[] elements = line.split( separator );

		// Strip surrounding quotes

		for (int i=0;i<elements.length;i++) {
			// At most one leading and one trailing quote are removed; inside a quoted field a
			// doubled quote gives one.
			if (elements[i].startsWith("\"")) {
				elements[i] = elements[i].substring(1).replace("\"\"", "\"");
			}
			if (elements[i].endsWith("\"")) {
				elements[i] = elements[i].substring(0, elements[i].length()-1);
			}
		}

		return elements;
	}

	/**
	 * A null value is written empty; a value holding ',', ';' or '"' is quoted, with its quotes
	 * doubled.
	 */
	private String quote(String value) {
		if (value==null)
			return "";
		if (value.indexOf(',')>-1 || value.indexOf(';')>-1 || value.indexOf('"')>-1)
			return "\"" + value.replace("\"", "\"\"") + "\"";
		return value;
	}

	// ',' or ';' followed by an even number of quotes, so outside any quoted field
	private String separator = "[,;](?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";

}
