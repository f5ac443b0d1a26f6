/*
 * Collects a registered name and key in a GridBagLayout panel: a name field, a single-line key
 * field, a read-only text area with purchase text, and a button that fills both fields from a
 * chosen .eml file. Callers read the name with getUser, as typed, and the key with getKey, which
 * only trims it, unlike RegisteredDialog's digit filter.
 */
package com.ixrofen.unimailer.ui;

import com.ixrofen.framework.dialog.BasicOKCancelDialogComponent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * Register a product by Name and Key
 */
class RegisteredDialogOld
        extends BasicOKCancelDialogComponent implements ActionListener {

    public RegisteredDialogOld() {
        super( UniMailerFrame.ACCESSOR, "Register", "Register", "You can order at http://www.shop.example and receive instantly by mail your activating key. Copy and Paste your registered name and key or fill it from a file", null );
        // Field initializers have run once super returns, so the components jbInit configures
        // already exist.
        jbInit();

        // The only registered button, so actionPerformed does not check the event source.
        btnFile.addActionListener( this );
    }

    JLabel lblUserName = new JLabel();
    JTextField tfUserName = new JTextField();
    JLabel lblKey = new JLabel();
    JTextArea jTextArea1 = new JTextArea();

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    JTextField tfRegisteredKey = new JTextField();

    JButton btnFile = new JButton( "Fill the fields from a mail file" );

    /**
     * Stacks the components in one column by gridy 0, 1, 2, 3, 5 and 6; the text area fills both
     * ways and, with the button, takes the extra space through weighty 1.0.
     */
    private void jbInit() {
        lblUserName.setText( "Registered name" );
        tfUserName.setText( "" );
        lblKey.setText( "Registered key" );
        tfRegisteredKey.setText( "" );
        JPanel jpanel = new JPanel();
        jpanel.setLayout( gridBagLayout1 );
        jpanel.add(
                lblUserName, new GridBagConstraints(
                0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 7, 0, 268 ), 10, 0 ) );
        jpanel.add(
                tfUserName, new GridBagConstraints(
                0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 7, 0, 11 ), 329, 0 ) );
        jpanel.add(
                lblKey, new GridBagConstraints(
                0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 9, 7, 0, 225 ), 27, 0 ) );
        jpanel.add(
                tfRegisteredKey, new GridBagConstraints(
                0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 7, 7, 0, 11 ), 0, 0 ) );
        jpanel.add(
                jTextArea1, new GridBagConstraints(
                0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 18, 7, 8, 11 ), 91, 48 ) );
        jpanel.add(
                btnFile, new GridBagConstraints(
                0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 1, 1, 1 ), 0, 0 ) );
        jTextArea1.setEditable( false );
        jTextArea1.setText( "For purchasing UniMailer,\nhttp://www.shop.example/buy.html" );
        // The finished panel is handed to the base dialog as its content.
        setUI( jpanel );
    }

    @Override
    public void removeNotify() {
        super.removeNotify();

        // Detaches the file button listener once the dialog leaves the display hierarchy.
        btnFile.removeActionListener( this );
    }

    public void actionPerformed(ActionEvent actionEvent) {
        JFileChooser fc = new JFileChooser();
        fc.setFileFilter( new FileFilter() {
            public boolean accept(File f) {
                // Directories stay visible for navigation; files match ".eml" ignoring case, so
                // "Order.EML" is shown.
                return (f.isDirectory() || f.toString().toLowerCase().endsWith( ".eml" ));
            }

            public String getDescription() {
                return "Mail file (*.eml)";
            }
        } );
        fc.setMultiSelectionEnabled( false );
        // Cancelling the chooser leaves both fields unchanged.
        if (fc.showOpenDialog( UniMailerFrame.ACCESSOR ) == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            try {
                BufferedReader in = new BufferedReader( new FileReader( file ) );
                try {
                    String buf = null;
                    // "Username:" uses the rest of that line, trimmed; "Registered name:", "Key:"
                    // and "Registered key:" use the next line as is, and a later match overwrites
                    // an earlier one.
                    while ((buf = in.readLine()) != null) {
                        if (buf.startsWith( "Username:" ))
                            tfUserName.setText( buf.substring( 9 ).trim() );
                        else
                        if (buf.startsWith( "Registered name:" ))
                            tfUserName.setText( in.readLine() );
                        if (buf.startsWith( "Key:" ) || buf.startsWith( "Registered key:" ))
                            tfRegisteredKey.setText( in.readLine() );
                    }
                } finally {
                    // Close errors are ignored, and open or read errors end loading silently with
                    // fields filled so far.
                    try {
                        in.close();
                    } catch (IOException err) {
                    }
                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        }

    }

    public Dimension getDefaultSize() {
        return new Dimension( 400, 400 );
    }

    String getUser() {
        return tfUserName.getText();
    }

    /**
     * Only trims, so " AB-12 " gives "AB-12" and a blank field gives an empty string.
     */
    String getKey() {
        if (tfRegisteredKey.getText() == null)
            return null;
        return tfRegisteredKey.getText().trim();
    }

}
