/*
 * Tests of the Message tab, each in a campaign of its own and working on the shared editor through
 * small helpers. They cover field insertion, field checks and the preview, the From and To fields,
 * undo and redo, and cut, copy, paste and find and replace. They also cover exporting and
 * importing text in a chosen encoding, and templates that hold attachments, headers, resource
 * folder and body. File dialogs are found by the chooser type they contain and answered through
 * Gui.choose.
 */
package com.ixrofen.unimailer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.template.ui.AttachPanel;
import com.ixrofen.unimailer.template.ui.DocumentFileChooser;
import com.ixrofen.unimailer.template.ui.EditingPanel;
import com.ixrofen.unimailer.template.ui.TemplatePanel;
import com.ixrofen.unimailer.ui.projects.ProjectPanel;

import java.awt.Component;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

public class TemplateTest {

	static JTextComponent editor() {
		return EditingPanel.ACCESSOR.getEditor();
	}

	static List<JTextField> fields() {
		// In the order of the panel, index 0 is From and index 1 is To.
		return Gui.find( TemplatePanel.ACCESSOR, JTextField.class );
	}

	static Action action( String id ) {
		return ApplicationModel.INTERFACE_BUILDER.getActionById( id );
	}

	@Test
	public void fieldsAreInsertedCheckedAndPreviewed() throws Exception {
		Gui.campaign( "fields" );
		// With only the Email and Use columns there is no field insertField can offer.
		Gui.edt( () -> { DataPanel.ACCESSOR.setDataNames( new String[] { "Email", "Use" } ); return null; } );
		Gui.action( "insertField" );
		assertTrue( Gui.answer( "OK" ).startsWith( "There're no data field to insert." ) );

		Gui.recipients( "ann@example.org", "Ann" );
		// Caret 8 is after "<b>Dear ", 3 characters of tag plus 5, so the field lands inside the
		// bold tag.
		Gui.edt( () -> { editor().setText( "<b>Dear </b>" ); editor().setCaretPosition( 8 ); return null; } );
		Gui.action( "insertField" );
		// OK in the field dialog takes the Name field, which the Data tab now has.
		Gui.click( Gui.dialog(), "OK" );
		assertEquals( "<b>Dear ${Name}</b>", editor().getText() );
		Gui.action( "checkFields" );
		assertEquals( "Fields checked", Gui.answer( "OK" ) );

		JTabbedPane tabs = Gui.find( EditingPanel.ACCESSOR, JTabbedPane.class ).get( 0 );
		Gui.edt( () -> { tabs.setSelectedIndex( 1 ); return null; } );
		String preview = Gui.find( tabs, JEditorPane.class ).get( 0 ).getText();
		// The preview shows each field name in brackets instead of a value.
		assertTrue( preview.contains( "Dear [Name]" ), preview );
		// While the preview tab is shown, every button of the editing toolbar is disabled.
		for ( Component c : ApplicationModel.INTERFACE_BUILDER.getToolBarById( "TemplateEditing" ).getComponents() )
			assertFalse( c.isEnabled() );
		Gui.edt( () -> { tabs.setSelectedIndex( 0 ); return null; } );
		// Back on the edit tab, the toolbar is enabled again, checked here on component 3.
		assertTrue( ApplicationModel.INTERFACE_BUILDER.getToolBarById( "TemplateEditing" ).getComponent( 3 ).isEnabled() );

		Gui.edt( () -> { editor().setText( "Dear ${Nme}" ); return null; } );
		Gui.action( "checkFields" );
		assertEquals( "Error found : Unknown field ${Nme}", Gui.answer( "OK" ) );
	}

	@Test
	public void headerFieldsShowWhenEmptyAndToStaysTheEmail() throws Exception {
		Gui.campaign( "headers" );
		JTextField from = fields().get( 0 ), to = fields().get( 1 );
		// The From background while empty, used to see that it changes once text is typed.
		java.awt.Color empty = from.getBackground();
		Gui.edt( () -> { from.setText( "me@example.org" ); return null; } );
		assertNotEquals( empty, from.getBackground() );
		// To always shows ${Email} and cannot be edited.
		assertEquals( "${Email}", to.getText() );
		assertFalse( to.isEnabled() );
	}

	@Test
	public void undoRedoFollowTheEditsAndStartEmptyOnEachCampaign() throws Exception {
		Gui.campaign( "undo" );
		assertFalse( action( "undo" ).isEnabled() );
		// replaceSelection goes through the editor as a user edit, so it becomes an undo step.
		Gui.edt( () -> { editor().setCaretPosition( 0 ); editor().replaceSelection( "Hello" ); return null; } );
		assertTrue( action( "undo" ).isEnabled() );
		assertFalse( action( "redo" ).isEnabled() );
		Gui.action( "undo" );
		Gui.idle();
		assertEquals( "", editor().getText() );
		assertTrue( action( "redo" ).isEnabled() );
		Gui.action( "redo" );
		Gui.idle();
		assertEquals( "Hello", editor().getText() );
		Gui.campaign( "undo 2" );
		// Opening another campaign starts with an empty undo history.
		assertFalse( action( "undo" ).isEnabled() );
	}

	@Test
	public void cutCopyPasteAndFindReplace() throws Exception {
		Gui.campaign( "editing" );
		// Selecting 0 to 4 takes "one " with its space, so the cut leaves "two one".
		Gui.edt( () -> { editor().setText( "one two one" ); editor().select( 0, 4 ); return null; } );
		Gui.action( "cut" );
		Gui.edt( () -> { editor().setCaretPosition( editor().getDocument().getLength() ); return null; } );
		Gui.action( "paste" );
		Gui.idle();
		// The cut text is pasted at the end: "two one" plus "one " gives "two oneone ".
		assertEquals( "two oneone ", editor().getText() );
		Gui.edt( () -> { editor().select( 0, 3 ); return null; } );
		Gui.action( "copy" );
		Gui.edt( () -> { editor().setCaretPosition( 0 ); return null; } );
		Gui.action( "paste" );
		Gui.idle();
		// "two" copied from the start is pasted at position 0, doubling it.
		assertEquals( "twotwo oneone ", editor().getText() );

		Gui.action( "findReplace" );
		Gui.idle();
		JDialog d = null;
		// The find and replace dialog is found among the showing windows by the FindReplacePanel
		// it holds.
		for ( java.awt.Window w : java.awt.Window.getWindows() )
			if ( w.isShowing() && w instanceof JDialog && !Gui.find( w, com.ixrofen.findreplace.FindReplacePanel.class ).isEmpty() )
				d = (JDialog)w;
		JDialog dialog = d;
		List<JTextField> f = Gui.find( dialog, JTextField.class );
		Gui.edt( () -> { f.get( 0 ).setText( "one" ); f.get( 1 ).setText( "1" ); editor().setCaretPosition( 0 ); return null; } );
		Gui.click( dialog, "Find next" );
		// From caret 0 the first match is the "one" after "twotwo ".
		assertEquals( "one", editor().getSelectedText() );
		Gui.click( dialog, "Replace" );
		// Replace swaps only the selected match; Replace all then changes the remaining "one".
		assertEquals( "twotwo 1one ", editor().getText() );
		Gui.click( dialog, "Replace all" );
		assertEquals( "twotwo 11 ", editor().getText() );
		Gui.click( dialog, "Find next" );
		// With no "one" left, the dialog reports Not found in a label.
		assertTrue( Gui.find( dialog, JLabel.class ).stream().anyMatch( l -> "Not found".equals( l.getText() ) ) );
		Gui.edt( () -> { dialog.setVisible( false ); return null; } );
	}

	static void chooseWithEncoding( File f, String encoding ) throws Exception {
		// The file chooser is found inside the dialog that holds it, and the encodings combo box
		// is its accessory.
		DocumentFileChooser fc = Gui.find( Gui.dialogWith( DocumentFileChooser.class ), DocumentFileChooser.class ).get( 0 );
		JComboBox encodings = Gui.find( fc.getAccessory(), JComboBox.class ).get( 0 );
		// Every item from index 1 on must be a charset that can encode.
		for ( int i = 1; i < encodings.getItemCount(); i++ )
			assertTrue( Charset.forName( (String)encodings.getItemAt( i ) ).canEncode(), (String)encodings.getItemAt( i ) );
		Gui.edt( () -> { encodings.setSelectedItem( encoding ); return null; } );
		Gui.choose( f );
	}

	@Test
	public void textIsExportedAndImportedInAnEncoding() throws Exception {
		Gui.campaign( "text" );
		File dir = Files.createTempDirectory( "text" ).toFile();
		File f = new File( dir, "body.txt" );
		Gui.edt( () -> { editor().setText( "Élise à l'été\n" ); return null; } );
		Gui.action( "exportText" );
		chooseWithEncoding( f, "ISO-8859-1" );
		// The text is 14 characters and ISO-8859-1 writes each accented letter as one byte, so the
		// file is 14 bytes.
		assertEquals( 14, f.length() );
		Gui.edt( () -> { editor().setText( "" ); return null; } );
		Gui.action( "importText" );
		chooseWithEncoding( f, "ISO-8859-1" );
		assertEquals( "Élise à l'été\n", editor().getText() );
		// Importing a text file also sets the message resource folder to the file's folder.
		assertEquals( dir.getPath(), TemplatePanel.ACCESSOR.getMessagePath() );
	}

	/**
	 * A template exported to a file and imported back, and the message saved with the campaign,
	 * bring back attachments, headers, resource location and body.
	 */
	@Test
	public void templatesAreExportedImportedAndSavedWithTheCampaign() throws Exception {
		Gui.campaign( "template" );
		File dir = Files.createTempDirectory( "files" ).toFile();
		File a = new File( dir, "a.pdf" ), b = new File( dir, "b.txt" );
		a.createNewFile();
		b.createNewFile();
		Gui.action( "addFile" );
		javax.swing.JFileChooser fc = Gui.find( Gui.dialogWith( javax.swing.JFileChooser.class ), javax.swing.JFileChooser.class ).get( 0 );
		Gui.edt( () -> {
			fc.setSelectedFiles( new File[] { a, b } );
			// Both files are chosen at once and approved as the user would.
			fc.approveSelection();
			return null;
		} );
		Gui.idle();
		JList list = AttachPanel.ACCESSOR.getList();
		assertEquals( 2, list.getModel().getSize() );
		// The list shows only the file name, not the whole path.
		JLabel shown = (JLabel)list.getCellRenderer().getListCellRendererComponent( list, a, 0, false, false );
		assertEquals( "a.pdf", shown.getText() );

		// The resource folder button is found by its tooltip text.
		JButton location = Gui.find( TemplatePanel.ACCESSOR, JButton.class ).stream()
			.filter( x -> "Ressource Location Path".equals( x.getToolTipText() ) ).findFirst().get();
		Gui.later( () -> location.doClick() );
		Gui.choose( dir );
		assertTrue( Gui.find( TemplatePanel.ACCESSOR, JLabel.class ).stream().anyMatch( l -> dir.getPath().equals( l.getText() ) ) );

		Gui.edt( () -> {
			TemplatePanel.ACCESSOR.setFrom( "me@example.org" );
			TemplatePanel.ACCESSOR.setCC( "cc@example.org" );
			TemplatePanel.ACCESSOR.setBCC( "bcc@example.org" );
			TemplatePanel.ACCESSOR.setHeader( "News" );
			TemplatePanel.ACCESSOR.setMessage( "Line 1\nLine 2\n" );
			return null;
		} );
		File tpf = new File( dir, "t" );
		Gui.action( "templateExport" );
		// The file is chosen as "t", and the import below opens t.tpf, so the export adds the
		// extension.
		Gui.choose( tpf );

		Gui.campaign( "template back" );
		// The attachment list is the same component, emptied for the new campaign.
		assertEquals( 0, list.getModel().getSize() );
		Gui.action( "templateImport" );
		Gui.choose( new File( dir, "t.tpf" ) );
		assertTemplate( list, dir );

		Gui.edt( () -> ProjectPanel.INSTANCE.selectProject( "default" ) );
		// Leaving and reopening the campaign must restore the imported template from the
		// campaign's own save.
		Gui.edt( () -> ProjectPanel.INSTANCE.selectProject( "template back" ) );
		assertTemplate( list, dir );

		File to = new File( dir, "to.tpf" );
		// A hand-written template whose second line sets To, which the To field itself won't let
		// the user type.
		Files.write( to.toPath(), Arrays.asList( "me@example.org", "Team <${Email}>", "", "", "News", "", "Hi" ) );
		Gui.action( "templateImport" );
		Gui.choose( to );
		assertEquals( "Team <${Email}>", TemplatePanel.ACCESSOR.getTo() );
		// To is put back to ${Email} so later steps see the usual value.
		Gui.edt( () -> { TemplatePanel.ACCESSOR.setTo( "${Email}" ); return null; } );
	}

	static void assertTemplate( JList list, File dir ) {
		// The second attachment is still b.txt, so the files keep their order.
		assertEquals( new File( dir, "b.txt" ), list.getModel().getElementAt( 1 ) );
		assertEquals( "me@example.org", TemplatePanel.ACCESSOR.getFrom() );
		assertEquals( "cc@example.org", TemplatePanel.ACCESSOR.getCC() );
		assertEquals( "bcc@example.org", TemplatePanel.ACCESSOR.getBCC() );
		assertEquals( "News", TemplatePanel.ACCESSOR.getHeader() );
		assertEquals( dir.getPath(), TemplatePanel.ACCESSOR.getMessagePath() );
		assertEquals( "Line 1\nLine 2\n", TemplatePanel.ACCESSOR.getMessage() );
	}

}
