/*
 * Shows the attachment list under the "attach" toolbar, which comes from the main frame's builder.
 * The list allows multiple selection and starts with an empty DefaultListModel that other code
 * fills through getList().
 */
package com.ixrofen.unimailer.template.ui;

import com.ixrofen.framework.ui.list.FileListCellRenderer;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

public class AttachPanel extends JPanel {

    /**
     * Each constructor call overwrites this, so it points to the most recently built panel.
     * TemplatePanel.read casts this panel's list model to DefaultListModel to clear it.
     */
    public static AttachPanel ACCESSOR = null;

    public AttachPanel() {
        ACCESSOR = this;
        buildUI();
    }

    private JList list = new JList();

    private void buildUI() {
        setLayout(new BorderLayout());
        // Requires UniMailerFrame.ACCESSOR to be set before this panel is constructed, or this
        // dereference fails.
        JToolBar toolbar = UniMailerFrame.ACCESSOR.getBuilder().getToolBarById( "attach" );
        toolbar.setFloatable(false);
        add(toolbar, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        list.setModel(new DefaultListModel());
        list.setCellRenderer(new FileListCellRenderer());
        list.getSelectionModel().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    }

    public JList getList() {
        return list;
    }
}
