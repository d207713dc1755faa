package com.welrotec.idp.mobile.qr.emv;

import brarovik.buildinfo.EmvSource;

/**
 * The codec implementation's base: its decoder comes from {@link #a()}.
 */
public abstract class b extends EmvQrCodec {
    public abstract EmvSource a();

    @Override
    public EmvSource getDecoder() {
        // Implementations supply only a(); getDecoder forwards to it.
        return a();
    }
}
