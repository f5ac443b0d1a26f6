/*
 * Base for the edit actions. Subclasses reach the shared template editor through getEditor, and
 * can record the template's message path through setMessagePath, both via static panel accessors.
 */
package com.ixrofen.unimailer.template.actions;

import com.ixrofen.unimailer.template.ui.EditingPanel;
import com.ixrofen.unimailer.template.ui.TemplatePanel;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

public abstract class AbstractEditAction extends AbstractAction {

    protected JTextComponent getEditor() {
	return EditingPanel.ACCESSOR.getEditor();
    }
    
    public void setMessagePath( String s ) {
	TemplatePanel.ACCESSOR.setMessagePath(s);
    }
    
}
