package com.dratarel.oneid.mobile.app.fragment;

/**
 * Common contract for the PIN entry fragments, so a host can reset whichever one is active.
 */
public interface PinFragment {
    /**
     * Clears the entered pin.
     */
    void clearData();
}
