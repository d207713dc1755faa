package com.welrotec.idp.mobile.core;

import android.content.Context;

import brarovik.password.PasswordManager;
import brarovik.secure.ConfigEntry;
import brarovik.security.AccessPolicy;

/**
 * The security SDK's core: configured once per process with the OTP module's settings, it gives the
 * access policy, the secret entries and the password manager. The host context comes in through
 * {@link #attachContext(Context)} before the core is configured.
 */
public final class a {

    /**
     * Held statically for the process; the application context when there is one.
     */
    private static Context context;
    private static a instance;

    private final com.welrotec.idp.mobile.otp.a otpConfig;
    private final AccessPolicy accessPolicy = new AccessPolicy();
    private final Entries entries = new Entries();
    private final PasswordManager passwordManager;

    private a(com.welrotec.idp.mobile.otp.a otpConfig) {
        this.otpConfig = otpConfig;
        this.passwordManager = new PasswordManager();
    }

    public static synchronized void attachContext(Context ctx) {
        Context app = ctx.getApplicationContext();
        // The given context is kept when it has no application context.
        context = app != null ? app : ctx;
    }

    public static synchronized Context getContext() {
        // Using the core before attachContext throws here.
        if (context == null) {
            throw new IllegalStateException("No context attached");
        }
        return context;
    }

    /** @return whether the core is configured */
    public static synchronized boolean j() {
        return instance != null;
    }

    /**
     * @return whether device binding is on SDK-wide: the switch a fingerprint without its own (no
     *         BoundFingerprint) follows, {@link util.crypto.token.SessionManager#isActive()}
     */
    public static boolean k() {
        // Not synchronized and not tied to configuration: it reads SessionManager directly.
        return util.crypto.token.SessionManager.isActive();
    }

    /** @return the configured core */
    public static synchronized a e() {
        // Asking for the core before b throws.
        if (instance == null) {
            throw new IllegalStateException("Core not configured");
        }
        return instance;
    }

    /**
     * Configures the core with the OTP module's settings.
     *
     * @param enableLogs not used: this core writes no logs
     */
    public static synchronized a b(boolean enableLogs, com.welrotec.idp.mobile.otp.a otpConfig) {
        // Configuring without an attached context throws IllegalStateException.
        getContext();
        // Each call replaces the core with a new access policy and password manager; objects taken
        // from the old core keep the old state.
        instance = new a(otpConfig);
        return instance;
    }

    public com.welrotec.idp.mobile.otp.a getOtpConfig() {
        return otpConfig;
    }

    /** @return the access policy */
    public AccessPolicy g() {
        return accessPolicy;
    }

    /** @return the factory of secret entries */
    public Entries h() {
        return entries;
    }

    /** @return the password manager */
    public PasswordManager f() {
        return passwordManager;
    }

    /** Makes secret entries from text. */
    public static final class Entries {

        public ConfigEntry b(String text) {
            return new ConfigEntry(text);
        }
    }
}
