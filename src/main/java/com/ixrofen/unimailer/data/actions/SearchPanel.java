/*
 * Search form with a column chooser, a value field, a contains/starts-with option and two search
 * buttons, reporting misses in a result label. Each button press hands the selected column name,
 * the typed text, the starts-with flag and a start index to the Searchable given at construction.
 * The start index is 0 for the search-from-beginning button and -1 for the next-search button. A
 * successful search from the beginning re-enables next search, and any edit of the value disables
 * it. Button listeners are attached only while the panel is displayable.
 */
package com.ixrofen.unimailer.data.actions;

import com.ixrofen.unimailer.data.ui.DataPanel;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SearchPanel extends JPanel implements ActionListener {

    /**
     * Must be non-null, since actionPerformed calls it without a check.
     */
    Searchable searchable;

    /**
     * initComponents must run first because the loop and the document replacement below use the
     * components it creates.
     */
    public SearchPanel( Searchable searchable ) {
        this.searchable = searchable;
        initComponents();
        // Fills the combo with every column name in DataPanel order, including the first two, so
        // the selected item is a name passed straight to the search.
        for( int i = 0 ; i < DataPanel.ACCESSOR.getDataNameCount(); i++ ) {
            cbColumn.addItem( DataPanel.ACCESSOR.getDataName( i ) );
        }

        // Any edit of the value invalidates the "next search"
        tfValue.setDocument( new PlainDocument() {
            // Every insertion, typed or pasted, goes through this override, so next search is
            // disabled after the text is applied.
            public void insertString(int i, String s, AttributeSet attributeSet) throws BadLocationException {
                super.insertString(i, s, attributeSet);
                btnNextSearch.setEnabled( false );
            }

            // Deletions disable next search the same way.
            public void remove(int i, int i1) throws BadLocationException {
                super.remove(i, i1);
                btnNextSearch.setEnabled( false );
            }
        });
    }

    @Override
    public void addNotify() {
        // Listeners are added here and dropped in removeNotify, so showing the panel again does
        // not register it twice on a button.
        super.addNotify();
        btnNextSearch.addActionListener( this );
        btnSearch.addActionListener( this );
    }

    @Override
    public void removeNotify() {
        // After this the buttons no longer reach actionPerformed until the panel is displayed
        // again.
        super.removeNotify();
        btnNextSearch.removeActionListener( this );
        btnSearch.removeActionListener( this );
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // Next search passes -1 as start index and leaves the button enabled whatever the result;
        // a miss only updates the label.
        if ( actionEvent.getSource() == btnNextSearch ) {
            if ( searchable.search(
                    ( String )cbColumn.getSelectedItem(),
                    tfValue.getText(), btnStartsWith.isSelected(), -1 ) ) {
                // An empty text clears an earlier "Value not found".
                lbResult.setText( "" );
            } else lbResult.setText( "Value not found" );
        } else if ( actionEvent.getSource() == btnSearch ) {
            // Search from the beginning passes 0; only a hit here enables next search.
            if ( searchable.search(
                    ( String )cbColumn.getSelectedItem(),
                    tfValue.getText(), btnStartsWith.isSelected(), 0 ) ) {
                lbResult.setText( "" );
                btnNextSearch.setEnabled( true );
            } else lbResult.setText( "Value not found" );
        }
    }

    /**
     * Generated layout: builds the widgets, groups the two radio buttons so selecting one clears
     * the other, starts with Contains selected, and arranges everything with GroupLayout.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel1 = new JLabel();
        cbColumn = new javax.swing.JComboBox();
        jLabel2 = new JLabel();
        tfValue = new JTextField();
        jPanel1 = new JPanel();
        btnContains = new JRadioButton();
        btnStartsWith = new JRadioButton();
        btnNextSearch = new JButton();
        lbResult = new JLabel();
        btnSearch = new JButton();

        jLabel1.setText("Column :");

        jLabel2.setText("Value:");

        jPanel1.setBorder(BorderFactory.createTitledBorder("Options"));

        buttonGroup1.add(btnContains);
        btnContains.setSelected(true);
        btnContains.setText("Contains");
        btnContains.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnContains.setMargin(new Insets(0, 0, 0, 0));

        buttonGroup1.add(btnStartsWith);
        btnStartsWith.setText("Starts with");
        btnStartsWith.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        btnStartsWith.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnContains)
                    .add(btnStartsWith)
                )
                .addContainerGap(230, Short.MAX_VALUE)
            )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(btnContains)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnStartsWith)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );

        btnNextSearch.setText("Search / Next search");
        btnNextSearch.setToolTipText("Search from the current selection");

        btnSearch.setText("Search from the beginning");
        btnSearch.setToolTipText("Search the result starting from 0");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel2)
                        )
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(tfValue, GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE)
                            .add(cbColumn, 0, 269, Short.MAX_VALUE)
                        )
                    )
                    .add(lbResult)
                    .add(layout.createSequentialGroup()
                        .add(btnSearch)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnNextSearch)
                    )
                )
                .addContainerGap()
            )
        );
        // Rows stack as column, value, options and buttons, with a stretchable gap pushing the
        // result label to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(cbColumn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(tfValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnNextSearch)
                    .add(btnSearch)
                )
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lbResult)
            )
        );
    }// </editor-fold>

    // Variables declaration - do not modify
    private ButtonGroup buttonGroup1;
    /**
     * Items are the column names added in the constructor; the selected item is cast to String
     * when searching.
     */
    private JComboBox cbColumn;
    private JLabel jLabel1;
    /**
     * Its selection state is the startsWith flag, so with Contains selected the flag is false.
     */
    private JRadioButton btnStartsWith;
    private JRadioButton btnContains;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JTextField tfValue;
    /**
     * Enabled at construction, disabled by any edit of the value, and re-enabled by a successful
     * search from the beginning.
     */
    private JButton btnNextSearch;
    private JButton btnSearch;
    private JLabel lbResult;
    // End of variables declaration

    public interface Searchable {
         /**
          * Return true when a matching row was found, which clears the result label; false shows
          * "Value not found".
          */
         public boolean search(String columnName, String pattern,
                               boolean startsWith, int startIndex );
    }
}
