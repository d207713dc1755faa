/*
 * Four styles for the dialog's positive button, each with a fixed integer value.
 */
package com.dratarel.oneid.mobile.app.dialog;

public enum ButtonType {
    PRIMARY(0),
    CONFIRM(1),
    CANCEL(2),
    NEUTRAL(3);

    private final int value;
    private ButtonType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
