package com.welrotec.idp.mobile.oob;

/**
 * The OOB configuration: how OOB messages reach the device.
 */
public abstract class a {

    /** The OOB mode: H0 leaves OOB messages unhandled, J0 hands them to the session's token service. */
    public enum b { H0, J0 }

    public abstract b c();

    public b getMode() {
        // Subclasses supply only c(); getMode forwards to it.
        return c();
    }
}
