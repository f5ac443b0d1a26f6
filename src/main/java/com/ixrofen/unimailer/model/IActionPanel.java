/*
 * A main working panel: its name, title, icon, toolbar id, help path, Swing view and activation,
 * reading and writing its state in a directory, and a title listener.
 */
package com.ixrofen.unimailer.model;

import java.io.File;

import javax.swing.JComponent;

/**
 * Main working panel
 */
public interface IActionPanel {
	
	public String getName();

	public String getTitle();
	
	public String getIconPath();
	
	public String getToolbarId();
	
	public String getHelp(); // Help path
	
	public JComponent getView();
	
	public void activate();
	
	public void read(File path);
	
	public void write(File path);
	
	public void setTitleListener(TitleListener listener);

}
