/*
 * Stand-in for the application framework's titled panel, which could not be had: a gradient title
 * bar, with optional buttons, over a view.
 */
package com.ixrofen.framework.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GradientPanel extends JPanel {

	private JLabel title = new JLabel();

	public GradientPanel( String title, JComponent view, JButton[] buttons ) {
		super( new BorderLayout() );
		JPanel bar = new JPanel( new BorderLayout() ) {
			protected void paintComponent( Graphics g ) {
				( (Graphics2D)g ).setPaint( new GradientPaint( 0, 0, new Color( 90, 90, 160 ), getWidth(), 0, getBackground() ) );
				g.fillRect( 0, 0, getWidth(), getHeight() );
			}
		};
		this.title.setForeground( Color.WHITE );
		this.title.setBorder( BorderFactory.createEmptyBorder( 4, 6, 4, 6 ) );
		bar.add( this.title, BorderLayout.CENTER );
		if ( buttons != null ) {
			JPanel p = new JPanel( new FlowLayout( FlowLayout.RIGHT, 2, 0 ) );
			p.setOpaque( false );
			for ( JButton b : buttons )
				p.add( b );
			bar.add( p, BorderLayout.EAST );
		}
		add( bar, BorderLayout.NORTH );
		add( view, BorderLayout.CENTER );
		updateTitle( title );
	}

	public void updateTitle( String title ) {
		this.title.setText( title );
	}

}
