/*
 * Keeps a table of recent operations (date, campaign, operation) with the newest at the top, and
 * saves it to a semicolon-separated file in the application user directory. The constructor builds
 * the table and publishes itself through the static INSTANCE, which addInfo relies on, so a panel
 * must exist before any addInfo call. read swaps in a model loaded from the file and reapplies
 * renderers and column widths. write saves the first 100 rows; because addInfo inserts at row 0,
 * these are the most recent ones.
 */
package com.ixrofen.unimailer.history.ui;

import com.ixrofen.framework.ui.table.StringTableCellRenderer;
import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.ixrofen.unimailer.model.IActionPanel;
import com.ixrofen.unimailer.model.TitleListener;
import com.ixrofen.unimailer.ui.projects.ProjectPanel;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Remember all the last operations per user
 **/
public class HistoryPanel
        extends JPanel
        implements IActionPanel {

    /**
     * Resolved against getAppUserPath in both read and write, so loading and saving always use the
     * same file.
     */
    public static final String HISTORY_DAT = "history.dat";

    /**
     * Set by the constructor, so the last panel constructed wins; addInfo reads it without a null
     * check.
     */
    public static HistoryPanel INSTANCE = null;

    public HistoryPanel() {
        ui();

        // Published only after ui() has run, so addInfo never sees a panel whose model is still
        // null.
        HistoryPanel.INSTANCE = this;
    }

    @Override
    public String getHelp() {
        return "history.html";
    }


    @Override
    public void setTitleListener( TitleListener titleListener ) {
    }

    public TableModel getModel() {
        return model;
    }

    /**
     * Replaced as a whole by read, so getModel, addInfo and write all act on whichever model is
     * current.
     */
    DefaultTableModel model;
    JTable table;

    private void ui() {
        model = new DefaultTableModel(
                new String[]{"Date", "Campaign", "Operation"},
                0);
        table = new JTable(model);
        setLayout(new BorderLayout());

        add(new JScrollPane(table));
    }

    /**
     * Row 0 keeps the newest entry on top, using the default Date.toString format and the campaign
     * currently selected in ProjectPanel.
     */
    public static void addInfo(String info) {
        String project = ProjectPanel.INSTANCE.getCurrentProject();
        String date = new Date().toString();
        INSTANCE.model.insertRow(0,
                new String[]{
                        date,
                        project,
                        info
                });
    }

    public void activate() {
    }

    public String getIconPath() {
        return "images/history.png";
    }

    public String getName() {
        return "History";
    }

    public String getTitle() {
        return "Your last operations";
    }

    public String getToolbarId() {
        return "History";
    }

    public JComponent getView() {
        return this;
    }

    /**
     * Each line needs at least three non-empty ';'-separated fields; StringTokenizer skips empty
     * fields, and extra fields are ignored. A line with fewer than three throws
     * NoSuchElementException, which the IOException handlers below do not catch.
     */
    public void read(File context) {
        File f = new File(
                UniMailerApplicationModel.getAppUserPath(),
                HISTORY_DAT);
        if (f.exists()) {
            try {
                BufferedReader in = new BufferedReader(new FileReader(f));
                try {
                    // In RAM
                    DefaultTableModel model = new DefaultTableModel(
                            new String[]{"Date", "Campaign", "Operation"},
                            0);

                    String ch = null;
                    while ((ch = in.readLine()) != null) {
                        StringTokenizer tk = new StringTokenizer(ch, ";");
                        model.addRow(
                                new String[]{
                                        tk.nextToken(),
                                        tk.nextToken(),
                                        tk.nextToken()
                                });
                    }

                    // Updates the field and the table together, so later addInfo and write calls
                    // work on the loaded rows.
                    table.setModel(HistoryPanel.this.model = model);
                    // Selects the first row, which is the most recent entry.
                    table.getSelectionModel().setSelectionInterval(0, 0);
                    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    StringTableCellRenderer rnd =
                            new StringTableCellRenderer(
                                    UniMailerApplicationModel.TABLE_SPEC_BACKGROUND4,
                                    UniMailerApplicationModel.TABLE_SPEC_BACKGROUND5,
                                    UniMailerApplicationModel.TABLE_SPEC_FOREGROUND);
                    // setModel rebuilds the columns from the new model, so renderers and widths
                    // must be applied again after each load.
                    for (int i = 0; i < table.getColumnCount(); i++) {
                        table.getColumnModel().
                                getColumn(i).setCellRenderer(rnd);
                    }
                    // Date is capped at 250 px and Campaign at 300; Operation takes the remaining
                    // width.
                    table.getColumnModel().getColumn(0).setMaxWidth(250);
                    table.getColumnModel().getColumn(0).setPreferredWidth(250);
                    table.getColumnModel().getColumn(1).setMaxWidth(300);
                    table.getColumnModel().getColumn(1).setPreferredWidth(300);
                } finally {
                    try {
                        in.close();
                    } catch (IOException ex) {
                    }
                }
            } catch (FileNotFoundException e) {

            } catch (IOException e) {
            }
        }
    }

    /**
     * Overwrites the file on every call; with 150 rows, only rows 0 to 99 are written.
     */
    public void write(File context) {
        File f = new File(
                UniMailerApplicationModel.getAppUserPath(),
                HISTORY_DAT);
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(f));
            try {
                for (int i = 0; i < Math.min(model.getRowCount(), 100); i++) {
                    // The separator is written before each row except the first, so the file has
                    // no trailing newline.
                    if (i != 0) {
                        out.newLine();
                    }
                    out.write(model.getValueAt(i, 0) + ";" + model.getValueAt(i, 1) + ";" + model.getValueAt(i, 2));
                }
            } finally {
                try {
                    out.close();
                } catch (IOException ex) {
                }
            }
        } catch (IOException e) {
        }
    }

}
