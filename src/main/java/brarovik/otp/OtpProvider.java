/*
 * Entry point that hands out a new OtpBuilder or OtpCredentialProvider on each getter call, so no
 * instance is shared between callers.
 */
package brarovik.otp;

import brarovik.codec5.StringDecoder;
import util.otp.provider.OtpCredentialProvider;

/**
 * Factory of OtpBuilder and OtpTokenStore instances.
 */

public class OtpProvider {
    private OtpBuilder newBuilder() {
        return new OtpBuilder();
    }

    private OtpTokenStore newTokenStore() {
        return new OtpCredentialProvider();
    }

    public OtpBuilder getBuilder() {
        return this.newBuilder();
    }

    public OtpTokenStore getTokenStore() {
        return this.newTokenStore();
    }


    private OtpProvider(com.welrotec.idp.mobile.otp.b context) {
    }

    /**
     * The context goes through StringDecoder.requireAllNonNull and is then dropped; the
     * constructor does not store it.
     */
    public static OtpProvider create(com.welrotec.idp.mobile.otp.b context) {
        StringDecoder.requireAllNonNull(context);
        return new OtpProvider(context);
    }
}
