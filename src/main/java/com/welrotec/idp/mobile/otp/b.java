package com.welrotec.idp.mobile.otp;

import brarovik.oath.OathFactory;
import util.otp.client2.OtpProvider;

/**
 * The OTP module over the configured core: its token manager and its OTP factory.
 */
public final class b {

    private final com.welrotec.idp.mobile.core.a core;

    private b(com.welrotec.idp.mobile.core.a core) {
        this.core = core;
    }

    /** @return the module of the configured core */
    public static b c() {
        // e() throws when the core is not configured, so the module exists only after
        // configuration.
        return new b(com.welrotec.idp.mobile.core.a.e());
    }

    public OtpProvider getManager() {
        // A new provider on each call, over the core's password folder, its access policy and the
        // configured root policy.
        return new OtpProvider(core.f().getFolder(), core.g(), core.getOtpConfig().getRootPolicy());
    }

    public OathFactory getFactory() {
        return new OathFactory();
    }
}
