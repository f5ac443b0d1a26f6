/*
 * Loads a project's SMTP settings from config.dat in its directory and exposes them read-only. The
 * constructor reads at once. When the file is absent every field keeps its default: no server,
 * port 0 and a NO connection type. isInvalid reports that state as invalid.
 */
package com.ixrofen.unimailer.model;

import com.ixrofen.unimailer.config.ui.SecureConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SMTPConfigModel {

	private String smtpServer;
	private int smtpPort;
	private boolean authentification;
	private String login;
	private String password;
	private SecureConnection connectionType = SecureConnection.NO;
	private String encoding;
	private boolean wait;
	private int waitMn;
	private int waitEvery;

	public SMTPConfigModel( File project ) throws Exception {
		read( project );
	}

	/**
	 * The settings are invalid when the server is missing or empty or the port is zero.
	 */
	public boolean isInvalid() {
		return smtpServer == null || "".equals( smtpServer ) || 0 == smtpPort;
	}

	public void read( File configFile ) throws Exception {
		File f = new File( configFile, "config.dat" );
		if ( f.exists() ) {
			try {
				BufferedReader br = new BufferedReader(
						new FileReader( f ) );
				try {					
					
					// Lines come in a fixed order: server, port, authentication flag, login,
					// password, encoding, wait flag, wait minutes, wait count, then four
					// connection flags.
					smtpServer = br.readLine();
					
					try {
					// A port line that is not a number falls back to 25; a missing line reaches
					// parseInt as null, which also throws NumberFormatException and so also gives
					// 25.
					smtpPort = Integer.parseInt( br.readLine() );
					} catch( NumberFormatException e1 ) {
						smtpPort = 25;
					}

					authentification = false;

					String a = br.readLine();
					if ( "true".equals( a ) ) {
						authentification = true;
					}

					login = br.readLine();
					password = br.readLine();
					encoding = br.readLine();

					a = br.readLine();
					wait = false;
					if ( "true".equals( a ) ) {
						wait = true;
					}

					try {
					// A wait value that is missing or not numeric becomes 0, the same way the port
					// falls back.
					waitMn = Integer.parseInt( br.readLine() );
					} catch (NumberFormatException nfe) {
						waitMn = 0;
					}
					
					try {
					waitEvery = Integer.parseInt( br.readLine() );
					} catch (NumberFormatException nfe) {
						waitEvery = 0;
					}
						
					// Among the four connection flags a later true line overrides an earlier one,
					// so true SSL and TLS lines give TLS; with none true the type stays NO.
					a = br.readLine();
					if ( "true".equalsIgnoreCase( a ) ) {
						connectionType = SecureConnection.NO;
					}
					a = br.readLine();
					if ( "true".equalsIgnoreCase( a ) ) {
						connectionType = SecureConnection.SSL;
					}
					a = br.readLine();
					if ( "true".equalsIgnoreCase( a ) ) {
						connectionType = SecureConnection.TLS;
					}
					a = br.readLine();
					if ( "true".equalsIgnoreCase( a ) ) {
						connectionType = SecureConnection.TLS_available;
					}

				} finally {
					br.close();
				}
			} catch ( FileNotFoundException fnfe ) {
				throw fnfe;
			} catch ( IOException ioe ) {
				throw ioe;
			}
		}
	}

	public String getSmtpServer() {
		return smtpServer;
	}

	public int getSmtpPort() {
		return smtpPort;
	}

	public boolean isAuthentification() {
		return authentification;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	public SecureConnection getConnectionType() {
		return connectionType;
	}

	public String getEncoding() {
		return encoding;
	}

	public boolean isWait() {
		return wait;
	}

	public int getWaitMn() {
		return waitMn;
	}

	public int getWaitEvery() {
		return waitEvery;
	}

}
