/*
 * Loads a template from a UTF-8 ".tpf" file in the layout ExportAction writes, filling the
 * attachment list and the template panel fields. Leading "--" lines become attachments. The next
 * five lines are From, To, CC, BCC and the header. An optional "*" line gives the message path,
 * and the remaining lines form the body. imp is static and takes the file directly, so it can run
 * without the dialog.
 */
package com.ixrofen.unimailer.template.actions;

import com.ixrofen.framework.ui.toolkit.FileManager;
import com.ixrofen.unimailer.template.ui.AttachPanel;
import com.ixrofen.unimailer.template.ui.TemplatePanel;
import com.ixrofen.unimailer.ui.UniMailerFactory;
import com.ixrofen.unimailer.ui.UniMailerFrame;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;

public class ImportAction extends AbstractAction {

    public ImportAction() {
    }

    public void actionPerformed(ActionEvent actionEvent) {
        UniMailerFrame.ACCESSOR.select( TemplatePanel.ACCESSOR );

        File f = FileManager.getSelectedFile( true,  "tpf", "Template file (*.tpf)" );
        ImportAction.imp( f );
    }

    public static void imp( File input ) {
        if (input != null) {
            try {
                BufferedReader br = new BufferedReader( new InputStreamReader( new FileInputStream(input), "UTF-8" ) );
                try {
                    String s = br.readLine();
                    DefaultListModel listModel = (DefaultListModel) AttachPanel.ACCESSOR.getList().getModel();
                    // Existing attachments are cleared as soon as the file opens, before any other
                    // field is read.
                    listModel.removeAllElements();
                    while (s != null) {
                        if (s.startsWith("--")) {
                            // For example, "--/tmp/a.pdf" becomes the file /tmp/a.pdf.
                            s = s.substring(2);
                            listModel.addElement(new File(s));
                            s = br.readLine();
                        } else
                            break;
                    }
                    String from, to, cc, bcc, header;
                    // The first non-"--" line, already read, is From. If the file ends early, the
                    // missing fields become null.
                    from = s;
                    to = br.readLine();
                    cc = br.readLine();
                    bcc = br.readLine();
                    header = br.readLine();
                    String messagePath = null;
                    String l = br.readLine();
                    // An empty line here is the empty path line export writes when no path is set,
                    // and it is dropped from the body.
                    if (l != null) {
                        // "*null" also counts as no path. Resetting l keeps the path line out of
                        // the body.
                        if (l.startsWith("*")) {
                            messagePath = l.substring(1);
                            if (messagePath.equals("null"))
                                messagePath = null;
                            l = "";
                        } else if (l.length() > 0)
                            // Without a path line, this is the body's first line.
                            l = l + "\n";
                    }
                    // No line after the header means an empty body.
                    if (l == null)
                        l = "";
                    StringBuffer message = new StringBuffer(l);
                    // Every body line gets "\n", so a body "Hi" written by export without a
                    // newline comes back as "Hi\n".
                    while ((l = br.readLine()) != null)
                        message.append(l).append("\n");
                    // The panel fields are set only after the whole file has been read, so a read
                    // error leaves them unchanged (the attachments are already cleared).
                    TemplatePanel.ACCESSOR.setFrom(from);
                    TemplatePanel.ACCESSOR.setTo(to);
                    TemplatePanel.ACCESSOR.setCC(cc);
                    TemplatePanel.ACCESSOR.setBCC(bcc);
                    TemplatePanel.ACCESSOR.setHeader(header);
                    TemplatePanel.ACCESSOR.setMessage(message.toString());
                    TemplatePanel.ACCESSOR.setMessagePath(messagePath);
                } finally {
                    br.close();
                }
            } catch (FileNotFoundException fe) {
                UniMailerFactory.buildAndShowErrorDialog( "Can't read file : " + fe.getMessage() );
            } catch (IOException ioe) {
                UniMailerFactory.buildAndShowErrorDialog( "Can't read file : " + ioe.getMessage() );
            }
        }
    }

}
