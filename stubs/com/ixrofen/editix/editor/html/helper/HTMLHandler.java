/*
 * Stand-in for the HTML editing helper, which could not be had; the stand-in editor takes it
 * without using it.
 */
package com.ixrofen.editix.editor.html.helper;

public class HTMLHandler {
}
