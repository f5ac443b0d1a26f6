/*
 * Stand-in for the application framework's layout, which could not be had: components one under
 * the other at their preferred size, centered horizontally, with a gap between them.
 */
package com.ixrofen.framework.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalCenterLayout implements LayoutManager {

	private int gap;

	public VerticalCenterLayout( int gap ) {
		this.gap = gap;
	}

	public void addLayoutComponent( String name, Component comp ) {
	}

	public void removeLayoutComponent( Component comp ) {
	}

	public Dimension preferredLayoutSize( Container parent ) {
		Insets in = parent.getInsets();
		int w = 0, h = gap;
		for ( Component c : parent.getComponents() ) {
			Dimension d = c.getPreferredSize();
			w = Math.max( w, d.width );
			h += d.height + gap;
		}
		return new Dimension( w + in.left + in.right, h + in.top + in.bottom );
	}

	public Dimension minimumLayoutSize( Container parent ) {
		return preferredLayoutSize( parent );
	}

	public void layoutContainer( Container parent ) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int y = in.top + gap;
		for ( Component c : parent.getComponents() ) {
			Dimension d = c.getPreferredSize();
			c.setBounds( in.left + ( width - d.width ) / 2, y, d.width, d.height );
			y += d.height + gap;
		}
	}

}
