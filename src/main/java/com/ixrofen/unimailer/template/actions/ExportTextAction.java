/*
 * Saves only the editor text to a file chosen in a document chooser, in the encoding picked there.
 * "DEFAULT" uses the platform's default charset through FileWriter, and any other name is passed
 * to OutputStreamWriter. An unknown encoding name raises UnsupportedEncodingException, an
 * IOException, so it ends in the same error dialog as write failures.
 */
package com.ixrofen.unimailer.template.actions;

import com.ixrofen.unimailer.template.ui.DocumentFileChooser;
import com.ixrofen.unimailer.template.ui.TemplatePanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JFileChooser;

public class ExportTextAction extends AbstractEditAction {

    public ExportTextAction() {
    }

    public void actionPerformed(ActionEvent actionEvent) {
        UniMailerFrame.ACCESSOR.select( TemplatePanel.ACCESSOR );
        DocumentFileChooser dfc = new DocumentFileChooser();
        if (dfc.showSaveDialog(UniMailerFrame.ACCESSOR)==JFileChooser.APPROVE_OPTION) {
            File f = dfc.getSelectedFile();
            // Approval without a selected file does nothing.
            if (f != null) {
                String enc = dfc.getSelectedEncoding();
                try {
                    BufferedWriter bw = null;
                    if ("DEFAULT".equals(enc))
                        bw = new BufferedWriter(new FileWriter( f ) );
                    else
                        bw = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(f), enc ) );
                    try {
                        // Unlike the template export, no address fields, attachments or message
                        // path are written, only the body text.
                        bw.write(getEditor().getText());
                    } finally {
                        bw.close();
                    }
                } catch (IOException ioexception) {
                    UniMailerFactory.buildAndShowErrorDialog("Can't save :" +
                    ioexception.getMessage());
                }
            }
        }
    }
}
