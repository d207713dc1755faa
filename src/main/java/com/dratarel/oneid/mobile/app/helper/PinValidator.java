/*
 * Compares a re-entered PIN with the previous entry, checking length before equality.
 */
package com.dratarel.oneid.mobile.app.helper;

public class PinValidator {

    private PinValidator() {

    }

    /**
     * Under 6 characters always fails on length, even if both match; for example, 12345 twice
     * gives REENTERED_LENGTH_NOT_VALID.
     */
    public static PinMatchResult comparePins(String lastReEnteredPin, String reEnteredPin) {
        if (reEnteredPin.length() < 6) {
            return PinMatchResult.REENTERED_LENGTH_NOT_VALID;
        }

        if (reEnteredPin.equals(lastReEnteredPin)) {
            return PinMatchResult.MATCHING;
        }

        return PinMatchResult.NOT_MATCHING;
    }

    public enum PinMatchResult {
        REENTERED_LENGTH_NOT_VALID, NOT_MATCHING, MATCHING
    }
}
