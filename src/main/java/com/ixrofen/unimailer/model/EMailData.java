/*
 * Holds one recipient row: its address, its send state and a lazily created map of labelled
 * values.
 */
package com.ixrofen.unimailer.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra data for an email
 */
public class EMailData {

	public int row;

	public String email;
	public boolean enabled = true;
	public boolean sent = false;
	public String errorSentMessage; // null if none
	public boolean syntaxError = false;

	public String fullMessage = null;

	private Map<String, String> mapOfData;

	public EMailData() {
	}

	public EMailData( String anEmail, boolean b ) {
		this.email = anEmail;
		enabled = b;
		setData( "Email", email );
	}

	public boolean empty() {
		return email == null || "".equals( email );
	}

	/**
	 * Two entries are equal only when both addresses are non-empty and match ignoring case, so an
	 * empty address equals nothing, not even itself; a non-EMailData argument throws
	 * ClassCastException.
	 */
	public boolean equals( Object anObject ) {
		EMailData ee = (EMailData)anObject;
		if ( ee.empty() )
			return false;
		if ( empty() )
			return false;
		return email.equalsIgnoreCase( ee.email );
	}

	public void setData( String label, String text ) {
		if ( label == null || text == null )
			return;

		if ( mapOfData == null )
			mapOfData = new HashMap<String,String>();

		mapOfData.put( label, text );

	}

	/**
	 * Return a data
	 * @param label data label
	 * @return the data or null
	 */
	public String getData( String label ) {
		if ( mapOfData == null )
			return null;
		return mapOfData.get( label );
	}

	/**
	 * @return all data of the current email
	 */
	public Map<String,String> getData() {
		// The Email entry is refreshed from the email field first, and the live map is returned;
		// it is null if nothing was ever set and email is null.
		setData( "Email", email );
		return mapOfData;
	}

	public void rename( String oldLabel, String newLabel ) {
		if ( mapOfData == null )
			return;
		String data = mapOfData.get( oldLabel );
		// An absent old label leaves the map unchanged, and an existing entry under the new label
		// is overwritten.
		if ( data != null ) {
			mapOfData.remove( oldLabel );
			mapOfData.put( newLabel, data );
		}
	}

}
