/*
 * Swing action that downloads a version string from the product site, compares it with the running
 * version and reports the result in a dialog.
 */
package com.ixrofen.unimailer.actions.options;

import com.ixrofen.unimailer.UniMailerApplicationModel;
import com.ixrofen.unimailer.ui.UniMailerFactory;

import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.net.URL;

import javax.swing.AbstractAction;

public class CheckVersionAction extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
		try {
			InputStream is = new URL("http://www.product.example/unimailer.ver")
					.openStream();
			int c;
			StringBuffer s = new StringBuffer();
			// Each byte becomes one char until read returns -1; nothing is trimmed, so the exact
			// downloaded text is compared.
			while ((c = is.read()) != -1)
				s.append((char) c);
			is.close();
			String newVersion = s.toString();
			// Any difference, not only a higher number, produces the download message.
			if (!UniMailerApplicationModel.getAppVersion().equals(newVersion)) {
				UniMailerFactory.buildAndShowInformationDialog(
						"You can download the version " + newVersion
								+ " at http://www.product.example");
			} else {
				UniMailerFactory
						.buildAndShowInformationDialog("You have the latest version");
			}
		} catch (Throwable t) {
			// Every failure, network or otherwise, ends in this same error dialog.
			UniMailerFactory.buildAndShowErrorDialog("Can't check the last version");
		}
	}

}
