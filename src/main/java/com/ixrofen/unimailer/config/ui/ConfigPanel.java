/*
 * Edits a campaign folder's SMTP settings in a Swing panel: server, port, authentication with
 * login and password, encoding, a pause every so many mails, and one of four connection security
 * choices. The constructor publishes the panel in ACCESSOR, lays out one labelled row per field,
 * and preselects no security. read fills the fields from an SMTPConfigModel built on the folder.
 * write stores the fields in config.dat as one line per field, then one true or false line per
 * security button in button order. Errors in either direction go to ApplicationModel.debug and
 * never reach the caller.
 */
package com.ixrofen.unimailer.config.ui;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.unimailer.model.IActionPanel;
import com.ixrofen.unimailer.model.SMTPConfigModel;
import com.ixrofen.unimailer.model.TitleListener;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * SMTP settings of a campaign, stored as config.dat in the lines order of SMTPConfigModel
 */
public class ConfigPanel extends JPanel implements IActionPanel {

	/**
	 * Set by each constructor call, so it points at the panel built last; the tests reach the
	 * fields through it.
	 */
	public static ConfigPanel ACCESSOR = null;

	private JTextField tfServer = new JTextField();
	private JTextField tfPort = new JTextField();
	private JCheckBox cbAuthentification = new JCheckBox( "Authentication" );
	private JTextField tfLogin = new JTextField();
	private JPasswordField tfPassword = new JPasswordField();
	private JTextField tfEncoding = new JTextField();
	private JCheckBox cbWait = new JCheckBox( "Pause the mailing" );
	private JTextField tfWaitMn = new JTextField();
	private JTextField tfWaitEvery = new JTextField();
	/**
	 * One choice per SecureConnection, in its order
	 */
	private JRadioButton[] rbSecurity = {
		new JRadioButton( "No security" ),
		new JRadioButton( "SSL" ),
		new JRadioButton( "TLS" ),
		new JRadioButton( "TLS if available" )
	};

	public ConfigPanel() {
		ACCESSOR = this;
		setName( "SMTP" );
		prepareUI();
		// The index is the enum's ordinal, so the buttons must stay in SecureConnection's order.
		// Without this line no button would be selected, and write would store four false lines.
		rbSecurity[ SecureConnection.NO.ordinal() ].setSelected( true );
	}

	private void prepareUI() {
		setLayout( new GridBagLayout() );
		addRow( 0, "SMTP server :", tfServer );
		addRow( 1, "Port :", tfPort );
		addRow( 2, "", cbAuthentification );
		addRow( 3, "Login :", tfLogin );
		addRow( 4, "Password :", tfPassword );
		addRow( 5, "Encoding :", tfEncoding );
		addRow( 6, "", cbWait );
		addRow( 7, "Minutes of pause :", tfWaitMn );
		addRow( 8, "Pause every N mails :", tfWaitEvery );
		JPanel security = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		ButtonGroup bg = new ButtonGroup();
		// add returns the button it was given, so each button goes into the flow panel and into
		// one group, where selecting one clears the others.
		for ( int i = 0; i < rbSecurity.length; i++ )
			bg.add( (JRadioButton)security.add( rbSecurity[ i ] ) );
		addRow( 9, "Security :", security );
		// The last row takes the extra height, so the fields stay at the top
		add( new JPanel(), new GridBagConstraints( 0, 10, 2, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
	}

	/**
	 * The label sits in column 0 at its natural width; the field sits in column 1, takes all extra
	 * width (weightx 1.0) and stretches horizontally. The 6-pixel top inset spaces the rows. An
	 * empty label leaves column 0 blank beside the check boxes.
	 */
	private void addRow( int row, String label, JComponent field ) {
		add( new JLabel( label ), new GridBagConstraints( 0, row, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 10, 0, 6 ), 0, 0 ) );
		add( field, new GridBagConstraints( 1, row, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 6, 0, 0, 10 ), 0, 0 ) );
	}

	public String getHelp() {
		return null;
	}

	public String getIconPath() {
		return "images/smtp.png";
	}

	public String getTitle() {
		return "SMTP server used for sending your mails";
	}

	public String getToolbarId() {
		return "Config";
	}

	public JComponent getView() {
		return this;
	}

	public void activate() {
	}

	public void setTitleListener( TitleListener listener ) {
	}

	/**
	 * Shows the settings of a folder's config.dat, or empty settings where it has none.
	 */
	public void read( File folder ) {
		try {
			SMTPConfigModel m = new SMTPConfigModel( folder );
			tfServer.setText( m.getSmtpServer() );
			// A port of 0 shows as an empty field rather than as 0.
			tfPort.setText( m.getSmtpPort() == 0 ? "" : "" + m.getSmtpPort() );
			cbAuthentification.setSelected( m.isAuthentification() );
			tfLogin.setText( m.getLogin() );
			tfPassword.setText( m.getPassword() );
			tfEncoding.setText( m.getEncoding() );
			cbWait.setSelected( m.isWait() );
			// Unlike the port, the pause values are shown even when they are 0.
			tfWaitMn.setText( "" + m.getWaitMn() );
			tfWaitEvery.setText( "" + m.getWaitEvery() );
			// Selects the button at the connection type's ordinal; the group then clears the
			// button selected before.
			rbSecurity[ m.getConnectionType().ordinal() ].setSelected( true );
		} catch ( Exception e ) {
			// Any failure is only logged. Fields set before the failure keep their new values, and
			// the rest keep those of the folder shown before.
			ApplicationModel.debug( e );
		}
	}

	public void write( File folder ) {
		try {
			// FileWriter replaces any existing config.dat and writes in the platform's default
			// charset.
			BufferedWriter bw = new BufferedWriter( new FileWriter( new File( folder, "config.dat" ) ) );
			try {
				// The order of these nine lines must match the line order SMTPConfigModel reads.
				// Port and pause values are written as typed, with no check that they are numbers.
				String[] lines = {
					tfServer.getText(),
					tfPort.getText(),
					"" + cbAuthentification.isSelected(),
					tfLogin.getText(),
					new String( tfPassword.getPassword() ),
					tfEncoding.getText(),
					"" + cbWait.isSelected(),
					tfWaitMn.getText(),
					tfWaitEvery.getText()
				};
				for ( String line : lines ) {
					bw.write( line );
					bw.newLine();
				}
				// One line per button in enum order; with TLS selected, for example, the lines are
				// false, false, true, false.
				for ( JRadioButton rb : rbSecurity ) {
					bw.write( "" + rb.isSelected() );
					bw.newLine();
				}
			} finally {
				// Closing in finally flushes the buffer and releases the file even when a write
				// fails.
				bw.close();
			}
		} catch ( IOException e ) {
			// Only logged, so the caller cannot tell whether the settings were saved.
			ApplicationModel.debug( e );
		}
	}

}
