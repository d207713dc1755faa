package com.welrotec.idp.mobile.msp;

/**
 * A data object of an MSP envelope (a certificate or another tagged value).
 */
public abstract class c {

    /** Whether the data object holds a value: H0 empty, I0 with a value. */
    public enum a { H0, I0 }

    public abstract int getTag();

    /**
     * H0 when the data object holds no value.
     */
    public abstract a d();
}
