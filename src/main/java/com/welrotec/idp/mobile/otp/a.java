package com.welrotec.idp.mobile.otp;

/**
 * Settings of the OTP module, made with {@link #a()}: the root policy the tokens enforce.
 */
public final class a {

    /**
     * Root policies: {@code H0} none, {@code I0} exit (tokens refuse to open on a rooted device), {@code J0} remove the
     * token concerned, {@code K0} remove all tokens.
     */
    public enum b {
        H0, I0, J0, K0
    }

    private final b rootPolicy;

    /**
     * Only the builder makes settings.
     */
    private a(b rootPolicy) {
        this.rootPolicy = rootPolicy;
    }

    /** @return a builder */
    public static Builder a() {
        return new Builder();
    }

    public b getRootPolicy() {
        return rootPolicy;
    }

    public static final class Builder {

        /**
         * Without a call to b the policy is I0, the exit policy.
         */
        private b rootPolicy = b.I0;

        public Builder b(b rootPolicy) {
            this.rootPolicy = rootPolicy;
            return this;
        }

        public a a() {
            return new a(rootPolicy);
        }
    }
}
