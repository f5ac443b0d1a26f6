/*
 * Saves the whole template to a UTF-8 ".tpf" file. It writes one "--" line per attachment, then
 * lines for From, To, CC, BCC and the header, then a line holding "*" plus the message path (or
 * nothing), and finally the message body. ImportAction.imp reads this layout back. export is
 * static and takes the file directly, so it can run without the dialog.
 */
package com.ixrofen.unimailer.template.actions;

import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimailer.template.ui.AttachPanel;
import com.ixrofen.unimailer.template.ui.TemplatePanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.AbstractAction;
import javax.swing.ListModel;

public class ExportAction extends AbstractAction {

    public ExportAction() {
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // Brings the template panel to the front before the file dialog opens.
        UniMailerFrame.ACCESSOR.select( TemplatePanel.ACCESSOR );
        File f = FileManager.getSelectedFile(false, "tpf", "Template file (*.tpf)" );
        ExportAction.export( f );
    }

    public static void export( File output ) {
        // A null file writes nothing and shows no dialog.
        if (output == null) return;

        try {
            BufferedWriter bw = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(output), "UTF-8" ) );
            try {
                ListModel listModel = AttachPanel.ACCESSOR.getList().getModel();
                for (int i = 0; i < listModel.getSize(); i++) {
                    File f = (File) listModel.getElementAt(i);
                    // Attachment lines come first because the importer reads "--" lines until the
                    // first other line, which it takes as From.
                    bw.write( "--" );
                    bw.write(f.toString());
                    bw.newLine();
                }
                bw.write(TemplatePanel.ACCESSOR.getFrom());
                bw.newLine();
                bw.write(TemplatePanel.ACCESSOR.getTo());
                bw.newLine();
                bw.write(TemplatePanel.ACCESSOR.getCC());
                bw.newLine();
                bw.write(TemplatePanel.ACCESSOR.getBCC());
                bw.newLine();
                bw.write(TemplatePanel.ACCESSOR.getHeader());
                bw.newLine();
                // With no path set, this line is still written, only empty, so the body always
                // starts at the same line for the reader.
                if (TemplatePanel.ACCESSOR.getMessagePath() != null) {
                    bw.write("*" + TemplatePanel.ACCESSOR.getMessagePath() );
                }
                bw.newLine();
                // The body is written without a trailing newline.
                bw.write(TemplatePanel.ACCESSOR.getMessage());
            } finally {
                // Closing in finally also flushes the buffer. An IOException from opening, writing
                // or closing shows an error dialog.
                bw.close();
            }
        } catch (IOException ioexception) {
            UniMailerFactory.buildAndShowErrorDialog("Can't save :" +
            ioexception.getMessage());
        }
    }
}
