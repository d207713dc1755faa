/*
 * Holds one lazily created shared codec: getInstance checks the factory argument under the class
 * lock and, on the first call only, builds a TokenProvider over a new PageSource; later calls
 * return that same instance.
 */
package com.welrotec.idp.mobile.qr.emv;

import brarovik.annotation3.NonNull;
import brarovik.buildinfo.ApiFactory;
import brarovik.buildinfo.EmvSource;
import brarovik.checks.ArgumentChecks;
import brarovik.session4.PageSource;
import brarovik.session4.TokenProvider;

/**
 * The entry point of the EMV QR codec.
 */

public abstract class EmvQrCodec {

    private static EmvQrCodec instance;
    private static int initialFlag = 1;
    private static int counter = 0;

    public abstract EmvSource getDecoder();

    static {
        int i = 1 - -24 - 1;
        counter = i % 128;
        int i2 = i % 2;
    }

    @NonNull
    public static EmvQrCodec getInstance(@NonNull ApiFactory apiFactory) {
        // Check and creation happen under one lock, so two first callers cannot each build and
        // publish their own instance.
        synchronized (EmvQrCodec.class) {
            ArgumentChecks.check(apiFactory);
            if (instance == null) {
                PageSource pageSource = new PageSource();
                instance = new TokenProvider(pageSource);
            }
        }
        return instance;
    }

}
