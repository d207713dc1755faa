/*
 * Three-level PIN strength rating, declared in order from WEAK to STRONG.
 */
package com.dratarel.oneid.mobile.sdk;

/**
 * Pin strength
 */
public enum PinStrength {
    WEAK,
    MEDIUM,
    STRONG
}
