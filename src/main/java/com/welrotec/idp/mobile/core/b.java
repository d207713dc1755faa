package com.welrotec.idp.mobile.core;

/**
 * States of the native security provider.
 */
public final class b {

    /** H0: the provider is ready; I0: it is not (yet) usable. */
    public enum a {
        H0, I0
    }

    private b() {
    }
}
