package com.ixrofen.unimailer;

/**
 * UniMail UpdateManager implementation
 */

public class UpdateManager {

    /**
     * The body is empty, so calling this changes nothing.
     */
    public static void update() {
    }
}
