package com.dratarel.oneid.mobile.sdk.oneid.authorization;

/**
 * A JWT that the server issued, sent back as the Bearer token of later calls.
 */
public class AccessToken {
    private final String accessTokenValue;

    public AccessToken(final String accessTokenValue) {
        // Stored as given; it is neither parsed nor checked for expiry.
        this.accessTokenValue = accessTokenValue;
    }

    public String getAccessTokenValue() {
        return accessTokenValue;
    }
}
