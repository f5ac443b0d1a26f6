/*
 * Collects a registered name and a key on a panel placed inside the framework's OK/Cancel dialog.
 * Two Paste buttons paste into the name field and the key area, and Load from mail reads a chosen
 * .eml or .msg file line by line to fill both. Callers read the values with getUser and getKey
 * after the dialog closes; getKey keeps only digits. The three button listeners are added in the
 * constructor and removed in removeNotify.
 */
package com.ixrofen.unimailer.ui;

import com.ixrofen.framework.dialog.BasicOKCancelDialogComponent;
import com.ixrofen.framework.ui.toolkit.FileManager;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Register a product by Name and Key
 */
class RegisteredDialog extends BasicOKCancelDialogComponent implements ActionListener {

    public RegisteredDialog() {
        // The super call must come first; the panel field's initializer runs only after it
        // returns.
        super( UniMailerFrame.ACCESSOR, "Register", "Register", "You can order at http://www.shop.example and receive instantly by mail your activating key. Copy and Paste your registered name and key or fill it from a file", null );
        // Assigns panel before initComponents, which lays out its components into this same panel.
        setUI( panel = new JPanel() );
        initComponents();

        loadFromMail.addActionListener( this );
        pasteKey.addActionListener( this );
        pasteUserName.addActionListener( this );

        setSize( 400, 450 );
    }

    @Override
    public boolean action(Event event, Object o) {
        return super.action( event, o );
    }

    @Override
    public void addNotify() {
        super.addNotify();
    }

    @Override
    public void removeNotify() {
        super.removeNotify();

        // Detaches the listeners once the dialog leaves the display hierarchy.
        loadFromMail.removeActionListener( this );
        pasteKey.removeActionListener( this );
        pasteUserName.removeActionListener( this );
    }

    public void actionPerformed(ActionEvent e) {
        // The source picks the action; paste inserts the clipboard text at the caret, replacing
        // any selection.
        if (e.getSource() == pasteKey)
            txtKey.paste();
        else if (e.getSource() == pasteUserName)
            txtUserName.paste();
        else if (e.getSource() == loadFromMail) {
            // The two arrays run in parallel, extension with description; a null result is ignored
            // below.
            File f = FileManager.getSelectedFile( true,
                    new String[]{"eml", "msg"},
                    new String[]{"Mail message (*.eml)", "Mail message (*.msg)"}
            );


            if (f != null) {
                try {
                    BufferedReader reader = new BufferedReader( new FileReader( f ) );
                    try {
                        String s = null;
                        // "Username:" takes the rest of the same line, trimmed ("Username:  demo "
                        // gives "demo"); "Registered name:", "Key:" and "Registered key:" take the
                        // whole next line untrimmed. A later match overwrites an earlier one, and
                        // a line consumed that way is not itself checked.
                        while ((s = reader.readLine()) != null) {
                            if (s.startsWith( "Username:" ))
                                txtUserName.setText( s.substring( 9 ).trim() );
                            else if (s.startsWith( "Registered name:" ))
                                txtUserName.setText( reader.readLine() );
                            if (s.startsWith( "Key:" ) || s.startsWith( "Registered key:" ))
                                txtKey.setText( reader.readLine() );
                        }
                    } finally {
                        // Close errors are ignored, and open or read errors leave whatever was
                        // filled so far without any message.
                        try { reader.close(); } catch (IOException ex) {}
                    }
                } catch (FileNotFoundException e1) {
                } catch (IOException e1) {
                }
            }


        }
    }

    public Dimension getDefaultSize() {
        return new Dimension( 400, 300 );
    }

    /**
     * Returned exactly as typed, spaces included.
     */
    String getUser() {
        return txtUserName.getText();
    }

    /**
     * Empty key gives null; otherwise the trimmed text is reduced to its digits, so " 12-34 ab5 "
     * gives "12345" and a key without digits gives an empty string. Character.isDigit also accepts
     * non-ASCII digits.
     */
    String getKey() {
        if (txtKey.getText() == null || "".equals( txtKey.getText() ))
            return null;
        String s = txtKey.getText().trim();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
            if (Character.isDigit( s.charAt( i ) ))
                buf.append( s.charAt( i ) );
        return buf.toString();
    }
    private JPanel panel = null;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField txtUserName;
    private JButton pasteUserName;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JTextArea txtKey;
    private JButton pasteKey;
    private JButton loadFromMail;

    /**
     * Layout: the Username label, the name field with its Paste button, the Key label, the wrapped
     * key area at 187 pixels high, then Load from mail on the left and Paste on the right.
     */
    private void initComponents() {
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        txtUserName = new JTextField();
        pasteUserName = new JButton();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtKey = new JTextArea();
        pasteKey = new JButton();
        loadFromMail = new JButton();
        jLabel2.setText( "jLabel2" );

        jLabel1.setText( "Username" );

        pasteUserName.setText( "Paste" );

        jLabel3.setText( "Key" );

        txtKey.setColumns( 20 );
        txtKey.setLineWrap( true );
        txtKey.setRows( 5 );
        jScrollPane1.setViewportView( txtKey );

        pasteKey.setText( "Paste" );
        pasteKey.setToolTipText( "" );

        loadFromMail.setText( "Load from mail" );

        GroupLayout layout = new GroupLayout( panel );
        panel.setLayout( layout );
        layout.setHorizontalGroup(
                layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( layout.createSequentialGroup().addContainerGap().addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jScrollPane1, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE ).addGroup( layout.createSequentialGroup().addComponent( txtUserName ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( pasteUserName ) ).addGroup( layout.createSequentialGroup().addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jLabel1 ).addComponent( jLabel3 ) ).addGap( 0, 0, Short.MAX_VALUE ) ).addGroup( GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent( loadFromMail ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addComponent( pasteKey ) ) ).addContainerGap() )
        );
        layout.setVerticalGroup(
                layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( layout.createSequentialGroup().addContainerGap().addComponent( jLabel1 ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE ).addComponent( txtUserName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( pasteUserName ) ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( jLabel3 ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( jScrollPane1, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE ).addComponent( pasteKey ).addComponent( loadFromMail ) ).addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
        );
    }


}
