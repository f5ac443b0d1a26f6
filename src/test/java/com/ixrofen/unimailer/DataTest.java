/*
 * JUnit tests of the recipient grid in the Data tab, each run in a campaign of its own added
 * through Gui.campaign on the shared running program. Edits go through the grid's table model on
 * the event thread, and actions are fired by id. The message panes and dialogs those actions open
 * are answered through Gui. The tests cover typed rows and address checks, CSV, XLS and XLSX
 * imports, export and import of .dl lists, column and row operations, fill-in and search, and
 * saving the grid with its campaign. Column 0 holds the address and column 1 the Use flag, so
 * other columns start at index 2.
 */
package com.ixrofen.unimailer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.ui.table.SharedProperties;
import com.ixrofen.unimailer.actions.file.imp.CsvSpreadsheet;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.ui.UniMailerFrame;
import com.ixrofen.unimailer.ui.projects.ProjectPanel;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

public class DataTest {

	/**
	 * The table model behind the Data panel; the row and column indexes used with it are model
	 * indexes.
	 */
	static TableModel grid() {
		return DataPanel.ACCESSOR.getModel();
	}

	static JTable table() {
		// The first JTable found under the Data panel.
		return Gui.find( DataPanel.ACCESSOR, JTable.class ).get( 0 );
	}

	static String title() {
		JTabbedPane tabs = Gui.find( UniMailerFrame.ACCESSOR, JTabbedPane.class ).get( 0 );
		// The first label of the first tab; its text ends with the count of addresses.
		return Gui.find( tabs.getComponentAt( 0 ), JLabel.class ).get( 0 ).getText();
	}

	static void type( Object value, int row, int column ) {
		// Posted without waiting, because a refused value opens a modal message that would block
		// invokeAndWait.
		Gui.later( () -> grid().setValueAt( value, row, column ) );
	}

	static void select( int from, int to ) throws Exception {
		Gui.edt( () -> { table().getSelectionModel().setSelectionInterval( from, to ); return null; } );
	}

	/**
	 * An import needs a chosen file and a Yes answer; idle then waits for the event queue to
	 * finish the import.
	 */
	static void importSheet( File f ) throws Exception {
		Gui.action( "import" );
		Gui.choose( f );
		Gui.answer( "Yes" );
		Gui.idle();
	}

	@Test
	public void typingAddsRowsAndRefusesDuplicatesAndBadAddresses() throws Exception {
		Gui.campaign( "typing" );
		type( "ann@example.org", 0, 0 );
		Gui.idle();
		// After an address is typed in row 0, the grid must hold 11 rows.
		assertEquals( 11, grid().getRowCount() );
		// Duplicates are found regardless of case: an upper-case form of the row 0 address is
		// refused.
		type( "ANN@example.org", 1, 0 );
		assertEquals( "Email 'ANN@example.org' alreay in the list", Gui.answer( "OK" ) );
		// An address with nothing after the @ is refused as invalid.
		type( "bob@", 1, 0 );
		assertEquals( "Email 'bob@' is invalid", Gui.answer( "OK" ) );
		// Column 1 takes a Boolean; this unchecks the Use flag of row 0.
		type( Boolean.FALSE, 0, 1 );
		Gui.idle();
		assertEquals( Boolean.FALSE, grid().getValueAt( 0, 1 ) );
		// The invalid address stays in its row, flagged
		assertTrue( title().endsWith( " - 2 Emails" ), title() );
	}

	@Test
	public void spreadsheetsOfEachKindAreImported() throws Exception {
		Gui.campaign( "sheets" );
		File csv = File.createTempFile( "list", ".csv" );
		// The header and rows mix semicolons and commas and quote some cells. Email moves to
		// column 0 and Use to column 1 wherever they stood in the file, so Name ends at index 2.
		Files.write( csv.toPath(), Arrays.asList( "Name;\"Email\";Use", "\"Ann\";ann@example.org;true", "Bob,bob@example.org,false" ) );
		importSheet( csv );
		assertArrayEquals( new String[] { "Email", "Use", "Name" }, DataPanel.ACCESSOR.getDataNames() );
		assertEquals( "Ann", grid().getValueAt( 0, 2 ) );
		// The text false in the Use column becomes Boolean.FALSE.
		assertEquals( Boolean.FALSE, grid().getValueAt( 1, 1 ) );
		assertTrue( title().endsWith( " - 2 Emails" ), title() );

		// Repeats the checks for the older binary .xls and the newer .xlsx workbook formats.
		for ( Workbook wb : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() } ) {
			Sheet sh = wb.createSheet();
			Row r = sh.createRow( 0 );
			r.createCell( 0 ).setCellValue( "cid@example.org" );
			r.createCell( 1 ).setCellValue( "Cid" );
			// The sheet has no header row: the first column is taken as Email, the second is named
			// Data 2, and both rows are kept as data.
			sh.createRow( 1 ).createCell( 0 ).setCellValue( "dan@example.org" );
			File f = File.createTempFile( "list", wb instanceof HSSFWorkbook ? ".xls" : ".xlsx" );
			try ( OutputStream out = new FileOutputStream( f ) ) {
				wb.write( out );
			}
			importSheet( f );
			assertArrayEquals( new String[] { "Email", "Use", "Data 2" }, DataPanel.ACCESSOR.getDataNames() );
			assertEquals( "Cid", grid().getValueAt( 0, 2 ) );
			assertEquals( "dan@example.org", grid().getValueAt( 1, 0 ) );
			assertTrue( title().endsWith( " - 2 Emails" ), title() );
		}

		// A grid written as CSV, with an empty cell and values holding separators and quotes
		File written = File.createTempFile( "written", ".csv" );
		CsvSpreadsheet csvOut = new CsvSpreadsheet();
		// The third row is empty and null cells are written as empty. After import, Email moves to
		// 0 and Use is inserted at 1, so Name lands at 2 and City at 3.
		csvOut.reset( new DefaultTableModel( new Object[][] { { "Lee, Ann", "ann@example.org", null },
			{ null, "bob@example.org", "Rome; \"Italy\"" }, {} }, new Object[] { "Name", "Email", "City" } ) );
		try ( OutputStream out = new FileOutputStream( written ) ) {
			csvOut.write( out );
		}
		importSheet( written );
		assertEquals( "Lee, Ann", grid().getValueAt( 0, 2 ) );
		assertEquals( "Rome; \"Italy\"", grid().getValueAt( 1, 3 ) );

		// An empty file with an unknown extension is refused with an error message.
		File other = File.createTempFile( "list", ".txt" );
		Gui.action( "import" );
		Gui.choose( other );
		Gui.answer( "Yes" );
		assertEquals( "Error : Unknown file format", Gui.answer( "OK" ) );
	}

	@Test
	public void dataListsAreExportedAndImportedBack() throws Exception {
		Gui.campaign( "lists" );
		// Three rows: the second has no name, and the third has a semicolon in its name.
		Gui.recipients( "ann@example.org", "Ann", "bob@example.org", "", "cid@example.org", "Cid;Lee" );
		type( Boolean.FALSE, 1, 1 );
		File dl = new File( Files.createTempDirectory( "dl" ).toFile(), "list" );
		Gui.action( "dataExport" );
		Gui.choose( dl );
		// Export adds .dl to the chosen name and separates values with semicolons. It writes an
		// empty cell as a single space and a semicolon inside a value as %3B.
		assertEquals( Arrays.asList( "Email;Use;Name", "ann@example.org;true;Ann", "bob@example.org;false; ", "cid@example.org;true;Cid%3BLee" ),
			Files.readAllLines( new File( dl.getPath() + ".dl" ).toPath() ) );

		Gui.campaign( "lists back" );
		Gui.action( "dataImport" );
		// Importing a list asks a Yes question before showing its file chooser.
		Gui.answer( "Yes" );
		Gui.choose( new File( dl.getPath() + ".dl" ) );
		assertArrayEquals( new String[] { "Email", "Use", "Name" }, DataPanel.ACCESSOR.getDataNames() );
		assertEquals( "Ann", grid().getValueAt( 0, 2 ) );
		assertEquals( Boolean.FALSE, grid().getValueAt( 1, 1 ) );
		// On import, the single space comes back as an empty value and %3B as a semicolon.
		assertEquals( "", grid().getValueAt( 1, 2 ) );
		assertEquals( "Cid;Lee", grid().getValueAt( 2, 2 ) );

		File noEmail = File.createTempFile( "bad", ".dl" );
		Files.write( noEmail.toPath(), Arrays.asList( "Name;City", "Ann;Paris" ) );
		Gui.action( "dataImport" );
		Gui.answer( "Yes" );
		Gui.choose( noEmail );
		// A list without an Email header is refused, and the grid keeps its earlier rows.
		assertEquals( "Can't find the first line with the column name 'Email'", Gui.answer( "OK" ) );
		assertEquals( "ann@example.org", grid().getValueAt( 0, 0 ) );
	}

	static void renameHeader( int column ) {
		JTableHeader h = table().getTableHeader();
		// A double click (click count 2) five pixels inside the header of the given column starts
		// renaming it.
		Gui.later( () -> h.dispatchEvent( new MouseEvent( h, MouseEvent.MOUSE_CLICKED, 0, 0,
			h.getHeaderRect( column ).x + 5, 5, 2, false ) ) );
	}

	@Test
	public void columnsAreAddedRenamedAndRemoved() throws Exception {
		Gui.campaign( "columns" );
		Gui.recipients( "ann@example.org", "Ann" );
		Gui.action( "removeColumn" );
		JDialog d = Gui.dialog();
		// Selects the first entry in the list of removable columns. Email and Use never appear in
		// that list, so the entry is Name.
		Gui.edt( () -> { Gui.find( d, JList.class ).get( 0 ).setSelectedIndex( 0 ); return null; } );
		Gui.click( d, "OK" );
		Gui.idle();
		assertArrayEquals( new String[] { "Email", "Use" }, DataPanel.ACCESSOR.getDataNames() );
		Gui.action( "removeColumn" );
		assertEquals( "No columns to remove", Gui.answer( "OK" ) );

		Gui.action( "addColumn" );
		// The spaces around the name are dropped, as the column names checked below show.
		Gui.answer( "OK", " City " );
		Gui.action( "addColumn" );
		Gui.answer( "OK", "Zip" );
		assertArrayEquals( new String[] { "Email", "Use", "City", "Zip" }, DataPanel.ACCESSOR.getDataNames() );

		// Column 1 is the Use column, which cannot be renamed.
		renameHeader( 1 );
		assertEquals( "You cannot rename this column", Gui.answer( "OK" ) );
		renameHeader( 2 );
		// Names are compared regardless of case, so renaming City to ZIP clashes with Zip.
		Gui.answer( "OK", "ZIP" );
		assertEquals( "This column name is already used", Gui.answer( "OK" ) );
		renameHeader( 2 );
		Gui.answer( "OK", "Town" );
		assertEquals( "Town", table().getColumnName( 2 ) );
	}

	@Test
	public void rowsAreRemovedCheckedEnabledFilledAndSearched() throws Exception {
		Gui.campaign( "rows" );
		Gui.recipients( "ann@example.org", "Ann", "bob@example.org", "Bob", "cid@example.org", "", "dan@example.org", "Dan" );
		Gui.edt( () -> { table().clearSelection(); return null; } );
		// Removing rows needs a selection.
		Gui.action( "removeRow" );
		assertEquals( "No selected rows", Gui.answer( "OK" ) );
		select( 2, 3 );
		Gui.action( "removeRow" );
		// Removing two rows asks for confirmation; No keeps both rows.
		assertEquals( "Are you sure ?", Gui.answer( "No" ) );
		select( 3, 3 );
		// A single selected row is removed without asking, and row 3 is left empty.
		Gui.action( "removeRow" );
		Gui.idle();
		assertEquals( "", grid().getValueAt( 3, 0 ) == null ? "" : grid().getValueAt( 3, 0 ) );

		Gui.action( "checkEmail" );
		assertEquals( "No error found", Gui.answer( "OK" ) );
		// Sets the address on the row item directly, past the check that typing would run, so only
		// checkEmail catches it.
		Gui.edt( () -> { DataPanel.ACCESSOR.getModelItem( 1 ).email = "bob at example"; return null; } );
		Gui.action( "checkEmail" );
		assertEquals( "One email has a wrong syntax, please fix it and restart the check action", Gui.answer( "OK" ) );
		assertEquals( 1, table().getSelectedRow() );
		// The faulty row is selected and drawn with the error background.
		assertEquals( SharedProperties.ERROR_BGCOLOR, table().getSelectionBackground() );

		Gui.action( "disableAll" );
		Gui.idle();
		assertEquals( Boolean.FALSE, grid().getValueAt( 2, 1 ) );
		Gui.action( "enableAll" );
		Gui.idle();
		assertEquals( Boolean.TRUE, grid().getValueAt( 0, 1 ) );

		// Without overwrite, fill-in sets only empty cells. Row 0 keeps its name, while row 2,
		// whose name was empty, and row 6, an empty row inside the selection, get the value.
		select( 0, 6 );
		fill( "Name", "Someone", false );
		assertEquals( "Ann", grid().getValueAt( 0, 2 ) );
		assertEquals( "Someone", grid().getValueAt( 2, 2 ) );
		assertEquals( "Someone", grid().getValueAt( 6, 2 ) );
		// With overwrite, every selected row gets the value.
		fill( "Name", "All", true );
		assertEquals( "All", grid().getValueAt( 0, 2 ) );
		Gui.edt( () -> { table().clearSelection(); return null; } );
		Gui.action( "fillIn" );
		assertEquals( "No selected rows", Gui.answer( "OK" ) );
	}

	static void fill( String column, String value, boolean overwrite ) throws Exception {
		Gui.action( "fillIn" );
		JDialog d = Gui.dialog();
		Gui.edt( () -> {
			// The dialog's first combo box names the column, its first text field holds the value,
			// and its first check box turns on overwriting.
			Gui.find( d, JComboBox.class ).get( 0 ).setSelectedItem( column );
			Gui.find( d, JTextField.class ).get( 0 ).setText( value );
			Gui.find( d, JCheckBox.class ).get( 0 ).setSelected( overwrite );
			return null;
		} );
		Gui.click( d, "OK" );
		Gui.idle();
	}

	@Test
	public void searchDialogAndSearchBoxSelectMatchingRows() throws Exception {
		Gui.campaign( "search" );
		Gui.recipients( "ann@example.org", "Annie", "bob@example.org", "Bob", "cid@example.org", "Hannah" );
		Gui.action( "search" );
		JDialog d = Gui.dialog();
		List<JButton> buttons = Gui.find( d, JButton.class );
		// The search dialog has no Cancel button, unlike the fill-in dialog.
		assertFalse( buttons.stream().anyMatch( b -> "Cancel".equals( b.getText() ) ) );
		Gui.edt( () -> {
			Gui.find( d, JComboBox.class ).get( 0 ).setSelectedItem( "Name" );
			Gui.find( d, JTextField.class ).get( 0 ).setText( "ann" );
			return null;
		} );
		Gui.click( d, "Search from the beginning" );
		// The search in Name for ann ignores case, so rows 0 and 2 match. Searching from the
		// beginning finds row 0, and the next search finds row 2.
		assertEquals( 0, table().getSelectedRow() );
		Gui.click( d, "Search / Next search" );
		assertEquals( 2, table().getSelectedRow() );
		Gui.edt( () -> { Gui.find( d, JRadioButton.class ).get( 1 ).setSelected( true ); return null; } );
		Gui.click( d, "Search / Next search" );
		// With the second radio button selected, the same search matches no row: the selection is
		// cleared and Value not found is shown.
		assertEquals( -1, table().getSelectedRow() );
		assertTrue( Gui.find( d, JLabel.class ).stream().anyMatch( l -> "Value not found".equals( l.getText() ) ) );
		Gui.click( d, "OK" );
		Gui.action( "fillIn" );
		// Closing the search dialog left no selection, so fill-in refuses.
		assertEquals( "No selected rows", Gui.answer( "OK" ) );
		select( 0, 0 );
		Gui.action( "fillIn" );
		JDialog fill = Gui.dialog();
		assertTrue( Gui.find( fill, JButton.class ).stream().anyMatch( b -> "Cancel".equals( b.getText() ) ) );
		Gui.click( fill, "Cancel" );

		JToolBar tb = ApplicationModel.INTERFACE_BUILDER.getToolBarById( "Data" );
		JTextField box = Gui.find( tb, JTextField.class ).get( 0 );
		List<JButton> arrows = Gui.find( tb, JButton.class );
		// The last two toolbar buttons are taken as the down and up arrows of the search box.
		JButton down = arrows.get( arrows.size() - 2 ), up = arrows.get( arrows.size() - 1 );
		assertFalse( down.isEnabled() );
		Gui.edt( () -> {
			box.setText( "bob" );
			box.dispatchEvent( new java.awt.event.KeyEvent( box, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_B, 'b' ) );
			return null;
		} );
		// After the key release is sent to the box, which holds bob, both arrows are enabled.
		assertTrue( down.isEnabled() && up.isEnabled() );
		Gui.edt( () -> { table().clearSelection(); down.doClick(); return null; } );
		// From no selection, down finds the first matching row, row 1.
		assertEquals( 1, table().getSelectedRow() );
		Gui.edt( () -> { box.setText( "example" ); up.doClick(); return null; } );
		// Starting from row 1, up with example, which every address contains, moves to row 0.
		assertEquals( 0, table().getSelectedRow() );
	}

	/**
	 * The grid and its column widths are saved with the campaign and come back on reselecting it.
	 */
	@Test
	public void gridAndWidthsComeBackWithTheCampaign() throws Exception {
		File folder = Gui.campaign( "saved grid" );
		Gui.recipients( "ann@example.org", "Ann" );
		// doLayout applies the preferred width, so getWidth returns the width actually laid out.
		Gui.edt( () -> { table().getColumnModel().getColumn( 2 ).setPreferredWidth( 123 ); table().doLayout(); return null; } );
		int width = table().getColumnModel().getColumn( 2 ).getWidth();
		Gui.edt( () -> ProjectPanel.INSTANCE.selectProject( "default" ) );
		// Selecting another campaign must have saved this one's grid to userdata.dat and its
		// widths to columnswidth.bin in its folder.
		assertTrue( new File( folder, "userdata.dat" ).exists() && new File( folder, "columnswidth.bin" ).exists() );
		Gui.edt( () -> ProjectPanel.INSTANCE.selectProject( "saved grid" ) );
		assertEquals( "Ann", grid().getValueAt( 0, 2 ) );
		// The saved width comes back as the column's preferred width.
		assertEquals( width, table().getColumnModel().getColumn( 2 ).getPreferredWidth() );
	}

}
