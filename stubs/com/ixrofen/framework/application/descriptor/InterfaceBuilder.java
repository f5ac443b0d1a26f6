/*
 * Stand-in for the application framework's interface builder, which could not be had. It reads
 * the descriptor: <action id class label tooltip/> elements, then a <menubar> of <menu label>
 * elements and <toolbar id group> elements, both holding <item action="id"/> and <separator/>.
 */
package com.ixrofen.framework.application.descriptor;

import com.ixrofen.framework.app.toolkit.Toolkit;
import com.ixrofen.framework.application.descriptor.helpers.ActionBuilder;
import com.ixrofen.framework.xml.parser.node.FPNode;

import java.awt.Component;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InterfaceBuilder {

	private Map<String, Action> actions = new HashMap<String, Action>();
	private Map<String, JToolBar> toolBarsById = new HashMap<String, JToolBar>();
	private Map<String, JToolBar> toolBarsByGroup = new HashMap<String, JToolBar>();
	private JMenuBar menuBar;
	private Icon appIcon;

	public InterfaceBuilder( InputStream descriptor, ActionBuilder builder ) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( descriptor ).getDocumentElement();
		if ( root.hasAttribute( "icon" ) )
			appIcon = Toolkit.getImageIcon( root.getAttribute( "icon" ) );

		NodeList l = root.getElementsByTagName( "action" );
		for ( int i = 0; i < l.getLength(); i++ ) {
			Element e = (Element)l.item( i );
			Action a = builder.buildAction( new FPNode( e ), e.getAttribute( "class" ) );
			a.putValue( Action.NAME, e.getAttribute( "label" ) );
			if ( e.hasAttribute( "tooltip" ) )
				a.putValue( Action.SHORT_DESCRIPTION, e.getAttribute( "tooltip" ) );
			actions.put( e.getAttribute( "id" ), a );
		}

		l = root.getElementsByTagName( "menu" );
		if ( l.getLength() > 0 )
			menuBar = new JMenuBar();
		for ( int i = 0; i < l.getLength(); i++ ) {
			Element e = (Element)l.item( i );
			menuBar.add( fill( e, new JMenu( e.getAttribute( "label" ) ) ) );
		}

		l = root.getElementsByTagName( "toolbar" );
		for ( int i = 0; i < l.getLength(); i++ ) {
			Element e = (Element)l.item( i );
			JToolBar tb = (JToolBar)fill( e, new JToolBar() );
			toolBarsById.put( e.getAttribute( "id" ), tb );
			if ( e.hasAttribute( "group" ) )
				toolBarsByGroup.put( e.getAttribute( "group" ), tb );
		}
	}

	private JComponent fill( Element parent, JComponent target ) {
		for ( Node n = parent.getFirstChild(); n != null; n = n.getNextSibling() ) {
			if ( "item".equals( n.getNodeName() ) ) {
				Action a = actions.get( ( (Element)n ).getAttribute( "action" ) );
				if ( target instanceof JMenu )
					( (JMenu)target ).add( a );
				else
					( (JToolBar)target ).add( a );
			} else if ( "separator".equals( n.getNodeName() ) ) {
				if ( target instanceof JMenu )
					( (JMenu)target ).addSeparator();
				else
					( (JToolBar)target ).addSeparator();
			}
		}
		return target;
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	public JToolBar getToolBarById( String id ) {
		return toolBarsById.get( id );
	}

	public JToolBar getToolBarByGroup( String group ) {
		return toolBarsByGroup.get( group );
	}

	public Action getActionById( String id ) {
		return actions.get( id );
	}

	public void setEnabledActionForId( String id, boolean enabled ) {
		Action a = actions.get( id );
		if ( a != null )
			a.setEnabled( enabled );
	}

	/**
	 * Every component of the toolbar follows; a button stays disabled while its action is.
	 */
	public void setEnabledToolBarContentById( String id, boolean enabled ) {
		JToolBar tb = toolBarsById.get( id );
		if ( tb == null )
			return;
		for ( Component c : tb.getComponents() ) {
			Action a = c instanceof AbstractButton ? ( (AbstractButton)c ).getAction() : null;
			c.setEnabled( enabled && ( a == null || a.isEnabled() ) );
		}
	}

	public Icon getAppIcon() {
		return appIcon;
	}

}
