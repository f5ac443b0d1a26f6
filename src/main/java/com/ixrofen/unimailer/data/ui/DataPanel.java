/*
 * A Swing panel that shows an editable grid of mail recipients, with one EMailData per row, the
 * address in column 0, an enable flag in column 1 and freely named data columns after those. The
 * panel owns the row list `model`. The inner CustomTableModel reads and writes that list through
 * getModelItem and addModelItem, and every event it fires runs updateTitle, which reports the
 * number of non-empty rows to the TitleListener. Filling the last row appends ten blank rows, so
 * there is always a row to type into. A search field on the "Data" toolbar moves the selection
 * down or up to rows with a cell containing the typed text. read and write load and save the grid,
 * plus a side file of column widths, in a given directory.
 */
package com.ixrofen.unimailer.data.ui;

import com.ixrofen.framework.ApplicationModel;
import com.ixrofen.framework.preferences.Preferences;
import com.ixrofen.framework.ui.table.BooleanTableCellEditor;
import com.ixrofen.framework.ui.table.BooleanTableCellRenderer;
import com.ixrofen.framework.ui.table.EnableTableModel;
import com.ixrofen.framework.ui.table.StringTableCellRenderer;
import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.ixrofen.unimailer.data.actions.ExportAction;
import com.ixrofen.unimailer.data.actions.ImportAction;
import com.ixrofen.unimailer.model.EMailData;
import com.ixrofen.unimailer.model.IActionPanel;
import com.ixrofen.unimailer.model.TitleListener;
import com.ixrofen.unimailer.toolkit.Toolkit;
import com.ixrofen.unimailer.ui.UniMailerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DataPanel extends JPanel implements IActionPanel, KeyListener, ActionListener {

    /**
     * Points at the most recently constructed panel; the constructor assigns it only after
     * prepareUI has finished.
     */
    public static DataPanel ACCESSOR = null;

    /**
     * Compiled once at class load from the "email"/"format" preference. If reading or compiling
     * that throws, the default syntax is compiled instead. It is used only by checkEmailFormat.
     */
    private static Pattern patEmail = null;

    /**
     * Names of the two fixed leading columns. setColumnNames always puts these first and drops any
     * case-insensitive repeat of them from the supplied names.
     */
    public static final String EMAIL_FIELD = "Email";

    public static final String ENABLED_FIELD = "Use";

    private JTable table;

    private TitleListener listener;

	/**
	 * Created in buildEasySearch. keyReleased enables both actions only while the search field
	 * holds text.
	 */
	private Action searchDownAction = null;
	private Action searchUpAction = null;
	private JTextField searchTxt = null;
	
    static {
        try {
            patEmail = Pattern.compile( Preferences.getPreference("email", "format", UniMailerApplicationModel.DEFAULT_EMAIL_SYNTAX));
        } catch (Throwable e) {
            e.printStackTrace();
            patEmail = Pattern.compile( UniMailerApplicationModel.DEFAULT_EMAIL_SYNTAX );
        }
    }

    /**
     * prepareUI must run here because addNotify and the key handlers use searchTxt, which
     * prepareUI creates.
     */
    public DataPanel() {
        super();
        setName( "Data" );
        prepareUI();
        ACCESSOR = this;
    }

    public String getHelp() {
        return "data.html";
    }

    public void setTitleListener( TitleListener list ) {
        listener = list;
    }

    private void prepareUI() {

        setLayout( new BorderLayout() );

        table = new JTable();

        add( new JScrollPane( table ) );
        // Every change the model fires, including inserts, updates and structure changes,
        // refreshes the title and its email count.
        CustomTableModel ctm = new CustomTableModel();
        ctm.addTableModelListener(
            new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    updateTitle();
                }
            }
        );
        table.setModel( ctm );

        // Gives a fresh grid one blank row to type into.
        preparedEmptyLine();

        prepareTableState();

        // A double-click on a header renames that column. columnAtPoint returns -1 outside any
        // column, so that case is rejected along with the fixed columns 0 and 1 by the `n < 2`
        // test.
        table.getTableHeader().addMouseListener(
                new MouseAdapter() {

                    public void mouseClicked(MouseEvent e) {
                        if ( e.getClickCount() > 1 ) {
                            int n = table.getTableHeader().columnAtPoint( e.getPoint() );
                            if ( n < 2 ) {
                                UniMailerFactory.buildAndShowErrorDialog( "You cannot rename this column" );
                                return;
                            }

                            // Only a non-null dialog result is passed on; updateColumnName then
                            // rejects duplicates.
                            String s = UniMailerFactory.buildAndShowInputDialog( "Choose a column name", table.getColumnName( n ) );
                            if ( s != null ) {
                                ((CustomTableModel)table.getModel()).updateColumnName(n, s);
                            }
                        }
                    }

                }
        );
        
        buildEasySearch();
    }
    
    private void buildEasySearch() {
    	// The toolbar id matches getToolbarId, so the search controls appear with this panel's own
    	// toolbar.
    	JToolBar tb = UniMailerApplicationModel.INTERFACE_BUILDER.getToolBarById("Data");
    	tb.addSeparator();
    	tb.add( new JLabel( "Search " ) );
    	searchTxt = new JTextField();
    	searchTxt.setPreferredSize( new Dimension( 200, 20 ) );
    	searchTxt.setMaximumSize( new Dimension( 200, 20 ) );
    	tb.add( searchTxt );    	
    	tb.add( searchDownAction = new SearchDownAction() );
    	tb.add( searchUpAction = new SearchUpAction() );
    }
    
    /**
     * The listeners are attached here and detached in removeNotify, so the field reaches this
     * panel only while it is displayed and stays registered once per display.
     */
    public void addNotify() {
    	super.addNotify();
    	searchTxt.addKeyListener( this );
    	searchTxt.addActionListener( this );
    }
    
    public void removeNotify() {
    	super.removeNotify();
    	searchTxt.removeKeyListener( this );    
    	searchTxt.removeActionListener( this );
    }
    
	public void keyPressed(KeyEvent e) {}

	/**
	 * Runs after every key release, so clearing the field greys out both arrows. The up arrow
	 * simply mirrors the down arrow.
	 */
	public void keyReleased(KeyEvent e) {
		searchDownAction.setEnabled(
				searchTxt.getDocument().getLength() > 0
		);
		searchUpAction.setEnabled( searchDownAction.isEnabled() );
	}

	public void keyTyped(KeyEvent e) {}

	/**
	 * A JTextField fires an action on Enter, so pressing Enter searches downward.
	 */
	public void actionPerformed(ActionEvent e) {
		searchDownAction.actionPerformed( e );
	}    
	
	/**
	 * Counts the table rows that are not empty. For example, 3 filled rows followed by 10 appended
	 * blank rows gives 13 - 10 = 3.
	 */
	private int getEmailCount() {
		int n = table.getRowCount();
		for ( int i = n - 1; i >= 0; i-- ) {
			if ( getModelItem( i ).empty() ) {
				n--;
			}
		}
		return n;
	}
    
    private void updateTitle() {
    	if ( listener != null ) {
    		listener.updateTitle( this , getTitle() + " - " + getEmailCount() + " Emails" );
    	}
    }

    /**
     * Added through addModelItem, which skips the item if the list already contains an equal one.
     * No table event is fired here.
     */
    private void preparedEmptyLine() {
        addModelItem( new EMailData() );
    }

    /**
     * Must be re-run after every column-name change, because fireTableStructureChanged makes the
     * JTable rebuild its columns from the model and discard the renderers and editor set here.
     */
    private void prepareTableState() {
        table.getTableHeader().setReorderingAllowed( false );
        // The checkbox editor
        table.getColumnModel().getColumn(1).setCellEditor( new BooleanTableCellEditor( table.getModel() ) );
        table.getColumnModel().getColumn(1).setCellRenderer( new BooleanTableCellRenderer( UniMailerApplicationModel.TABLE_SPEC_BACKGROUND4, UniMailerApplicationModel.TABLE_SPEC_BACKGROUND5, UniMailerApplicationModel.TABLE_SPEC_FOREGROUND )  );
        // Rendering
        table.getColumnModel().getColumn(0).setCellRenderer( new StringTableCellRenderer( UniMailerApplicationModel.TABLE_SPEC_BACKGROUND4, UniMailerApplicationModel.TABLE_SPEC_BACKGROUND5, UniMailerApplicationModel.TABLE_SPEC_FOREGROUND )  );
        // All data columns from index 2 onward share a single renderer instance.
        if ( table.getColumnCount() > 2 ) {
            StringTableCellRenderer cr = new StringTableCellRenderer( UniMailerApplicationModel.TABLE_SPEC_BACKGROUND4, UniMailerApplicationModel.TABLE_SPEC_BACKGROUND5, UniMailerApplicationModel.TABLE_SPEC_FOREGROUND );
            for ( int i = 2; i < table.getColumnCount(); i++ ) {
                table.getColumnModel().getColumn(i).setCellRenderer( cr );
            }
        }
        // Keeps the checkbox column narrow.
        table.getColumnModel().getColumn(1).setMaxWidth( 50 );
    }

    public int getDataNameCount() {
        return table.getColumnCount();
    }

    /**
     * Returns "?" for an index at or past the column count; a negative index is not guarded.
     */
    public String getDataName( int column ) {
        if ( column >= table.getColumnCount() ) {
            return "?";
        }
        return table.getColumnName( column  );
    }

    /**
     * Reads the list directly, so unlike getModelItem an out-of-range row throws.
     */
    public EMailData getDataAt(int row) {
        return ( EMailData ) model.get( row );
    }

    /**
     * Matches names exactly and case-sensitively, and returns -1 when nothing matches. fillColumn
     * and selectRowByName turn -1 into a RuntimeException.
     */
    public int getDataNameColumn( String column ) {
        for ( int i = 0; i < getDataNameCount(); i++ ) {
            if ( column.equals( getDataName( i ) ) ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the columns and then reapplies the renderers and the checkbox editor.
     */
    public void setDataNames( String[] newColumnName ) {
        ((CustomTableModel)table.getModel()).setColumnNames( newColumnName );
        prepareTableState();
    }

    public void selectRows( int from, int to ) {
        table.getSelectionModel().setSelectionInterval(from, to );
        Toolkit.scrollToTheSelection( table );
    }

    /**
     * Writes value into the named column of the selected rows only, going through setValueAt so
     * the same validation and row-append rules apply.
     */
    public void fillColumn( String name, String value, boolean fillAll ) {
        int ncol = getDataNameColumn( name );
        if ( ncol == -1 ) {
            throw new RuntimeException( "Unknown column " + name );
        }
        int[] rows = table.getSelectedRows();
        for ( int i = 0; i < rows.length; i++ ) {
            // Only empty cells (null or "") of the selected rows are filled, unless fillAll
            // overwrites every selected cell.
            Object cell = table.getModel().getValueAt( rows[i] , ncol );
            if ( cell == null || "".equals( cell ) || fillAll ) {
                table.getModel().setValueAt( value, rows[i], ncol );
            }
        }
    }

    /**
     * Matches case-insensitively: with fullName the cell must start with name, otherwise it only
     * has to contain it. A startRow of -1 means "just after the current selection", and that
     * becomes 0 when nothing is selected because getSelectedRow returns -1. Cell values are turned
     * into text by string concatenation before comparing.
     */
    public boolean selectRowByName( String column, String name, boolean fullName, int startRow ) {
        name = name.toLowerCase();
        int ncol = getDataNameColumn( column );
        if ( ncol == -1 ) {
            throw new RuntimeException( "Unknown column " + column );
        }
        if ( startRow == -1 ) {
            startRow = table.getSelectedRow() + 1;
        }
        int from = startRow;
        boolean found = false;
        for ( int i = from; i < table.getRowCount(); i++ ) {
            String s = ( "" + table.getModel().getValueAt( i, ncol ) ).toLowerCase();
            if ( fullName && s.startsWith( name ) ) {
                selectRows( i, i );
                found = true;
                break;
            } else
            if ( !fullName && s.indexOf( name ) > -1 ) {
                selectRows( i, i );
                found = true;
                break;
            }
        }
        // With no match the selection is cleared, so callers see no selected row.
        if ( !found ) {
            table.getSelectionModel().clearSelection();
        }
        return found;

    }

    public String[] getDataNames() {
        return ((CustomTableModel)table.getModel()).getColumnNames();
    }

    /**
     * The row list shared by the panel and CustomTableModel. It stays null until the first
     * addModelItem or resetModel, and getModelCount reports 0 in that state.
     */
    ArrayList model;

    public int getModelCount() {
        if ( model == null ) {
            return 0;
        }
        return model.size();
    }

    /**
     * An out-of-range pos yields a new EMailData that is not in the list, so edits to it are not
     * stored. null comes back only while the list has not been created.
     */
    public EMailData getModelItem(int pos) {
        if ( model != null ) {
            try {
                return (EMailData)model.get( pos );
            }
            catch ( IndexOutOfBoundsException e ) {
                return new EMailData();
            }
        }
        return null;
    }

    /**
     * Compares addresses case-insensitively and skips row cur, so re-entering a row's own address
     * is not counted as a duplicate.
     */
    public boolean knownEMail( int cur, String s ) {
        for ( int i = 0; i < getModelCount(); i++ ) {
            if ( i != cur ) {
                if ( s.equalsIgnoreCase( getModelItem( i ).email ) ) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean addModelItem( EMailData item ) {
        if ( model == null ) {
            model = new ArrayList();
        }
        if ( !model.contains( item ) ) {
            model.add( item );
            return true;
        }
        return false;
    }

    /**
     * Fires no table event; read follows it with updateTable.
     */
    public void resetModel() {
        model = new ArrayList();
    }

    public void updateTable() {
        ((CustomTableModel)table.getModel()).updateAll();
    }

    /**
     * Deletes from the end of the array toward its start. With ascending indexes such as {2, 5},
     * the order JTable.getSelectedRows returns, removing 5 first leaves index 2 pointing at the
     * intended row.
     */
    public void removeRows( int[] rows ) {
        for ( int i = rows.length - 1; i >= 0; i-- ) {
            model.remove( rows[i] );
        }
        updateTable();
        // Afterwards the list always ends with a blank row: one is added when the list is empty or
        // when its last row holds data.
        if ( getModelCount() == 0 ) {
            preparedEmptyLine();
        }
        else {
            if ( !((EMailData)model.get( model.size() - 1 )).empty() ) {
                preparedEmptyLine();
            }
        }
    }

    public int[] getSelectedRows() {
        return table.getSelectedRows();
    }

    public TableModel getModel() {
        return table.getModel();
    }

    private Color backupBackgroundColorLine = null;
    private Color backupForegroundColorLine = null;

    /**
     * The first call saves the table's original selection colours. Passing a null background later
     * restores both saved colours, for example after a highlight.
     */
    public void setColorLine( Color backgroundColor, Color foregroundColor ) {
        if ( backupBackgroundColorLine == null ) {
            backupBackgroundColorLine = table.getSelectionBackground();
            backupForegroundColorLine = table.getSelectionForeground();
        }
        if ( backgroundColor == null ) {
            backgroundColor = backupBackgroundColorLine;
            foregroundColor = backupForegroundColorLine;
        }
        // Skips the change when no background could be found.
        if ( backgroundColor != null ) {
            table.setSelectionBackground( backgroundColor );
            table.setSelectionForeground( foregroundColor );
        }
    }

    public String getIconPath() {
        return "images/user1_information.png";
    }

    public String getTitle() {
        return "Data grid. This grid will be used for building each final mail";
    }

    public String getToolbarId() {
        return "Data";
    }

    public JComponent getView() {
        return this;
    }

    public void activate() {}

    /**
     * Scans from the row after the selection, or from row 0 when none is selected, through every
     * column and stops at the first cell whose text contains the filter. The Boolean in column 1
     * is searched as "true" or "false". There is no wrap-around, so with no match the selection
     * stays unchanged.
     */
    class SearchDownAction extends AbstractAction {
    	public SearchDownAction() {
    		putValue( SMALL_ICON, com.ixrofen.framework.app.toolkit.Toolkit.getImageIcon( "images/arrow_down.png" ) );
    		setEnabled( false );
    	}
		public void actionPerformed(ActionEvent e) {
			String filter = searchTxt.getText().toLowerCase();
			TableModel tm = getModel();
			int i = table.getSelectedRow();
			for ( i++; i < tm.getRowCount(); i++ ) {
				for ( int j = 0; j < tm.getColumnCount(); j++ ) {
					if ( tm.getValueAt( i, j ) != null ) {
						if ( tm.getValueAt( i, j ).toString().toLowerCase().contains( filter ) ) {
							table.getSelectionModel().setSelectionInterval( i, i );
							table.scrollRectToVisible( table.getCellRect( table.getSelectedRow(), 0, false ) );
							return;
						}
					}
				}
			}
		}    	
    }
    
    /**
     * Mirrors SearchDownAction going upward. With no selection, i starts at -2 and the loop does
     * not run.
     */
    class SearchUpAction extends AbstractAction {
    	public SearchUpAction() {
    		putValue( SMALL_ICON, com.ixrofen.framework.app.toolkit.Toolkit.getImageIcon( "images/arrow_up.png" ) );
    		setEnabled( false );
    	}
		public void actionPerformed(ActionEvent e) {
			String filter = searchTxt.getText().toLowerCase();
			TableModel tm = getModel();
			int i = table.getSelectedRow();
			for ( i--; i >= 0; i-- ) {
				for ( int j = 0; j < tm.getColumnCount(); j++ ) {
					if ( tm.getValueAt( i, j ) != null ) {
						if ( tm.getValueAt( i, j ).toString().toLowerCase().contains( filter ) ) {
							table.getSelectionModel().setSelectionInterval( i, i );
							table.scrollRectToVisible( table.getCellRect( table.getSelectedRow(), 0, false ) );
							return;
						}
					}
				}
			}
		}    	
    }
    
    /**
     * Table model over the panel's row list: the row count and cell values come from the panel,
     * and the column names are kept here.
     */
    class CustomTableModel extends AbstractTableModel implements EnableTableModel {

        /**
         * The default layout until setColumnNames is called.
         */
        private String[] columnNames = { "Email", "Use" , "Other data" };

        /**
         * For example, {"name", "EMAIL", "city"} becomes {"Email", "Use", "name", "city"}.
         */
        public void setColumnNames( String[] columnName ) {
            ArrayList v = new ArrayList();
            v.add( EMAIL_FIELD );
            v.add( ENABLED_FIELD );
            for ( int i = 0; i < columnName.length; i++ ) {
                if ( EMAIL_FIELD.equalsIgnoreCase( columnName[i] )
                        ||
                     ENABLED_FIELD.equalsIgnoreCase( columnName[i] )
                        ) {
                    continue;
                }
                v.add( columnName[i] );
            }

            String s[] = new String[ v.size() ];
            for ( int i = 0; i < v.size(); i++ ) {
                s[i] = (String)v.get( i );
            }

            this.columnNames = s;
            // Makes the JTable rebuild its columns; setDataNames then reapplies prepareTableState.
            fireTableStructureChanged();
        }

        public String[] getColumnNames() {
            return columnNames;
        }

        /**
         * Does nothing if the name is unchanged, and rejects a name that equals any existing
         * column ignoring case. Otherwise it renames the key in every row's data so the values
         * stay with the column, then updates the header in place without a structure event, which
         * keeps the renderers and widths.
         */
        public void updateColumnName( int col, String newName ) {
            if ( columnNames[col].equals( newName ) ) {
                return;
            }
            for ( int j = 0;j < columnNames.length; j++ ) {
                if ( columnNames[j].equalsIgnoreCase( newName ) ) {
                    UniMailerFactory.buildAndShowErrorDialog( "This column name is already used" );
                    return;
                }
            }
            for ( int i = 0; i < getRowCount(); i++ ) {
                getModelItem( i ).rename( columnNames[col], newName );
            }
            columnNames[col] = newName;
            JTableHeader th = table.getTableHeader();
            th.getColumnModel().getColumn(col).setHeaderValue( newName );
            th.repaint();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }

        public int getRowCount() {
            return getModelCount();
        }

        public boolean isEnabled( int row ) {
            return getModelItem( row ).enabled;
        }

        /**
         * Data columns are looked up in the row by the column's current name, so a rename must
         * also rename the row keys.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            EMailData data = getModelItem( rowIndex );
            if ( columnIndex == 0 ) {
                return data.email;
            }
            if ( columnIndex == 1 ) {
                // Column 1 is returned as a Boolean for the checkbox renderer and editor.
                return new Boolean(data.enabled);
            }
            return data.getData( columnNames[columnIndex] );
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        private boolean checkEmailFormat( String s ) {
            // An empty address is accepted, so clearing a cell does not raise an error.
            if ( "".equals( s ) ) {
                return true;
            }
            return patEmail.matcher( s ).matches();
        }

        public void setValueAt(Object value, int row, int col ) {
            EMailData mailData = getModelItem( row );

            // The flag is cleared on every edit and set again only by a failed format check.
            mailData.syntaxError = false;

            if ( col == 0 ) {
                // A non-empty address already used by another row is rejected before it is stored,
                // so the cell keeps its old value.
                if ( !"".equals( value )
                        &&
                    knownEMail( row , (String)value ) ) {
                   UniMailerFactory.buildAndShowErrorDialog( "Email '" + value + "' alreay in the list" );
                   return;
                }
                // The address is stored before the check, so an invalid one remains in the row
                // with syntaxError set. The early return also skips row appending and the update
                // event.
                mailData.email = (String)value;
                if ( !checkEmailFormat( mailData.email ) ) {
                    mailData.syntaxError = true;
                    UniMailerFactory.buildAndShowErrorDialog( "Email '" + value + "' is invalid" );
                    return;
                }
            }
            else
                if ( col == 1 ) {
                    mailData.enabled = ((Boolean)value).booleanValue();
                }
            else {
                // Data cells are stored under the column's current name.
                mailData.setData( columnNames[ col ], (String)value );
            }

            boolean inserted = false;

            // Append empty rows once the last row gets filled
            boolean isLast = ( row == getRowCount() - 1 );
            // For example, with rows 0..4 where row 4 is blank, entering data in row 4 appends
            // rows 5..14 and fires an insert event for 5..14.
            if ( isLast && !mailData.empty() ) {
                for ( int i = 0; i < 10; i++ ) {
                    addModelItem( new EMailData() );
                }
                fireTableRowsInserted(row+1, row+10);
                inserted = true;
            }

            fireTableRowsUpdated(row,row);

            // After a non-empty edit in any column except the checkbox, editing moves to the same
            // column of the next row, but only if that row exists (it is not the last row, or rows
            // were just appended) and is still blank.
            if ( !"".equals( value ) ) {
                if ( ( inserted || !isLast ) && col != 1 ) {
                    final int r = row;
                    final int c = col;
                    mailData = getModelItem( row + 1 );
                    if ( !mailData.empty() ) {
                        return;
                    }
                    // Graphic Task
                    SwingUtilities.invokeLater(
                        new Runnable() {
                            public void run() {
                                table.getColumnModel().getColumn(1).getCellEditor().stopCellEditing();
                                table.editCellAt( r + 1, c  );
                            }
                        }
                    );
                }
            }

        }

        public void updateAll() {
            fireTableDataChanged();
        }
    }

    /**
     * Reads one int per current column, in column order. A file shorter than the column count
     * raises an IOException that is logged, and the widths of any remaining columns stay as they
     * were.
     */
    private void readColumnsWidth( File f ) {
        if ( f.exists() ) {
            try {
                DataInputStream dis = new DataInputStream( new FileInputStream( f ) );
                try {
                    TableColumnModel cm = table.getColumnModel();
                    for ( int i = 0; i < cm.getColumnCount(); i++ ) {
                        cm.getColumn( i ).setPreferredWidth( dis.readInt() );
                    }
                } finally {
                    // Closes the stream even if a read fails.
                    dis.close();
                }
            } catch (FileNotFoundException e) {
                ApplicationModel.debug( e );
            } catch (IOException e) {
                ApplicationModel.debug( e );
            }
        }
    }

    /**
     * Saves each column's actual width; readColumnsWidth later applies these as preferred widths.
     */
    private void writeColumnsWidth( File f ) {
        try {
            DataOutputStream dos = new DataOutputStream( new FileOutputStream( f ) );
            try {
                TableColumnModel cm = table.getColumnModel();
                for ( int i = 0; i < cm.getColumnCount(); i++ ) {
                    dos.writeInt( cm.getColumn( i ).getWidth() );
                }
            } finally {
                dos.close();
            }
        } catch (FileNotFoundException e) {
            ApplicationModel.debug( e );
        } catch (IOException e) {
            ApplicationModel.debug( e );
        }

    }

    /**
     * A path that is not a directory is ignored. When userdata.dat exists, the data is imported
     * through ImportAction and the saved widths are applied; otherwise the grid is reset to a
     * single blank row.
     */
    public void read(File dir) {
        UniMailerApplicationModel.debug( "Read Data inside " + dir );
        if ( !dir.isDirectory() ) {
            return;
        }
        File file = new File( dir, "userdata.dat" );
        if ( file.exists() ) {
            ImportAction.imp( file );
            readColumnsWidth( new File( dir, "columnswidth.bin" ) );
        }
        else {
            // Need to create an empty model
            resetModel();
            updateTable();
            preparedEmptyLine();
        }
    }

    /**
     * Uses the same two file names that read expects, and writes nothing when dir is not an
     * existing directory.
     */
    public void write(File dir) {
        UniMailerApplicationModel.debug( "Write Data to " + dir );
        if ( dir.isDirectory() ) {
            ExportAction.export( new File( dir, "userdata.dat" ) );
            writeColumnsWidth( new File( dir, "columnswidth.bin" ) );
        }
    }

}
