package com.ixrofen.unimailer.config.ui;

/**
 * Security of the SMTP connection: none, SSL on connect, STARTTLS required, or STARTTLS when the
 * server offers it.
 */
public enum SecureConnection {
	NO, SSL, TLS, TLS_available
}
