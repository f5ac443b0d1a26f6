/*
 * Swing action that tries to open the purchase page in a browser and, if that call reports
 * failure, shows a store address in a dialog.
 */
package com.ixrofen.unimailer.actions.help;

import com.ixrofen.framework.ui.toolkit.BrowserCaller;
import com.ixrofen.unimailer.ui.UniMailerFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BuyOnLine extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
		if ( !BrowserCaller.displayURL("http://www.product.example/buy.html") )
			UniMailerFactory.buildAndShowInformationDialog("Buy at : http://www.store.example/buy.html");
	}
	
}
