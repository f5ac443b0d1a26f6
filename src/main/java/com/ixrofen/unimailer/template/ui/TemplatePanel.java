/*
 * Builds the message template form: From, To, CC, BCC and Header fields, the EditingPanel for the
 * body, a resource location chooser and an AttachPanel, all in one GridBagLayout. Getters and
 * setters expose each value, and read and write load or save the template as template.dat inside a
 * project directory through the import and export actions. Creating this panel also creates the
 * EditingPanel and AttachPanel, and each of those sets its own static accessor. read depends on
 * AttachPanel.ACCESSOR when it clears attachments. The To field is preset to "${Email}" and
 * disabled.
 */
package com.ixrofen.unimailer.template.ui;

import com.ixrofen.framework.ui.text.EmptyColoredTextField;
import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.ixrofen.unimailer.model.IActionPanel;
import com.ixrofen.unimailer.model.TitleListener;
import com.ixrofen.unimailer.template.actions.ExportAction;
import com.ixrofen.unimailer.template.actions.ImportAction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class TemplatePanel extends JPanel implements IActionPanel, ActionListener {

    public static final String TEMPLATE_DAT = "template.dat";
    public static TemplatePanel ACCESSOR = null;
    /**
     * Both hex strings are parsed as base 16 RGB values; the two colors are passed to the From and
     * Header fields.
     */
    private static Color BAD_FIELD = new Color( Integer.parseInt("FFCCCC", 16) );
    private static Color GOOD_FIELD = new Color( Integer.parseInt("FFFF99", 16) );

    public TemplatePanel() {
        // Each new instance overwrites the accessor, so it refers to the most recently built
        // panel.
        ACCESSOR = this;
        setName( "Message" );
        prepareUI();
    }

    /**
     * Help page name returned to the IActionPanel host.
     */
    public String getHelp() {
        return "template.html";
    }


    /**
     * Empty: this panel never reports title changes.
     */
    public void setTitleListener(TitleListener titleListener) {
    }

    javax.swing.JLabel lblFrom = new JLabel();
    JTextField tfFrom = new EmptyColoredTextField( BAD_FIELD, GOOD_FIELD );
    javax.swing.JLabel lblTo = new JLabel();
    JTextField tfTo = new JTextField();
    javax.swing.JLabel lblCC = new JLabel();
    javax.swing.JTextField tfCC = new JTextField();
    javax.swing.JLabel lblBCC = new JLabel();
    javax.swing.JLabel lblHeader = new JLabel();
    JTextField tfBCC = new JTextField();
    JTextField tfHeader = new EmptyColoredTextField( BAD_FIELD, GOOD_FIELD );
    /**
     * Built in a field initializer, which sets EditingPanel.ACCESSOR as soon as this panel is
     * constructed; the editing panel's own UI waits for its addNotify.
     */
    EditingPanel editingPanel = new EditingPanel();

    GridBagLayout gridBagLayout1 = new GridBagLayout();    
    /**
     * Both are assigned inside prepareUI, so they are null only while the constructor runs.
     */
    JButton btRessourceLocation = null;
    JLabel lblRessourceLocation = null;
    
    private void prepareUI() {
        lblFrom.setText("From:");
        this.setLayout(gridBagLayout1);
        tfFrom.setText("");
        lblTo.setText("To:");
        tfTo.setText("");
        lblCC.setText("CC:");
        tfCC.setText("");
        lblBCC.setText("BCC:");
        lblHeader.setText("Header:");
        tfBCC.setText("");
        // Column 0 holds labels with no stretch and column 1 holds the fields with weightx 1.0, so
        // only the fields widen. Rows 0 to 4 are From, To, CC, BCC and Header.
        add(lblFrom, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0));
        add(tfFrom, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 0, 4), 0, 0));
        add(lblTo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 0, 14), 0, 0));
        add(tfTo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 4), 0, 0));
        add(lblCC, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 5, 0, 12), 0, 0));
        add(tfCC, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 4), 0, 0));
        add(lblBCC, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 0, 6), 0, 0));
        add(tfBCC, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 4), 0, 0));
        add(lblHeader, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 5, 0, 6), 0, 0));
        add(tfHeader, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 4), 0, 0));
        // The editing panel spans both columns in row 5 and is the only component with weighty
        // 1.0, so it takes all extra height. ipady 200 adds to its minimum height.
        add( editingPanel, new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(9, 5, 4, 4), 0, 200));
        // Constructing AttachPanel sets AttachPanel.ACCESSOR, which read relies on. It also needs
        // UniMailerFrame.ACCESSOR to be set already, because it fetches its toolbar from there.
        AttachPanel ap = new AttachPanel();
        ap.setMaximumSize(new Dimension(0,70));
        // Placed in row 7, below the resource location row 6 that is added afterwards, because
        // GridBagLayout places components by gridy and not by the order they are added.
        add( ap, new GridBagConstraints(0, 7, 2, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 70) );
        ap.setBorder(new TitledBorder("Attachments"));

        // RessourceLocation
        add(btRessourceLocation = new JButton( new ImageIcon(getClass().getResource("photos.png")) ),
                new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 4), 0, 0));
        add(lblRessourceLocation = new JLabel("Ressource location"),
                new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0
                        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 4), 0, 0));
        btRessourceLocation.setToolTipText( "Ressource Location Path" );
        
        // The recipient is preset to the Email data field placeholder and the field is disabled so
        // the user cannot edit it; read does not reset it.
        tfTo.setText( "${Email}" );
        tfTo.setEnabled( false );
    }

    public String getFrom() {
        return tfFrom.getText();
    }

    public String getTo() {
        return tfTo.getText();
    }

    public String getCC() {
        return tfCC.getText();
    }

    public String getBCC() {
        return tfBCC.getText();
    }

    public String getHeader() {
        return tfHeader.getText();
    }

    public String getMessage() {
        return editingPanel.getMessage();
    }

    public String getMessagePath() {
        return editingPanel.getMessagePath();
    }

    public void setFrom( String from ) {
        tfFrom.setText( from );
    }

    public void setTo( String to ) {
        tfTo.setText( to );
    }

    public void setCC( String cc ) {
        tfCC.setText( cc );
    }

    public void setBCC( String bcc ) {
        tfBCC.setText( bcc );
    }

    public void setHeader( String header ) {
        tfHeader.setText( header );
    }

    public void setMessage( String txt ) {
        editingPanel.setMessage( txt );
    }

    public void setMessagePath( String path ) {
        // The label shows the path exactly as given, so passing null, as read does, sets its text
        // to null.
        lblRessourceLocation.setText( path );
        editingPanel.setMessagePath( path );
    }

    // IActionPanel

    public String getIconPath() {
        return "images/text.png";
    }

    public String getTitle() {
        return "Choose a text (raw text or HTML) to send your contacts. Insert data fields if required";
    }

    /**
     * Toolbar id "Template", separate from the "TemplateEditing" toolbar inside EditingPanel.
     */
    public String getToolbarId() {
        return "Template";
    }

    public JComponent getView() {
        return this;
    }

    /**
     * Empty: nothing is refreshed when the panel becomes active.
     */
    public void activate() {
    }

    /**
     * If template.dat exists in the project directory, it is imported. Otherwise From, CC, BCC,
     * Header and the message are cleared, the message path is set to null and the attachment list
     * is emptied, so a project without the file starts blank.
     */
    public void read( File projectPath ) {
        UniMailerApplicationModel.debug( "Read template from " + projectPath );
        File f = new File( projectPath , TEMPLATE_DAT );
        if ( f.exists() ) {
            ImportAction.imp( f );
        } else {
            setFrom("");
            setCC("");
            setBCC("");
            setHeader("");
            setMessage("");
            setMessagePath(null);
            ( ( DefaultListModel ) AttachPanel.ACCESSOR.getList().getModel() ).removeAllElements();
        }
    }

    public void write( File projectPath ) {
        UniMailerApplicationModel.debug( "Write template to " + projectPath );
        // Writes template.dat in the project directory through ExportAction on every call,
        // whatever the panel holds.
        ExportAction.export( new File( projectPath , TEMPLATE_DAT ) );
    }

    public void addNotify() {
        super.addNotify();
        // The listener is added here and removed in removeNotify, so it is registered only while
        // the panel is displayed.
        btRessourceLocation.addActionListener( this );
    }

    public void removeNotify() {
        super.removeNotify();
        btRessourceLocation.removeActionListener( this );
    }

    // ActionPerformed 

    public void actionPerformed( ActionEvent e ) {
        if ( e.getSource() == btRessourceLocation ) {
            // A null result leaves the current path unchanged; otherwise setMessagePath updates
            // both the label and the EditingPanel path.
            File f = FileManager.getSelectedDirectory();
            if ( f != null ) {                
                setMessagePath( f.toString() );
            }
        }
    }
}
