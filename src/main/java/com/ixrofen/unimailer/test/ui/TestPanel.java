/*
 * Keeps three tester entries, each with a Send button and a label for when that row was last sent
 * successfully, and sends a test through the MailerDaemon2 singleton. read loads the six values
 * from test.dat in a given folder and write saves them in the same order: the three entry texts,
 * then the three date labels. Pressing a row's Send button passes that row's text to test(), shows
 * the outcome in a dialog and in the read-only result area, and stamps the row's date label on
 * success. Button listeners exist only between addNotify and removeNotify, so the buttons react
 * only while the panel is in a displayable hierarchy.
 */
package com.ixrofen.unimailer.test.ui;

import com.ixrofen.unimailer.daemon.MailerDaemon2;
import com.ixrofen.unimailer.model.IActionPanel;
import com.ixrofen.unimailer.model.TitleListener;
import com.ixrofen.unimailer.toolkit.Toolkit;
import com.ixrofen.unimailer.ui.UniMailerFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * This panel is here to send a message to a set of testers
 */
public class TestPanel extends JPanel implements IActionPanel, ActionListener {

    /**
     * Name of the file, relative to the folder given to read and write; both build the path from
     * it, so the six saved lines round-trip.
     */
    public final static String TEST_DAT = "test.dat";

    public TestPanel() {
        this.setName( "Test" );
        initComponents();
        // Must follow initComponents, because txtFeedback is null until that method creates it.
        txtFeedback.setEditable( false );
    }

    @Override
    public void addNotify() {
        // Each registration here pairs with a removal in removeNotify, so showing, removing and
        // showing the panel again leaves one registration per button.
        super.addNotify();
        btTester1.addActionListener( this );
        btTester2.addActionListener( this );
        btTester3.addActionListener( this );
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        btTester1.removeActionListener( this );
        btTester2.removeActionListener( this );
        btTester3.removeActionListener( this );
    }

    @Override
    public void activate() {
        // Nothing to refresh on activation; the fields change only through read, user input and
        // actionPerformed.
        ;
    }

    @Override
    public String getHelp() {
        return null;
    }

    @Override
    public String getIconPath() {
        return "images/debug.png";
    }

    @Override
    public String getTitle() {
        return "Validate your message by sending it to a set of testers";
    }

    @Override
    public String getToolbarId() {
        return null;
    }

    @Override
    public JComponent getView() {
        // The panel serves as its own view.
        return this;
    }

    @Override
    public void read(File folder) {

        // Fields and date labels are reset before loading, so a folder without test.dat shows an
        // empty panel instead of the values from the previous folder.
        File testFile = new File( folder, TEST_DAT );
        txtTester1.setText( "" );
        txtTester2.setText( "" );
        txtTester3.setText( "" );
        txtFeedback.setText( "" );

        lblTester1Date.setText( "..." );
        lblTester2Date.setText( "..." );
        lblTester3Date.setText( "..." );

        if (testFile.exists()) {
            try {
                BufferedReader reader =
                        new BufferedReader( new FileReader( testFile ) );
                try {
                    // Line order is three entry texts, then three dates, matching write; past the
                    // end readLine returns null, which clears a text field, while null dates are
                    // skipped so the label keeps "...". With a four-line file, all three entries
                    // and the first date load, and the other two dates stay "...".
                    txtTester1.setText( reader.readLine() );
                    txtTester2.setText( reader.readLine() );
                    txtTester3.setText( reader.readLine() );
                    String tmpDate = reader.readLine();
                    if (tmpDate != null)
                        lblTester1Date.setText( tmpDate );
                    tmpDate = reader.readLine();
                    if (tmpDate != null)
                        lblTester2Date.setText( tmpDate );
                    tmpDate = reader.readLine();
                    if (tmpDate != null)
                        lblTester3Date.setText( tmpDate );
                } finally {
                    // Closing in finally releases the file even when a setText call throws.
                    reader.close();
                }
            } catch (Exception e) {
                // Any failure is only printed; fields set before the failure keep their loaded
                // values.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setTitleListener(TitleListener l) {
        ;
    }

    @Override
    public void write(File folder) {
        // FileWriter replaces any existing test.dat; each value is written on its own line and
        // null becomes an empty string, so all six lines stay in the positions read expects. A
        // never-sent row saves its label text "...".
        File testFile = new File( folder, TEST_DAT );
        try {
            BufferedWriter writer =
                    new BufferedWriter( new FileWriter( testFile ) );
            try {
                writer.write( Toolkit.getNonNulString( txtTester1.getText() ) );
                writer.newLine();
                writer.write( Toolkit.getNonNulString( txtTester2.getText() ) );
                writer.newLine();
                writer.write( Toolkit.getNonNulString( txtTester3.getText() ) );
                writer.newLine();
                writer.write( Toolkit.getNonNulString( lblTester1Date.getText() ) );
                writer.newLine();
                writer.write( Toolkit.getNonNulString( lblTester2Date.getText() ) );
                writer.newLine();
                writer.write( Toolkit.getNonNulString( lblTester3Date.getText() ) );
                writer.newLine();
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            // Only printed; after a failure partway through, the file may hold fewer than six
            // lines.
            e.printStackTrace();
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        try {
            String info = null;
            // The event source picks the row; a source that is none of the three buttons leaves
            // info null, which the check below counts as success.
            if (actionEvent.getSource() == btTester1)
                info = MailerDaemon2.getInstance().test( txtTester1.getText() );
            else if (actionEvent.getSource() == btTester2)
                info = MailerDaemon2.getInstance().test( txtTester2.getText() );
            else if (actionEvent.getSource() == btTester3)
                info = MailerDaemon2.getInstance().test( txtTester3.getText() );

            // Clears the previous outcome before the new one is shown.
            txtFeedback.setText( null );


            // Only a non-null result other than exactly "ok" counts as failure, and that result is
            // the text shown: "ok" or null succeeds, while "OK" fails because equals is
            // case-sensitive.
            if (info != null && !"ok".equals( info )) {
                UniMailerFactory.buildAndShowErrorDialog( "Can't send your mail" );
                txtFeedback.setText( info );
            } else {
                UniMailerFactory.buildAndShowInformationDialog( "Test has been sent" );
                txtFeedback.setText( "Ok" );

                // Pattern gives month/day and 24-hour time with no year; the stamp goes only to
                // the pressed row and is persisted only on the next write.
                String dateToWrite = new SimpleDateFormat( "MM/dd - HH:mm:ss" ).format( new Date() );
                if (actionEvent.getSource() == btTester1)
                    lblTester1Date.setText( dateToWrite );
                else
                if (actionEvent.getSource() == btTester2)
                    lblTester2Date.setText( dateToWrite );
                else
                if (actionEvent.getSource() == btTester3)
                    lblTester3Date.setText( dateToWrite );
            }
        } catch (Exception ex) {
            // An exception from test() or the dialogs skips the date stamp; a null message shows
            // an empty error dialog text and clears the result area.
            UniMailerFactory.buildAndShowErrorDialog( ex.getMessage() );
            txtFeedback.setText( ex.getMessage() );
        }

    }

    private JLabel jLabel1;
    private JTextField txtTester1;
    private JButton btTester1;
    private JLabel jLabel4;
    private JTextField txtTester2;
    private JButton btTester2;
    private JLabel jLabel5;
    private JTextField txtTester3;
    private JButton btTester3;
    private JSeparator jSeparator1;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    /**
     * Read-only result area showing either "Ok" or the failure text.
     */
    private JTextArea txtFeedback;
    private JLabel jLabel3;
    /**
     * Each date label holds the last successful send time or "..." and is saved and loaded like
     * the entry texts.
     */
    private JLabel lblTester1Date;
    private JLabel lblTester2Date;
    private JLabel lblTester3Date;

    /**
     * Creates every component before building the GroupLayout, since the layout groups reference
     * them.
     */
    private void initComponents() {
        jLabel3 = new JLabel();
        jLabel1 = new JLabel();
        txtTester1 = new JTextField();
        btTester1 = new JButton();
        jLabel4 = new JLabel();
        txtTester2 = new JTextField();
        btTester2 = new JButton();
        jLabel5 = new JLabel();
        txtTester3 = new JTextField();
        btTester3 = new JButton();
        jSeparator1 = new JSeparator();
        jLabel6 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtFeedback = new JTextArea();
        lblTester1Date = new JLabel();
        lblTester2Date = new JLabel();
        lblTester3Date = new JLabel();
        jLabel3.setText( "jLabel3" );

        jLabel1.setText( "Tester 1" );

        btTester1.setText( "Send" );

        jLabel4.setText( "Tester 2" );

        btTester2.setText( "Send" );

        jLabel5.setText( "Tester 3" );

        btTester3.setText( "Send" );

        jLabel6.setText( "Result" );

        txtFeedback.setColumns( 20 );
        txtFeedback.setRows( 5 );
        jScrollPane1.setViewportView( txtFeedback );

        lblTester1Date.setText( "..." );

        lblTester2Date.setText( "..." );

        lblTester3Date.setText( "..." );

        GroupLayout layout = new GroupLayout( this );
        setLayout( layout );
        // Horizontally: a 28-pixel left margin, then columns for row labels, entry fields
        // (preferred width 167, growable), Send buttons of shared width and date labels, with the
        // separator, Result label and result area spanning below.
        layout.setHorizontalGroup(
                layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( layout.createSequentialGroup().addGap( 28, 28, 28 ).addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jScrollPane1 ).addComponent( jSeparator1 ).addGroup( layout.createSequentialGroup().addComponent( jLabel6 ).addGap( 0, 0, Short.MAX_VALUE ) ).addGroup( layout.createSequentialGroup().addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING, false ).addGroup( layout.createSequentialGroup().addComponent( jLabel5 ).addGap( 18, 18, 18 ).addComponent( txtTester3, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE ) ).addGroup( layout.createSequentialGroup().addGroup( layout.createParallelGroup( GroupLayout.Alignment.TRAILING ).addComponent( jLabel4 ).addComponent( jLabel1 ) ).addGap( 18, 18, 18 ).addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING, false ).addComponent( txtTester2, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE ).addComponent( txtTester1 ) ) ) ).addGap( 18, 18, 18 ).addGroup( layout.createParallelGroup( GroupLayout.Alignment.TRAILING, false ).addComponent( btTester2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addComponent( btTester1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addComponent( btTester3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) ).addGap( 18, 18, 18 ).addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( lblTester1Date, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addComponent( lblTester2Date, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ).addComponent( lblTester3Date, GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE ) ) ) ).addContainerGap() )
        );
        // Vertically: three baseline-aligned rows 18 pixels apart, then the separator, Result
        // label and the result area, whose maximum of Short.MAX_VALUE lets it take any extra
        // height.
        layout.setVerticalGroup(
                layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( layout.createSequentialGroup().addGap( 34, 34, 34 ).addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE ).addComponent( jLabel1 ).addComponent( txtTester1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( btTester1 ).addComponent( lblTester1Date ) ).addGap( 18, 18, 18 ).addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE ).addComponent( jLabel4 ).addComponent( txtTester2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( btTester2 ).addComponent( lblTester2Date ) ).addGap( 18, 18, 18 ).addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE ).addComponent( txtTester3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( btTester3 ).addComponent( jLabel5 ).addComponent( lblTester3Date ) ).addGap( 18, 18, 18 ).addComponent( jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( jLabel6 ).addGap( 18, 18, 18 ).addComponent( jScrollPane1, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE ).addContainerGap() )
        );

        lblTester1Date.getAccessibleContext().setAccessibleName( "..." );
    }

}
