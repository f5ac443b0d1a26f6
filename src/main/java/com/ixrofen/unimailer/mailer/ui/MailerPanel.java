/*
 * Shows the mailing list as a three-column table (address, sent flag, error message) whose rows
 * are the data panel's model items, read and written by index through DataPanel.ACCESSOR, so both
 * views show the same objects. start registers this panel with MailerDaemon2, clears old error
 * messages and hands the panel to the daemon as its EmailModel. The daemon then reports back
 * through the notify methods, which select the current row, set its sent flag and error text,
 * raise the counters and title, and move the progress bar of the SendView below the table.
 * Selecting a row here selects the same row in the data panel. read and write keep each row's sent
 * flag and error message in a mailer.dat file inside a given directory.
 */
package com.ixrofen.unimailer.mailer.ui;

import com.ixrofen.framework.ui.table.BooleanTableCellEditor;
import com.ixrofen.framework.ui.table.BooleanTableCellRenderer;
import com.ixrofen.framework.ui.table.EnableTableModel;
import com.ixrofen.framework.ui.table.ErrorTableModel;
import com.ixrofen.framework.ui.table.StringTableCellRenderer;
import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.ixrofen.unimailer.daemon.MailerDaemon2;
import com.ixrofen.unimailer.daemon.MailerDaemonListenener;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.history.ui.HistoryPanel;
import com.ixrofen.unimailer.model.EMailData;
import com.ixrofen.unimailer.model.IActionPanel;
import com.ixrofen.unimailer.model.TitleListener;
import com.ixrofen.unimailer.toolkit.Toolkit;
import com.ixrofen.unimailer.ui.UniMailerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Email data view. This view synchronized with the data panel is
 * the final part to apply the last mailing test
 * 
 *
 */
public class MailerPanel extends JPanel implements IActionPanel, ListSelectionListener, MailerDaemonListenener, EmailModel {

    /**
     * Set by the constructor to the most recently built instance, so other classes can reach the
     * panel without holding a reference.
     */
    public static MailerPanel ACCESSOR = null;
    
    /**
     * Receives the title text built by updateTitle; it must be set through setTitleListener before
     * the first sent or failed message is reported.
     */
    TitleListener listener;
	
	public String getHelp() {
		return "mailer.html";
	}
	
	public void setTitleListener(TitleListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Per-run totals, reset by notifyStartMailing, raised by notifyStopSending and written into
	 * the history line when the mailing stops.
	 */
	private int countSent,countError;
	
	public void updateTitle(int cSent,int cError) {
		// The plural s is added only when there is more than one error, so cSent=3 and cError=2
		// append " ----- 3 sent  / 2 errors" to the fixed title.
		listener.updateTitle(this, getTitle()+" ----- "+cSent+" sent "+" / "+cError+" error"+(cError>1?"s":""));
	}
	
	public void prepareMailing() {
		// Clears the error message of every counted row through the table model, which also fires
		// a cell update; sent flags are left as they are.
		for (int i=0;i<table.getModel().getRowCount();i++) {
			table.getModel().setValueAt(null,i,2);
		}
	}
	
    public void start() {
    	// The listener is registered before start so the daemon's first notifications reach this
    	// panel; any exception from start is shown in an error dialog instead of propagating.
    	MailerDaemon2.getInstance().setMailerDaemonListener(this);
    	prepareMailing();
		try {
			MailerDaemon2.getInstance().start(this);
		} catch(Exception e) {
			UniMailerFactory.buildAndShowErrorDialog( e.getMessage() );
		}    	
    }
    
    public void setEnabledSentStatus(boolean enabled) {
		// Writes the given value into the sent column of every counted row, which sets each item's
		// sent flag and fires one cell update per row.
		for ( int i=0;i<table.getModel().getRowCount();i++ ) {							
			table.getModel().setValueAt(
				enabled?Boolean.TRUE:Boolean.FALSE,
				i,
				1								
			);
		}    	
    }
 
    /**
     * Get the email data of the selected row
     * 
     * @return the selected email data or null if no row is selected
     */
    public EMailData getCurrentEmail() {    	
    	// No row sorter is installed, so the view row is also the data panel's model index.
    	int row=table.getSelectedRow();

    	if (row==-1)
    		return null;
    	
    	return DataPanel.ACCESSOR.getModelItem(row);
    }
        
    /**
     * Use to move the selected line to the next line having
     * an error message
     * 
     * @return true if a line was selected
     */
    public boolean gotoNextError() {    	
    	boolean r=false;
    	
    	// With no selection this is 0, so the search starts at the first row; it stops at the last
    	// row without wrapping, and the selection is unchanged when nothing is found.
    	int beginIndex=table.getSelectedRow()+1;

    	for (int i=beginIndex;i<table.getRowCount();i++) {
    		// A row counts as an error when its error message column is not null.
    		r=table.getModel().getValueAt(i, 2)!=null;
    		if (r) {
    			table.getSelectionModel().setSelectionInterval(i,i);
    			Toolkit.scrollToTheSelection(table);
    			break;
    		}
    	}
    	
    	return r;
    }

    /**
     * Use to move the selected line to the previous line having
     * an error message
     * 
     * @return true if a line was selected
     */
    public boolean gotoPreviousError() {    	
    	boolean r=false;
    	int beginIndex=table.getSelectedRow()-1;
    	// When the first row is selected the search starts again from the last row.
    	if (beginIndex==-1)
    		beginIndex=table.getRowCount()-1;
    	
    	for (int i=beginIndex;i>=0;i--) {
    		r=table.getModel().getValueAt(i, 2)!=null;
    		if (r) {
    			table.getSelectionModel().setSelectionInterval(i,i);
    			Toolkit.scrollToTheSelection(table);
    			break;
    		}
    	}    	
    	return r;
    }
    
	/*
	 * (non-Javadoc)
	 * @see com.ixrofen.unimailer.mailer.ui.EmailModel#getEmailSize()
	 */
	public int getEmailSize() {
		// Counts only up to the last non-empty data row, as trimmed by
		// CustomTableModel.getRowCount.
		return table.getModel().getRowCount();
	}
	
	/**
	 * Counts the counted rows whose sent flag is false.
	 */
	private int getNonSentEmailSize() {
		int n=0;
		for (int i=0;i<getEmailSize();i++) {
			if (!getEmail(i).sent)
				n++;
		}
		return n;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixrofen.unimailer.mailer.ui.EmailModel#getEmail(int)
	 */
	public EMailData getEmail(int rowIndex) {    	
		return DataPanel.ACCESSOR.getModelItem( rowIndex );
	}	
	
	public void notifyStartMailing() {
		// Start is disabled and stop enabled while the daemon runs; notifyStopMailing reverses
		// both.
		UniMailerApplicationModel.INTERFACE_BUILDER.setEnabledActionForId("startMailer",false);
		UniMailerApplicationModel.INTERFACE_BUILDER.setEnabledActionForId("stopMailer", true);
		// The bar is later set to the zero-based row being sent, so the maximum is the last row
		// index: with 10 rows it is 9, and the bar fills when row 9 finishes.
		sendView.initProgressBar(getEmailSize()-1); 
		countSent=0;
		countError=0;
	}

	public void notifyStartSending(EMailData e) {
		// Selecting the row also fires valueChanged, which selects the same row in the data panel.
		table.getSelectionModel().setSelectionInterval(e.row,e.row);
		Toolkit.scrollToTheSelection(table);
		sendView.setMessage( e.fullMessage );
	}
	
	public void notifyStopMailing(boolean immediateStop) {
		UniMailerApplicationModel.INTERFACE_BUILDER.setEnabledActionForId("startMailer",true);
		UniMailerApplicationModel.INTERFACE_BUILDER.setEnabledActionForId("stopMailer", false);
		
		// Both branches re-enable start; the flag only chooses the dialog and history wording,
		// which carry this run's counts.
		if (!immediateStop) {
			UniMailerFactory.buildAndShowInformationDialog("Mailing terminated");
			HistoryPanel.addInfo("Mailing terminated with "+countSent+" message(s) and "+countError+" error(s)");
		}
		else {
			UniMailerFactory.buildAndShowInformationDialog("Mailing interrupted");
			HistoryPanel.addInfo("Mailing interrupted with "+countSent+" message(s) and "+countError+" error(s)");
		}
	}
	
	public void notifyStopSending(EMailData e,String errorMessage) {  
		// Only the exact string "ok" means success; any other value, null included, is stored as
		// the row's error and its sent flag is cleared. For example "ok" sets sent true and
		// removes the error, while "Timeout" stores "Timeout" with sent false.
		if ( !"ok".equals(errorMessage) ) {
			table.getModel().setValueAt(errorMessage, e.row, 2);
			table.getModel().setValueAt(Boolean.FALSE, e.row, 1);
			countError++;
		} else {
			table.getModel().setValueAt(Boolean.TRUE,e.row,1);
			table.getModel().setValueAt(null, e.row, 2);
			countSent++;
		}
		updateTitle(countSent,countError);
		// Progress follows the row index, not the number of finished rows.
		sendView.progress(e.row);
		table.repaint();		
	}
	
	public void notifyWaitFor(int n) {
		// n is shown to the user as a number of minutes.
		sendView.setPauseMode(true, n);
	}
	
    // -------------------------------------------------------
    
    public MailerPanel() {
        setName("Mailing");    	
    	
        // Assigned before the UI is built, so it is already set while the table and SendView are
        // being created.
        ACCESSOR = MailerPanel.this;
        
        prepareUI();
        
	    // Registering at construction as well means notifications reach this panel even before
	    // start is first called.
	    MailerDaemon2.getInstance().setMailerDaemonListener( this );
    }
    
    // UI 
    
    private JTable table;
        
    private void prepareUI() {
    	
        this.setLayout( new BorderLayout() );
        
        // One model instance backs the table and is also given to the sent column's boolean
        // editor.
        CustomTableModel model = new CustomTableModel();        
        table = new JTable();
        table.setModel( model );
        
        table.getColumnModel().getColumn(1).setCellEditor(
              new BooleanTableCellEditor( model )
        );
        table.getColumnModel().getColumn(1).setCellRenderer(
    		new BooleanTableCellRenderer()
        );
        
        // The address column uses the table background and foreground colours defined in
        // UniMailerApplicationModel.
        table.getColumnModel().getColumn(0).setCellRenderer(
                new StringTableCellRenderer(
                  UniMailerApplicationModel.TABLE_SPEC_BACKGROUND4,
                  UniMailerApplicationModel.TABLE_SPEC_BACKGROUND5,
                  UniMailerApplicationModel.TABLE_SPEC_FOREGROUND
                )
    );
        table.getColumnModel().getColumn(2).setCellRenderer(
                 new StringTableCellRenderer()
        );        
        
        JSplitPane splitRoot = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
        JScrollPane scroll = new JScrollPane( table );
        splitRoot.setTopComponent( scroll );
        
        // SendView reads UniMailerFrame.ACCESSOR while building, so this panel must be created
        // after that frame has been set.
        sendView = new SendView();
        sendView.setPreferredSize( new Dimension(0, 200) );
        
        splitRoot.setBottomComponent( sendView );
        
        add( splitRoot, BorderLayout.CENTER );
        
        table.getColumnModel().getColumn(1).setMaxWidth(50);
        
        table.getSelectionModel().addListSelectionListener(this);
    }

	public void valueChanged(ListSelectionEvent e) {		
		int row=table.getSelectedRow();
		// Mirrors the selected row into the data panel as a one-row range.
		DataPanel.ACCESSOR.selectRows( row,row );
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixrofen.unimailer.model.IActionPanel#getIconPath()
	 */
	public String getIconPath() {		
		return "images/mail2.png";
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixrofen.unimailer.model.IActionPanel#getTitle()
	 */
	public String getTitle() {
		return "Mailer. Final part for mailing to x users. Note that you must go to the Data tab for changing an email";
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixrofen.unimailer.model.IActionPanel#getToolbarId()
	 */
	public String getToolbarId() {
		return "MailerToolBar";
	}

	/*
	 * (non-Javadoc)
	 * @see com.ixrofen.unimailer.model.IActionPanel#getView()
	 */
	public JComponent getView() {
		return this;
	}
	
	/**
	 * Reads and writes straight through to the data panel's items and holds no data of its own;
	 * hasError and isEnabled expose each item's error message and enabled flag through the
	 * framework's ErrorTableModel and EnableTableModel interfaces.
	 */
	class CustomTableModel 
	extends AbstractTableModel 
	implements EnableTableModel,ErrorTableModel {		
		
		public boolean hasError(int row) {
			return DataPanel.ACCESSOR.
					getModelItem(row).errorSentMessage!=null;
		}
		
    	public boolean isEnabled(int row) {
    		return DataPanel.ACCESSOR.
    			getModelItem(row).enabled;
    	}

    	public String getColumnName(int col) {
    		if (col==0) {
    			return "EMail";
    		}
    		if (col==1) {
    			return "Sent";
    		}
    		if (col==2) {
    			return "Error message";
    		}
    		return null;
    	}
    	
    	public boolean isCellEditable(int row, int col) {
    		// Only the sent column can be edited by the user.
    		if (col==1)
    			return true;
    		return false;
    	} 
		
		public int getColumnCount() {
			return 3;
		}

		public int getRowCount() {
			// Trailing empty rows are not part of the mailing
			int r=DataPanel.ACCESSOR.getModelCount()-1;
			// Index 0 is never tested, so a non-empty model yields at least one row: with 5 items
			// of which items 3 and 4 are empty, r goes 4, 3, 2 and 3 is returned; with no items r
			// is -1 and 0 is returned.
			while(r>0) {
			  EMailData data=DataPanel.ACCESSOR.getDataAt(r);
			  if (!data.empty())
				  break;
			  r--;
			}
			return r+1;
		}

		public Object getValueAt(int row, int col) {
			EMailData data=DataPanel.ACCESSOR.getModelItem(row);

			if (col==0)
				return data.email;
			else if (col==1) {
				if (data.sent)
					return Boolean.TRUE;
				else
					return Boolean.FALSE;
			} else
				return data.errorSentMessage;
		}
		
		public void setValueAt(Object value,int row,int col) {
			EMailData data=DataPanel.ACCESSOR.getModelItem(row);
			// Any column other than 1 writes the error message, and this class only passes 1 or 2;
			// the value must be a Boolean for column 1 and a String or null otherwise, or the cast
			// fails.
			if (col==1)
				data.sent=(Boolean)value;
			else
				data.errorSentMessage=(String)value;
			fireTableCellUpdated(row,col);
		}
		
	    public void update() {
	    	// A full data change also makes the table read the trimmed row count again.
	    	fireTableDataChanged();
	    }

	    public void update(int row) {
	    	for (int i=0;i<getColumnCount();i++) {
	    		fireTableCellUpdated(row,i);
	    	}
	    }
	}

	public void activate() {
		((CustomTableModel)table.getModel()).update();
	}
	
	public void activate(int row) {
		((CustomTableModel)table.getModel()).update(row);
	}
	
	public void read(File f) {
		// Does nothing unless f is a directory.
		if (!f.isDirectory()) return;
		
		File t=new File(f,"mailer.dat");

		if (t.exists()) {
			try {
				BufferedReader br=new BufferedReader( new FileReader( t ) );
								
				try {
					String line=null;
					
					int row=0;
					int n=0;
					Boolean s=null;					
					// Each line is "sent;error" and applies to the next row in order; lines
					// without a semicolon are skipped and do not take a row. The split is at the
					// first semicolon, so "false;Bad; address" gives sent false and error "Bad;
					// address"; an empty error becomes null, and the sent text is true only for
					// "true" in any letter case.
					while ((line=br.readLine())!=null) {
						n=line.indexOf(";");
						if (n>-1) {
							s=new Boolean( line.substring( 0, n ) );
							String error=line.substring( n+1 );							
							if ("".equals(error)) {
								error=null;
							}
							EMailData d=getEmail(row);
							// When getEmail returns null the line is skipped but still uses up a
							// row index.
							if (d!=null) {
								d.errorSentMessage=error;
								d.sent=s;
							}
							row++;
						}						
					}
					// A missing file leaves the data as it was, with no message. A read error keeps
					// the rows read so far; the table is refreshed either way.
				} catch(Throwable e) {
					System.err.println("Can't read mailer.dat : "+e.getMessage());
				} finally {
					activate();
					try { br.close(); } catch(IOException e) { }
				}
				
			} catch(FileNotFoundException e) { }
		}
	}
	
	public void write(File f) {
		// Creates or overwrites mailer.dat in directory f with one "sent;error" line per counted
		// row and no trailing newline, the format read expects; a null error is written as nothing
		// after the semicolon, which read turns back into null.
		if (!f.isDirectory()) return;
		
		File t=new File(f,"mailer.dat");

		try {
			BufferedWriter wr=new BufferedWriter( new FileWriter(t) );
			try {
				EMailData d=null;
				for (int i=0;i<getEmailSize();i++) {
					if (i>0)
						wr.newLine();
					d=getEmail(i);
					wr.write(
						d.sent+";"+
						(d.errorSentMessage==null?"":d.errorSentMessage)	
					);
				}
			} finally {
				// Closing flushes the buffer, so its error is reported too.
				wr.close();
			}			
		} catch(IOException e) {
			// Failures to open or write the file are reported in a dialog rather than thrown.
			UniMailerFactory.buildAndShowErrorDialog( "Can't save :" + e.getMessage() );
		}
	}
	
	/**
	 * Created in prepareUI; the notify methods rely on it to show progress and the current
	 * message.
	 */
	private SendView sendView;

}
