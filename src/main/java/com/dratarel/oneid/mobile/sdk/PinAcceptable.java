package com.dratarel.oneid.mobile.sdk;

/**
 * Result of checking whether a new PIN is acceptable.
 **/
public enum PinAcceptable {
    /**
     * new pin is same as old pin
     */
    NO_NEW_PIN_SAME_AS_OLD_PIN,
    /**
     * pin doesn't match the defined length
     */
    NO_NEW_PIN_LENGTH_NOT_VALID,
    /**
     * pin strength is not valid
     */
    NO_NEW_PIN_STRENGTH_NOT_VALID,
    /**
     * pin contains illegal characters
     */
    NO_NEW_PIN_CONTAINS_ILLEGAL_CHARACTERS,
    /**
     * new pin is right
     */
    YES
}
