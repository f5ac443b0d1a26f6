package com.ixrofen.unimailer.template.ui;

import java.awt.BorderLayout;
import java.nio.charset.Charset;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A file chooser with the encoding of the document: "DEFAULT" for the platform's one, then every
 * charset that can write
 */
public class DocumentFileChooser extends JFileChooser {

	private JComboBox cbEncoding = new JComboBox();

	public DocumentFileChooser() {
		cbEncoding.addItem( "DEFAULT" );
		for ( Charset charset : Charset.availableCharsets().values() )
			if ( charset.canEncode() )
				cbEncoding.addItem( charset.name() );
		JPanel p = new JPanel( new BorderLayout() );
		p.add( new JLabel( "Encoding" ), BorderLayout.NORTH );
		p.add( cbEncoding, BorderLayout.SOUTH );
		setAccessory( p );
	}

	public String getSelectedEncoding() {
		return (String)cbEncoding.getSelectedItem();
	}

}
