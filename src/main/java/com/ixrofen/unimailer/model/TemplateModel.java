/*
 * Reads a mail template from a project's UTF-8 template.dat and derives a per-recipient message
 * from it. The copy constructor resolves each text field against one recipient's data map with
 * Toolkit.resolve. It rejects a source whose from is empty or whose to, header or message is null.
 * The copy shares the source's attachment list and message path. insertSignature appends an
 * evaluation notice in plain-text or HTML form, as isHTML decides.
 */
package com.ixrofen.unimailer.model;

import com.ixrofen.framework.app.toolkit.Toolkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TemplateModel {

	private String from;
	private String to;
	private String cc;
	private String bcc;
	private String header;
	private String message;
	private File messagePath;
	private List<File> attachements;

	public TemplateModel( File path ) throws Exception {
		read( path );
	}

	public TemplateModel( TemplateModel stemplate, Map<String,String> data ) throws Exception {

		if ( stemplate.from == null || "".equals( stemplate.from ) )
			throw new Exception( "Invalid from field" );

		this.from = Toolkit.resolve( data, stemplate.from );

		if ( stemplate.to == null )
			throw new Exception( "Invalid to field" );

		this.to = Toolkit.resolve( data, stemplate.to );

		this.cc = Toolkit.resolve( data, stemplate.cc );
		this.bcc = Toolkit.resolve( data, stemplate.bcc );

		if ( stemplate.header == null )
			throw new Exception( "Invalid header field" );

		this.header = Toolkit.resolve( data, stemplate.header );

		if ( stemplate.message == null )
			throw new Exception( "Invalid message field" );

		this.message = Toolkit.resolve( data, stemplate.message );
		this.messagePath = stemplate.messagePath;

		// The same list object is shared with the source template rather than copied, so a change
		// to one list shows in both.
		this.attachements = stemplate.attachements;

	}

	public void read( File file ) throws Exception {

		BufferedReader br = new BufferedReader(
				new InputStreamReader(
						new FileInputStream( new File( file, "template.dat" ) )
						, "UTF-8" ) );

		try {
			// The layout is zero or more attachment lines starting with "--", then the from, to,
			// cc, bcc and header lines, then the body to the end of the file; "--/tmp/a.pdf" adds
			// the file /tmp/a.pdf.
			String s = br.readLine();

			attachements = new ArrayList<File>();

			// Attachments
			while ( s != null && s.startsWith( "--" ) ) {
				attachements.add( new File( s.substring( 2 ) ) );
				s = br.readLine();
			}

			from = s;
			to = br.readLine();
			cc = br.readLine();
			bcc = br.readLine();
			header = br.readLine();

			String sb = br.readLine();

			// A leading '*' marks an external message source path
			if ( sb.startsWith( "*" ) ) {
				// A first body line of "*body.html" sets the message path to body.html, and a bare
				// "*" sets no path; in both cases that line is left out of the body.
				if ( sb.length() > 1 )
					messagePath = new File( sb.substring( 1 ) );
				sb = "";
			}

			StringBuffer sbb = new StringBuffer( sb );
			// Each remaining line is appended followed by a newline, and the text read so far
			// becomes the message.
			while ( ( s = br.readLine() ) != null ) {
				sbb.append( s ).append( "\n" );
			}
			message = sbb.toString();

		} finally {
			br.close();
		}

	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getCc() {
		return cc;
	}

	public String getBcc() {
		return bcc;
	}

	public String getHeader() {
		return header;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returns a file URL for the external message path, or null when no path was given or the
	 * conversion fails.
	 */
	public URL getMessageSource() {
		if ( messagePath != null ) {
			try {
				return messagePath.toURL();
			} catch ( MalformedURLException ex ) {
				return null;
			}
		} else
			return null;
	}

	public int getAttachmentCount() {
		if ( attachements == null )
			return 0;
		return attachements.size();
	}

	/**
	 * The index is not checked here, so callers must keep it below getAttachmentCount().
	 */
	public File getAttachment( int index ) {
		return attachements.get( index );
	}

	/**
	 * Only from, header and message must be non-empty; to, cc and bcc are not checked.
	 */
	public boolean isInvalid() {
		return from == null ||
				"".equals( from ) ||
				header == null ||
				"".equals( header ) ||
				message == null ||
				"".equals( message );
	}

	public boolean isHTML() {
		// The format is HTML when an opening html or body tag appears, in any letter case.
		return message.toLowerCase().contains( "<html" ) || message.toLowerCase().contains( "<body" );
	}

	public void insertSignature() {

		// Evaluation version signature
		if ( !isHTML() ) {
			// Plain text gets the notice after one blank line.
			String a_ = "\n\n";
			String a = a_ +
					"This message has been sent with the evaluation version of Unimailer (http://www.product.example)";
			message = message + a;
		} else {
			String a_ = "<div style='margin-top:10px'>";
			String a = a_ +
					"This message has been sent with the evaluation version of Unimailer (<a href='http://www.product.example'>http://www.product.example</a>)";
			a += "</div>";

			// The HTML notice goes just before the first closing tag found, trying </body>,
			// </BODY>, </html> and </HTML> in that order; "<body>Hi</body>" becomes "<body>Hi<div
			// ...>...</div></body>".
			int i = message.indexOf( "</body>" );

			if ( i == -1 ) {
				i = message.indexOf( "</BODY>" );
			}

			if ( i == -1 ) {
				i = message.indexOf( "</html>" );
			}

			if ( i == -1 ) {
				i = message.indexOf( "</HTML>" );
			}

			if ( i == -1 ) {
				// No closing body or html tag
				message = message + a;
			} else {
				// Insert
				message = message.substring( 0, i ) + a + message.substring( i );
			}
		}


	}

}
