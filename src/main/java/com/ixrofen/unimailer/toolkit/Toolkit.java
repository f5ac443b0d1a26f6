package com.ixrofen.unimailer.toolkit;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * Miscellaneous
 */
public class Toolkit {

    /**
     * Scroll the table viewport so that the selected row is visible
     * @param table
     */
    public static void scrollToTheSelection(JTable table) {
        // Only a table placed directly in a viewport is scrolled; otherwise the call does nothing.
        if (table.getParent() instanceof JViewport) {
            try {
                JViewport parent = (JViewport) table.getParent();
                // The cell rectangle is in table coordinates. Subtracting the view position makes
                // it relative to the viewport, as scrollRectToVisible expects. Any failure, for
                // example having no selected row, is ignored.
                Rectangle r = table.getCellRect(
                        table.getSelectedRow(),
                        0,
                        true
                );
                Point p = parent.getViewPosition();
                r.translate(
                        -p.x,
                        -p.y
                );
                parent.scrollRectToVisible(r);
            } catch (Throwable th) {
                // Ignore
            }
        }
    }

    /**
     * Return a non-null String value
     * @param s
     * @return the given string, or an empty string for null
     */
    public static String getNonNulString( String s ) {
        if ( s == null )
            return "";
        return s;
    }

}
