package com.ixrofen.unimailer.model;

public interface TitleListener {

	/**
	 * UniMailerFrame implements this, and FrameBuildingStep registers it on every panel.
	 */
	public void updateTitle(IActionPanel source,String title);

}
