/*
 * Shows the data panel's rows in a read-only table inside a dialog. Selecting a row fills the
 * current template from that row and shows the result in the send view. The action listens to the
 * table's selection only while showDialog runs.
 */
package com.ixrofen.unimailer.mailer.actions;

import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.framework.dialog.DialogManager;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.mailer.ui.SendView;
import com.ixrofen.unimailer.model.EMailData;
import com.ixrofen.unimailer.template.ui.TemplatePanel;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MailCheckAction
	extends AbstractAction implements ListSelectionListener {

	public void actionPerformed( ActionEvent e ) {
		// The table shares the data panel's model, so its rows are the same rows, but no cell can
		// be edited here.
		table=new JTable( DataPanel.ACCESSOR.getModel() ) {
			@Override
			public boolean isCellEditable( int row , int column ) {
				return false;
			}
		};
		table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		table.getSelectionModel().addListSelectionListener( this );
		DialogManager.showDialog(
				UniMailerFrame.ACCESSOR,
				"Mail check",
				"Mail check",
				"Select a line in the table and check the mail result in the full text view",
				null ,
				new JScrollPane( table ),
				new Dimension( 450 , 300 )
		);
	    // Detached once showDialog returns; each run builds a new table anyway.
	    table.getSelectionModel().removeListSelectionListener( this );
	}
	
	private JTable table = null;

	public void valueChanged(ListSelectionEvent e) {

	  // Called for every selection change, including intermediate adjusting events.
	  int r = table.getSelectedRow();
      Hashtable h = getHashtableForTemplate(
    	  DataPanel.ACCESSOR.getModelItem(
    			  r
      )
      );
      String m = TemplatePanel.ACCESSOR.getMessage();
      String res;
      // Any exception from resolving, such as a malformed template, is shown in the send view as
      // its message instead of the mail text.
      try {
          res = Toolkit.resolve( h, m );      	
      } catch( Exception ex ) {
    	  res = ex.getMessage();
      }
      SendView.ACCESSOR.setMessage( res );
	}

	/**
	 * Adds an entry for every data name, with missing values as "" so resolve never sees null.
	 * "Email" is added only for a non-null address and replaces any data name spelled the same
	 * way. For example, names {Name, City}, Name=X, no City and address a@b give {Name=X, City="",
	 * Email=a@b}.
	 */
	public static Hashtable getHashtableForTemplate( EMailData data ) {
	     Hashtable h = new Hashtable();
	     String v;
	     for( int i=0;i<DataPanel.ACCESSOR.getDataNameCount();i++ ) {
	          String prop = DataPanel.ACCESSOR.getDataName( i );
	          v = data.getData( prop );
	          if ( v==null ) v = "";
	          h.put( prop, v );
	     }
	     if ( data.email!=null )
	          h.put( "Email", data.email );
	     return h;
	}
}
