/*
 * Holds the template text editor and an HTML preview in bottom tabs, with undo and redo wired to
 * the editor's document. The constructor only registers the static accessor. The toolbar, tabs,
 * preview browser and editor settings are all set up in addNotify, so the preview works only once
 * the panel is added to a displayed hierarchy. Document edits go into one UndoManager, and each
 * new edit, undo, redo or reset refreshes the enabled state of the "undo" and "redo" actions.
 * Selecting the preview tab resolves the template text against the data field names and renders
 * the result.
 */
package com.ixrofen.unimailer.template.ui;

import com.ixrofen.editix.editor.html.helper.HTMLHandler;
import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.framework.application.descriptor.ActionModel;
import com.ixrofen.framework.ui.browser.Browser;
import com.ixrofen.framework.ui.browser.BrowserFactory;
import com.ixrofen.unimailer.data.ui.DataPanel;
import com.ixrofen.unimailer.ui.UniMailerFrame;
import com.ixrofen.xmlpad.XMLContainer;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class EditingPanel extends JPanel implements ChangeListener, UndoableEditListener {

    public static EditingPanel ACCESSOR = null;

    XMLContainer editor = new XMLContainer();

    /**
     * Stays null until addNotify creates it through BrowserFactory.
     */
    Browser preview = null;

    /**
     * Tab 0 is the editor and tab 1 the HTML preview; stateChanged relies on these indices.
     */
    JTabbedPane tp = new JTabbedPane(JTabbedPane.BOTTOM);

    public EditingPanel() {
        ACCESSOR = this;                
    }

    public void addNotify() {
        super.addNotify();
        // The browser must exist before prepareUI runs, because prepareUI adds its view as the
        // second tab.
        preview = BrowserFactory.getInstance().newBrowser();
        prepareUI();
        editor.setDisplayRowHeader( false );
        editor.setEnabledRealTimeStructureChanged( false );
        editor.setEnabledTreeLocation( false );
        editor.setEnabledTreeLocationForCaret( false );        
        editor.getHelperManager().addHelperHandler( new HTMLHandler() );
        editor.setEditable( true );
    }

    protected UndoManager undo = new UndoManager();

    public void undo() {
        // If there is nothing to undo, the exception is swallowed and the action states are left
        // as they were.
        try {
            undo.undo();
            ActionModel.setEnabled( "undo" , undo.canUndo() );
            ActionModel.setEnabled( "redo" , undo.canRedo() );
        } catch (CannotUndoException e) {
        }
    }

    /**
     * Drops all recorded edits, so canUndo and canRedo both return false and both actions end up
     * disabled.
     */
    public void resetUndoRedo() {
        undo.discardAllEdits();
        ActionModel.setEnabled( "undo" , undo.canUndo() );
        ActionModel.setEnabled( "redo" , undo.canRedo() );
    }

    public void redo() {
        try {
            undo.redo();
            ActionModel.setEnabled( "undo" , undo.canUndo() );
            ActionModel.setEnabled( "redo" , undo.canRedo() );
        } catch (CannotRedoException e) {
        }
    }

    private void prepareUI() {
        setLayout( new BorderLayout() );
        JToolBar tb = UniMailerFrame.ACCESSOR.getBuilder().getToolBarById( "TemplateEditing" );
        tb.setFloatable( false );
        add( tb , BorderLayout.NORTH );
        tp.addChangeListener( this );
        tp.addTab( "Editor" , new JScrollPane( editor.getEditor() ) );
        tp.addTab( "HTML Preview" , new JScrollPane( preview.getView() ) );
        add(tp);

        // Registered last, so text set before addNotify, for example through setMessage, is not
        // recorded as an undoable edit.
        editor.getDocument().addUndoableEditListener( this );
    }

    public void undoableEditHappened(UndoableEditEvent e) {
        undo.addEdit( e.getEdit() );
        ActionModel.setEnabled( "undo" , undo.canUndo() );
        ActionModel.setEnabled( "redo" , undo.canRedo() );
    }

    public void stateChanged(ChangeEvent e) {
        // The template editing toolbar is enabled only while the editor tab (index 0) is selected.
        UniMailerFrame.ACCESSOR.getBuilder().setEnabledToolBarContentById( "TemplateEditing" , tp.getSelectedIndex()==0 );
        if (tp.getSelectedIndex()==1) {
            String str = editor.getText();
            Hashtable ht = new Hashtable();
            // Each data field name maps to itself in brackets, for example "Email" to "[Email]".
            // The map given to Toolkit.resolve therefore holds placeholders rather than real
            // contact values.
            for (int i = 0; i < DataPanel.ACCESSOR.getDataNameCount(); i++) {
                String key = DataPanel.ACCESSOR.getDataName( i );
                ht.put( key , "[" + key + "]" );
            }
            String res = null;
            try {
                res = Toolkit.resolve( ht, str);
            } catch (Exception e1) {
                // Any failure in resolution is shown in the preview as text instead of
                // propagating.
                res = "ERROR : " + e1.getMessage();
            }
            preview.setHTML( res , null );
        }
    }

    /**
     * Return the current template message
     *
     * @return a text or null
     */
    public String getMessage() {
        return editor.getText();
    }

    /**
     * Set the current template message
     *
     * @param message a string of text
     */
    public void setMessage(String message) {
        editor.setText( message );
    }

    /**
     * Set the path for specific html external resources usage
     * 
     * @param path an absolute path
     */
    public void setMessagePath( String path ) {
        this.messagePath = path;
    }

    /**
     * Return the current path for External Ressource usage
     * 
     * @return an absolute path or null
     */
    public String getMessagePath() {
        return messagePath;
    }

    /**
     * Return the current text component of the editor
     *
     * @return the editor
     */
    public JTextComponent getEditor() {
        return editor.getEditor();
    }

    /**
     * Null until setMessagePath is called; it is only stored and returned here.
     */
    private String messagePath;
}
